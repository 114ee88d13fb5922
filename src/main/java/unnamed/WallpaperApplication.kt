/*
 * All setup runs in onCreate, with route registration placed before ARouter.init. Only a
 * RuntimeException from initApp is caught and logged; a failure in the earlier setup steps
 * propagates out of onCreate. One PaperAppInitializer instance serves initApp and both lifecycle
 * callbacks, so any state it keeps carries from one call to the next.
 */
package unnamed

import android.app.Application
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils

/**
 * The app: sets up its utilities, the router and the activity lifecycle hub, then runs its
 * initializer: initApp for the process, onAppStart and onAppBackground as the app comes and goes.
 */
class WallpaperApplication : Application() {
    private val initializer = PaperAppInitializer()

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        registerRouteTables()
        ARouter.init(this)
        ActivityLifecycleHub.registerCallbacks(this)
        try {
            // The second argument is true only in the main process, whose name equals the package
            // name.
            initializer.initApp(this, packageName == AppInfo2.getCurrentProcessName())
        } catch (e: RuntimeException) {
            // the start goes on without what initApp could not finish
            Log.w("WallpaperApplication", "initApp stopped", e)
        }
        // ProcessLifecycleOwner calls onStart when the first activity starts and onStop shortly
        // after the last one stops, not once per activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) = initializer.onAppStart(this@WallpaperApplication)
            override fun onStop(owner: LifecycleOwner) = initializer.onAppBackground(this@WallpaperApplication)
        })
    }

    /**
     * Hands the router its generated route tables by name, as ARouter's register plugin does at
     * build time; the build here has no such plugin and the router finds no tables by itself.
     * The tool groups and the wallpaper group, which no root table names, are added as groups. This runs before the router
     * starts, so that its interceptor and autowired services are found.
     */
    private fun registerRouteTables() {
        // isAccessible lets the reflective call reach register whatever its visibility; each table
        // is passed as a full class name.
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java).apply { isAccessible = true }
        for (table in ROUTE_TABLES) {
            register.invoke(null, ROUTES + table)
        }
        for (group in TOOL_GROUPS) {
            // The group name is the text after the last $, so ARouter$$Group$$toolark registers as
            // toolark; Class.forName throws if a named class is absent, and this is outside
            // initApp's try.
            LogisticsCenter.addRouteGroupDynamic(group.substringAfterLast('$'),
                Class.forName(ROUTES + group).getDeclaredConstructor().newInstance() as IRouteGroup)
        }
    }

    private companion object {
        /**
         * This package prefix is joined to each table name to form its class name.
         */
        const val ROUTES = "com.alibaba.android.arouter.routes."
        val ROUTE_TABLES = listOf("ARouter\$\$Root\$\$arouterapi", "ARouter\$\$Providers\$\$arouterapi",
            "ARouter\$\$Root\$\$wallpaper110778", "ARouter\$\$Providers\$\$wallpaper110778", "ARouter\$\$Providers\$\$toolbucket")
        val TOOL_GROUPS = listOf("ARouter\$\$Group\$\$toolark", "ARouter\$\$Group\$\$toolconfig",
            "ARouter\$\$Group\$\$toolecpm", "ARouter\$\$Group\$\$toolstatistics", "ARouter\$\$Group\$\$wallpaper")
    }
}
