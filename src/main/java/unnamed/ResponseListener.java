/*
 * A callback pair for one API call: the JSON body on success, or Volley's error.
 */
package unnamed;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/** Told the answer to one named API call. */
public interface ResponseListener {
    void onResponse(JSONObject response);

    void onError(VolleyError error);
}
