/*
 * Info provider named Net that adds one "access" entry to a JSON object. The value is computed
 * from the Android Context kept at construction.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class NetInfoItem extends BaseInfoProvider{
    public final Context context;
    public NetInfoItem(Context context) {
        super(true, true);
        this.context = context;
    }

    @Override
    public String getName() {
        return "Net";
    }

    /**
     * The lint annotation silences the missing-permission warning on the call below. The method
     * reports true on every call.
     */
    @SuppressLint("MissingPermission")
    @Override
    public boolean addAccessInfo(JSONObject j) throws JSONException {
        JsonUtil.put(j, "access", com.bytedance.bdtracker.x4.ooOoO0OO(context, true));
        return true;
    }
}
