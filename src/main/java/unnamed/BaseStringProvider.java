/*
 * Subclasses give a cache key, and getString looks each name up in the context's own package on
 * every call.
 */
package unnamed;

import android.content.Context;

/** Reads the app's string resources by name. */
public abstract class BaseStringProvider {
    protected final Context context;

    protected BaseStringProvider(Context context) {
        this.context = context;
    }

    public abstract String getCacheKey();

    /** The string resource of that name, or null where the app has none. */
    public String getString(String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 when no string of that name exists, so 0 maps to null.
        return id == 0 ? null : context.getString(id);
    }
}
