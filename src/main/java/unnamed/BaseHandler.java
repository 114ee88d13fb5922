/*
 * Subclasses answer check with yes or no for a context and a string.
 */
package unnamed;

import android.content.Context;

public abstract class BaseHandler {
    public abstract boolean check(Context context, String s);
}
