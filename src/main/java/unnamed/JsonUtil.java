/*
 * Static JSON helpers; the class cannot be instantiated.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    private JsonUtil() {
    }

    /** Puts a value, leaving the JSON as it was where the value is empty. */
    public static void put(JSONObject json, String key, Object value) throws JSONException {
        // When the new value is empty, an existing value under the key is left in place, not
        // removed.
        if (value != null && !"".equals(value)) {
            json.put(key, value);
        }
    }
}
