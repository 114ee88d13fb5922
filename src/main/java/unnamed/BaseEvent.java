/*
 * Subclasses fill paramsJson in buildJson. Category, name and the v3 flag are fixed at
 * construction, but paramsJson stays writable so buildJson can set it.
 */
package unnamed;

import org.json.JSONException;

/** One tracked event; its parameters are built as JSON text once, when first asked for. */
public abstract class BaseEvent {
    public final String category;
    public final String eventName;
    public final boolean v3;
    public String paramsJson;

    protected BaseEvent(String category, String eventName, boolean v3, String paramsJson) {
        this.category = category;
        this.eventName = eventName;
        this.v3 = v3;
        this.paramsJson = paramsJson;
    }

    public abstract void buildJson() throws JSONException;
}
