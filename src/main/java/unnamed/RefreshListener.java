/*
 * A screen implements this to give out its activity and a refresh hook.
 */
package unnamed;

import android.app.Activity;

/** A screen that can be asked to refresh. */
public interface RefreshListener {
    Activity getContext();

    void onRefresh(boolean b);
}
