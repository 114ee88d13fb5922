/*
 * Builds a JSON object holding the event name and passes it to AppLog under the category; a JSON
 * failure is logged and the event dropped.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** A tracker callback; track sends one event of a category to the shared tracker. */
public interface EventTracker {
    static void track(String category, String event) {
        try {
            AppLog.onEventV3(category, new JSONObject().put("event", event));
        } catch (JSONException e) {
            Logger.getInstance().error(java.util.Collections.singletonList("EventTracker"), "track failed", e);
        }
    }
}
