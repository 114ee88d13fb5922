package unnamed

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils

/** The app: sets up its utilities and the router. */
class WallpaperApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        ARouter.init(this)
        registerRouteTables()
    }

    /**
     * Hands the router its generated route tables by name, as ARouter's register plugin does at
     * build time; the build here has no such plugin and the router finds no tables by itself.
     */
    private fun registerRouteTables() {
        val register = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter")
            .getDeclaredMethod("register", String::class.java).apply { isAccessible = true }
        for (table in ROUTE_TABLES) {
            register.invoke(null, "com.alibaba.android.arouter.routes.$table")
        }
    }

    private companion object {
        val ROUTE_TABLES = listOf("ARouter\$\$Root\$\$arouterapi", "ARouter\$\$Providers\$\$arouterapi")
    }
}
