/*
 * Three ARouter services that only store the Context passed to init; each context stays null until
 * the router calls init.
 */
package unnamed

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

/** The router's ark utility service; it keeps the context it is given. */
class ArkUtilProvider : IProvider {
    /**
     * Anyone can read this, but only init writes it.
     */
    var context: Context? = null
        private set

    override fun init(context: Context) {
        this.context = context
    }
}

/** The router's tool config service; it keeps the context it is given. */
class ToolConfigProvider : IProvider {
    var context: Context? = null
        private set

    override fun init(context: Context) {
        this.context = context
    }
}

/** The router's statistics service; it keeps the context it is given. */
class StatisticsProvider : IProvider {
    var context: Context? = null
        private set

    override fun init(context: Context) {
        this.context = context
    }
}
