/*
 * Per-event upload decision made from the event name and its JSON payload.
 */
package unnamed;

import org.json.JSONObject;

/** Says whether a tracked event is kept from upload. */
public interface UploadFilter {
    boolean shouldUpload(String eventName, JSONObject json);
}
