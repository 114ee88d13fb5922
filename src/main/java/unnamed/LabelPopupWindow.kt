/*
 * Builds the popup from the given layout at full width and content height, focusable, and fills
 * its list with the caller's adapter.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wk.wallpaper.R

/** All the category labels in a grid, dropped down under the label bar. */
class LabelPopupWindow(context: Context, layoutId: Int, adapter: RecyclerView.Adapter<*>) :
    PopupWindow(LayoutInflater.from(context).inflate(layoutId, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    /**
     * The layout must hold rv_all_labels; four labels go in each row.
     */
    val labels: RecyclerView = contentView.findViewById<RecyclerView>(R.id.rv_all_labels).apply {
        layoutManager = GridLayoutManager(context, 4)
        // this.adapter is the list's property, while the bare adapter is the constructor argument.
        this.adapter = adapter
    }
}
