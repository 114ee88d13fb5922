/*
 * Sends one ad_load event to AppLog with the load result, the ad's ids, style, price, status,
 * cache flag and time.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports ad statistics through the app's tracker. */
public final class StatReporter {
    private static final StatReporter INSTANCE = new StatReporter();

    public static StatReporter getInstance() {
        return INSTANCE;
    }

    public void reportLoad(boolean success, String adId, String placementCode, String sourceId, String positionId,
                           int style, double price, int status, boolean cached, long time) {
        try {
            // org.json drops keys whose value is null and rejects a NaN or infinite price with
            // JSONException; that exception is logged here, and the event is then not sent.
            AppLog.onEventV3("ad_load", new JSONObject().put("success", success).put("ad_id", adId)
                    .put("placement", placementCode).put("source", sourceId).put("position", positionId)
                    .put("style", style).put("price", price).put("status", status).put("cached", cached).put("time", time));
        } catch (JSONException e) {
            LogUtil.log(1, e.toString());
        }
    }
}
