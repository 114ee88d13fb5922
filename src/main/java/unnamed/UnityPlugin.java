/*
 * Bridges calls from a Unity game to the static AppLog API: initialize builds an InitConfig and
 * starts AppLog on an Activity, and each other method forwards to one AppLog call. Methods that
 * take JSON text parse it with org.json first and, on a parse error, log it and skip the AppLog
 * call. The activity field is shared state, and initialize fills it from Unity's current activity
 * only while it is still null.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlugin {

    /**
     * Can be set before initialize to supply the Activity passed to AppLog.init instead of the
     * reflective lookup.
     */
    public Activity activity;

    public void initialize(String key, String channel, boolean saveImmediately, boolean encryptString, boolean shouldRetryUploading, String autoActiveUser) {
        InitConfig config = new InitConfig(key, channel);
        config.setChannel(channel);
        // Process type is 1 when saveImmediately is true, otherwise 0.
        config.setProcessType(saveImmediately ? 1 : 0);
        // The encryptString flag turns AppLog logging on or off.
        AppLog.setLogEnabled(encryptString);
        if (shouldRetryUploading) {
            // The registered callback ignores every reported error; without the flag no callback
            // is set.
            config.setErrorCallback(new ErrorCallback() {
                @Override
                public void onError(@NonNull String message, @Nullable Throwable throwable) {
                }
            });
        }
        if (!TextUtils.isEmpty(autoActiveUser)) {
            // A non-empty autoActiveUser is parsed into JSON that backs a JsonParser send
            // strategy.
            JSONObject netData = JsonParser.parse(autoActiveUser, null);
            config.setSendStrategy(new JsonParser(netData));
        }
        if (activity == null) {
            // Fall back to the activity Unity is currently running in
            try {
                // Reads the static currentActivity field reflectively; any failure is swallowed,
                // leaving activity null for AppLog.init.
                Class<?> clazz = Class.forName("com.unity3d.player.UnityPlayer");
                Field field = clazz.getDeclaredField("currentActivity");
                activity = (Activity) field.get(clazz);
            } catch (Exception exception) {
            }
        }
        // Called after all config setters so that init receives all of them.
        AppLog.init(activity, config);
    }

    public String getSessionId() {
        return AppLog.getDeviceId();
    }

    public void stop() {
        AppLog.flush();
    }

    public void handleMessage(String content) {
        try {
            JSONObject obj = new JSONObject(content);
            AppLog.updateHeader(obj);
        } catch (JSONException e) {
            // Malformed content is only logged under the UnityPlugin tag, and updateHeader is not
            // called.
            Logger.getInstance().error(Collections.singletonList("UnityPlugin"), "JSON handle failed", e);
        }
    }

    public String getVersion() {
        return AppLog.getAbSdkVersion();
    }

    public void handleConfig(String config) {
        try {
            JSONObject obj = new JSONObject(config);
            AppLog.profileSetOnce(obj);
        } catch (JSONException e) {
            Logger.getInstance().error(Collections.singletonList("UnityPlugin"), "JSON handle failed", e);
        }
    }

    public void setUserId(String userId) {
        AppLog.setUserUniqueId(userId);
    }

    public String getToken() {
        return AppLog.getChannel();
    }

    public void setChannel(String channel) {
        AppLog.setUserUniqueIdHash(channel);
    }

    public String getDeviceModel() {
        return AppLog.getAid();
    }

    public void handleRequest(String content) {
        try {
            JSONObject obj = new JSONObject(content);
            AppLog.profileSet(obj);
        } catch (JSONException e) {
            Logger.getInstance().error(Collections.singletonList("UnityPlugin"), "JSON handle failed", e);
        }
    }

    public void handleResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            AppLog.setHeaderData(obj);
        } catch (JSONException e) {
            Logger.getInstance().error(Collections.singletonList("UnityPlugin"), "JSON handle failed", e);
        }
    }

    public void setAppKey(String data) {
        AppLog.unsetProfile(data);
    }

    public void reportEvent(String name, String extra) {
        try {
            JSONObject ext = new JSONObject(extra);
            AppLog.sendEvent(name, ext);
        } catch (JSONException e) {
            Logger.getInstance().error(Collections.singletonList("UnityPlugin"), "JSON handle failed", e);
        }
    }

    public String getSettingsJson() {
        // A null header would throw NullPointerException at toString.
        JSONObject header = AppLog.getEncryptHeader();
        return header.toString();
    }

    public void setProperty(String key, String value) {
        AppLog.setCustomKeyValue(key, value);
    }

    public void clearKey(String key) {
        AppLog.setAbVersion(key);
    }

    public String queryValue(String abKey, String defVal) {
        // Returns AppLog's value for abKey, with defVal passed as the default.
        return AppLog.getConfig(abKey, defVal);
    }

    public String getRegion() {
        return AppLog.getSdkVersion();
    }

    public String getCountry() {
        return AppLog.getDeviceInfo();
    }

}
