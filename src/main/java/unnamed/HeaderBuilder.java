/*
 * build receives the header object and may throw JSONException while adding fields.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Adds the app's own fields to the tracker's header. */
public interface HeaderBuilder {
    void build(JSONObject header) throws JSONException;
}
