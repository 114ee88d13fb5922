/*
 * Subclasses write their fields into the given header in addAccessInfo and report the outcome by
 * its boolean result. The required and cacheable flags are fixed by the subclass constructor.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Adds one kind of device information to a header JSON. */
public abstract class BaseInfoProvider {
    public final boolean required;
    public final boolean cacheable;

    protected BaseInfoProvider(boolean required, boolean cacheable) {
        this.required = required;
        this.cacheable = cacheable;
    }

    public abstract String getName();

    public abstract boolean addAccessInfo(JSONObject header) throws JSONException;
}
