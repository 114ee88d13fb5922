package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View

/** The layout to inflate, detached from any parent. */
class ViewRequest(val layoutRes: Int)

object ViewInflater {
    /**
     * With a null root the layout's root LayoutParams are dropped; the caller attaches the view
     * itself.
     */
    fun inflate(context: Context, request: ViewRequest): View = LayoutInflater.from(context).inflate(request.layoutRes, null)
}
