/*
 * Wraps a JSONObject of settings, and callers read the values field directly.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** A tracker setting given as JSON, such as the send strategy. */
public class JsonParser {
    public final JSONObject values;

    public JsonParser(JSONObject values) {
        this.values = values;
    }

    /** A send strategy of the given type. */
    public static JsonParser fromType(int type) {
        try {
            return new JsonParser(new JSONObject().put("type", type));
        } catch (JSONException e) {
            // Only a null key makes put throw, and the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** Parses JSON text, or gives the fallback where the text is not a JSON object. */
    public static JSONObject parse(String text, JSONObject fallback) {
        try {
            return new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            return fallback;
        }
    }
}
