/*
 * route does nothing when the intent has no data URI. Otherwise it starts a VIEW intent in a new
 * task, and if no app handles it, it logs the case instead of throwing.
 */
package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent

/** Opens what a widget click points to: the URI in the click's intent. */
object ClickRouter {
    fun route(activity: Activity, intent: Intent) {
        val target = intent.data ?: return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            Logger.log("ClickRouter", "nothing opens $target")
        }
    }
}
