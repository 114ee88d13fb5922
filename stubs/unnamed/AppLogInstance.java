/*
 * Every tracking call ends in record, which copies the params through their JSON text. It then
 * drops each top-level key that fully matches any blocked-field pattern and stores the event under
 * the prefix set at that moment. start marks the instance started, counts a launch and opens a new
 * session id, and init calls it only when the config asks for auto start. getHeader builds a new
 * object from the stored header, adds the ids and lets the config's header builder edit it.
 */
package unnamed;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.applog.Level;
import com.bytedance.applog.exposure.ViewExposureManager;
import com.bytedance.applog.oneid.IDBindCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for ByteDance AppLog's tracker instance (the analytics engine, not served and not
 * rebuilt): it keeps in memory what it is given (events, ids, headers, profile, A/B config,
 * callbacks) and answers from that. Nothing is sent anywhere; flush moves the pending events to
 * the flushed list.
 */
public class AppLogInstance implements AppLogApi {
    private final List<JSONObject> events = new ArrayList<>();
    private final List<JSONObject> flushed = new ArrayList<>();
    private final JSONObject header = new JSONObject();
    private final JSONObject profile = new JSONObject();
    private final Map<String, String> requestHeaders = new HashMap<>();
    private final Map<String, String> tags = new HashMap<>();
    private final Map<Object, Object> kept = new HashMap<>();
    private final Map<View, JSONObject> viewProperties = new WeakHashMap<>();
    private final Set<View> ignoredViews = java.util.Collections.newSetFromMap(new WeakHashMap<>());
    private final Set<Class<?>> ignoredClasses = new HashSet<>();
    private final Set<String> disabledFeatures = new HashSet<>();
    /**
     * Filters, hooks, trackers and listeners are only collected here and never invoked, so no
     * event is filtered, altered or passed on to them as AppLog would do.
     */
    private final List<Object> listeners = new ArrayList<>();
    private final Map<String, MetaStore> metaStores = new HashMap<>();
    private final ViewExposureManager exposureManager = new ViewExposureManager();
    private Context context;
    private InitConfig initConfig;
    private JSONObject customHeader;
    private JSONObject customData;
    private AbConfig abConfig;
    private UserInfo userInfo;
    private Provider provider;
    private JsonParser sessionCallback;
    private Account account;
    private String did;
    private String udid = "";
    private String sessionId;
    private String userUniqueId;
    private String userUniqueIdHash;
    private String userId;
    private String customId;
    private String abVersion;
    private String channel;
    private String appName;
    private String uriScheme;
    private String tagKey;
    private String eventPrefix = "";
    private String currentPage;
    private List<String> blockedFields = new ArrayList<>();
    private long reportInterval;
    private int launches;
    private boolean started;
    private boolean debug;
    private boolean logEnabled;
    private boolean autoTrack;
    private boolean networkEnabled = true;

    /** Events recorded and not yet flushed, oldest first; each has "event" and "params". */
    public List<JSONObject> getEvents() {
        return events;
    }

    public List<JSONObject> getFlushedEvents() {
        return flushed;
    }

    public JSONObject getProfile() {
        return profile;
    }

    private synchronized void record(String event, JSONObject params) {
        try {
            JSONObject copy = params == null ? new JSONObject() : new JSONObject(params.toString());
            for (Iterator<String> keys = params == null ? null : params.keys(); keys != null && keys.hasNext(); ) {
                String key = keys.next();
                for (String blocked : blockedFields) {
                    if (key.matches(blocked)) copy.remove(key);
                }
            }
            events.add(new JSONObject().put("event", eventPrefix + event).put("params", copy));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject merge(JSONObject into, JSONObject from) {
        if (from != null) {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                try {
                    into.put(key, from.get(key));
                } catch (JSONException ignored) {
                }
            }
        }
        return into;
    }

    private static JSONObject toJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    json.put(key, JSONObject.wrap(bundle.get(key)));
                } catch (JSONException ignored) {
                }
            }
        }
        return json;
    }

    private JSONObject page(String pageKey) {
        try {
            return new JSONObject().put("page_key", pageKey);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override public void init(Context context, InitConfig initConfig) {
        setupContext(context);
        this.initConfig = initConfig;
        if (channel == null) channel = initConfig.channel;
        // The device id is a random UUID made locally in this stub, where AppLog obtains it by
        // registering the device with its server.
        if (did == null) did = UUID.randomUUID().toString();
        if (initConfig.enableAutoStart) start();
    }

    @Override public void initWithActivity(Context context, InitConfig initConfig, Activity activity) {
        init(context, initConfig);
        if (activity != null) currentPage = activity.getClass().getName();
    }

    @Override public void initWithHeader(Context context, Map<String, String> headers, boolean openDid, Level level) {
        setupContext(context);
        if (headers != null) requestHeaders.putAll(headers);
    }

    @Override public void start() {
        started = true;
        launches++;
        resetSession();
    }

    @Override public String getDidWithLevel(Context context, String udid, boolean openDid, Level level) {
        if (udid != null) this.udid = udid;
        return getDid();
    }

    @Override public void bindObjectData(Object object, JSONObject jsonObject) { kept.put(object, jsonObject); }
    @Override public void bindViewData(View view, JSONObject jsonObject) { setViewProperties(view, jsonObject); }
    @Override public void setConfigCallback(int i, ConfigCallback configCallback) { kept.put(i, configCallback); }
    @Override public void setUserUniqueId(String userUniqueID) { userUniqueId = userUniqueID; }
    @Override public void setUserUniqueIdHash(String distinctID) { userUniqueIdHash = distinctID; }
    @Override public void setSessionCallback(JsonParser jsonParser) { sessionCallback = jsonParser; }
    @Override public JsonParser getSessionCallback() { return sessionCallback; }
    @Override public void setHandler(Handler2 handler2) { listeners.add(handler2); }
    @Override public synchronized void flushEvents() { flushed.addAll(events); events.clear(); }
    @Override public void flush() { flushEvents(); }
    @Override public boolean isNewUser() { return userUniqueId == null && userId == null; }
    @Override public void setHeaderData(JSONObject header) { merge(this.header, header); }
    @Override public void setObserver(Observer2 observer) { listeners.add(observer); }
    @Override public void setAbVersion(String abVersion) { this.abVersion = abVersion; }
    @Override public void setChannel(String channel) { this.channel = channel; }
    @Override public void setTagKey(String tagKey) { this.tagKey = tagKey; }
    @Override public void setTag(String key, String value) { tags.put(key, value); }
    @Override public void setUriScheme(String scheme) { uriScheme = scheme; }
    @Override public String getUserId() { return userId; }
    @Override public void setUserId(String userID) { userId = userID; }
    @Override public void setUserIdLong(Long l) { userId = l == null ? null : String.valueOf(l); }
    @Override public void setCustomId(String id) { customId = id; }

    @Override public void setUserAttribute(String key, String value) {
        try {
            profile.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    @Override public UserInfo getUserInfo() { return userInfo; }
    @Override public void setUserInfo(UserInfo userInfo) { this.userInfo = userInfo; }
    @Override public void setAbConfig(AbConfig abConfig) { this.abConfig = abConfig; }
    @Override public boolean isSessionActive() { return started && sessionId != null; }
    @Override public void updateHeader(JSONObject header) { merge(this.header, header); }

    @Override public void setCustomKeyValue(String key, Object value) {
        try {
            header.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    @Override public void setHeaderMapAll(Map<String, String> map) { requestHeaders.putAll(map); }

    @Override public void setHeaderMap(HashMap<String, Object> map) {
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            requestHeaders.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    @Override public void setCustomHeader(JSONObject jSONObject) { customHeader = jSONObject; }
    @Override public Provider getProvider() { return provider; }
    @Override public void setProvider(Provider provider) { this.provider = provider; }
    @Override public void resetSession() { sessionId = UUID.randomUUID().toString(); }
    @Override public String getSessionId() { return sessionId == null ? "" : sessionId; }
    @Override public boolean isFirstLaunch() { return launches == 1; }
    @Override public void setAccount(Account account) { this.account = account; }
    @Override public void setAutoTrack(boolean isAutoTrack) { autoTrack = isAutoTrack; }
    @Override public boolean isAutoTrackEnabled() { return autoTrack; }
    @Override public void setViewName(View view, String nameTag) { setViewProperty(view, "name", nameTag); }
    @Override public void setViewTag(View view, String viewTag) { setViewProperty(view, "tag", viewTag); }
    @Override public void handleDeepLink(Uri uri) { kept.put("deep_link", uri); }
    @Override public void setReportInterval(long duration) { reportInterval = duration; }
    @Override public void setAppName(String appName) { this.appName = appName; }
    @Override public Context getContext() { return context; }
    @Override public void setDataObject(Object o) { kept.put("data_object", o); }
    @Override public void setObjectName(Object o, String name) { kept.put(o, name); }

    @Override public void setFeatureEnabled(boolean enable, String feature) {
        if (enable) disabledFeatures.remove(feature); else disabledFeatures.add(feature);
    }

    @Override public Map<String, String> getRequestHeader() { return new HashMap<>(requestHeaders); }
    @Override public AbConfig getAbConfig() { return abConfig; }
    @Override public void setNetworkEnabled(boolean enable) { networkEnabled = enable; }

    @Override public JSONObject getHeader() {
        try {
            JSONObject json = merge(new JSONObject(), header);
            json.put("aid", getAppId()).put("channel", getChannel()).put("app_name", appName)
                    .put("device_id", getDid()).put("user_unique_id", userUniqueId).put("user_id", userId)
                    .put("ab_sdk_version", abVersion).put("session_id", sessionId);
            if (customHeader != null) json.put("custom", customHeader);
            HeaderBuilder builder = initConfig == null ? null : initConfig.getHeaderBuilder();
            if (builder != null) builder.build(json);
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override public JSONObject getEncryptHeader() { return getHeader(); }
    /**
     * A fixed string in this stub; AppLog returns its own SDK version here.
     */
    @Override public String getSdkVersion() { return "stand-in"; }
    @Override public String getAbSdkVersion() { return abVersion == null ? "" : abVersion; }
    /**
     * Only stored in this stub; nothing is ever logged, whereas AppLog prints its logs when this
     * is on.
     */
    @Override public void setLogEnabled(boolean enable) { logEnabled = enable; }
    @Override public void onEvent(String eventName) { record(eventName, null); }

    @Override public void onActivityResume(Activity activity, JSONObject jSONObject) {
        currentPage = activity.getClass().getName();
        record("bav2b_page", merge(page(currentPage), jSONObject));
    }

    @Override public void onActivityPause(Activity activity) { currentPage = null; }

    @Override public void trackGesture(float rate, float scrollx, String uiObject) {
        try {
            record("gesture", new JSONObject().put("rate", rate).put("scroll_x", scrollx).put("ui_object", uiObject));
        } catch (JSONException ignored) {
        }
    }

    @Override public void setDebugEnabled(boolean enable) { debug = enable; }
    @Override public boolean isDebug() { return debug; }
    /**
     * The callback is never called in this stub, unlike AppLog, which reports the outcome of the
     * binding to it.
     */
    @Override public void bindIdentity(Map<String, String> map, IDBindCallback callback) { requestHeaders.putAll(map); }
    @Override public void trackPageView(Activity activity, int eventName) { record("bav2b_page", page(activity.getClass().getName())); }
    @Override public void trackDialog(Dialog dialog, String name) { record("bav2b_page", page(name)); }
    @Override public void onEventV3(String event, JSONObject jsonData) { record(event, jsonData); }
    @Override public void sendBundleEvent(String event, Bundle data) { record(event, toJson(data)); }

    @Override public void sendEventDelayed(String event, JSONObject event_params, int delay_ms) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> record(event, event_params), delay_ms);
    }

    @Override public void sendEvent(String event, JSONObject data) { record(event, data); }
    @Override public void onCustomEvent(String event, JSONObject data) { record(event, data); }
    @Override public void sendBundleEventDelayed(String event, Bundle bundle, int delay_ms) { sendEventDelayed(event, toJson(bundle), delay_ms); }
    @Override public void setCustomData(JSONObject data) { customData = data; }
    @Override public synchronized void clearCache() { events.clear(); }
    @Override public void profileSet(JSONObject profile) { merge(this.profile, profile); }

    @Override public void profileSetOnce(JSONObject ops) {
        for (Iterator<String> keys = ops.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!profile.has(key)) setUserAttribute(key, ops.optString(key));
        }
    }

    @Override public void profileUnset(String key) { profile.remove(key); }
    @Override public void setBlockedFields(List<String> regexp, boolean enableSystem) { blockedFields = new ArrayList<>(regexp); }
    @Override public void updateData(JSONObject data, DataCallback callback) { customData = merge(customData == null ? new JSONObject() : customData, data); }
    @Override public void uploadData(JSONObject data, DataCallback callback) { updateData(data, callback); }

    @SuppressWarnings("unchecked")
    @Override public <T> T getConfig(String key, T args) {
        Object value = abConfig == null ? null : abConfig.values.opt(key);
        return value == null ? args : (T) value;
    }

    @Override public <T> T getConfigValue(String key, T defaultValue, Class<T> clazz) {
        Object value = getConfig(key, defaultValue);
        return clazz.isInstance(value) ? clazz.cast(value) : defaultValue;
    }

    @Override public void setEventPrefix(String prefix) { eventPrefix = prefix; }
    @Override public void addFilter(EventFilter ems) { listeners.add(ems); }
    @Override public void removeFilter(EventFilter ems) { listeners.remove(ems); }
    @Override public void addFilterWithConfig(EventFilter ems, FilterConfig extraConfig) { listeners.add(ems); kept.put(ems, extraConfig); }
    @Override public void removeFilterWithConfig(EventFilter ems, FilterConfig extraConfig) { listeners.remove(ems); kept.remove(ems); }
    @Override public void setCallback(EventTracker eventTrack) { listeners.add(eventTrack); }
    @Override public void addCallback(EventTracker eventTrack) { listeners.add(eventTrack); }
    @Override public void addDataFilter(DataFilter dataFilter) { listeners.add(dataFilter); }
    @Override public String getAid() { return getAppId(); }

    @Override public void clearUserData() {
        userUniqueId = userUniqueIdHash = userId = customId = null;
        for (Iterator<String> keys = profile.keys(); keys.hasNext(); ) {
            keys.next();
            keys.remove();
        }
    }

    @Override public String getDid() { return did == null ? "" : did; }
    @Override public String getOpenUdid() { return getDid(); }
    @Override public String getUdid() { return udid; }
    @Override public boolean isIgnoredClass(Class<?> clz) { return ignoredClasses.contains(clz); }
    @Override public void ignoreClasses(Class<?>... classes) { ignoredClasses.addAll(Arrays.asList(classes)); }
    @Override public void ignoreView(View view) { ignoredViews.add(view); }
    @Override public void unignoreView(View view) { ignoredViews.remove(view); }
    @Override public boolean isIgnoredView(View view) { return ignoredViews.contains(view); }
    @Override public void addIgnoredClasses(Class<?>... classArr) { ignoreClasses(classArr); }
    @Override public void setViewId(View view, String viewId) { setViewProperty(view, "id", viewId); }
    @Override public void setViewProperties(View view, JSONObject jSONObject) { viewProperties.put(view, jSONObject); }
    @Override public JSONObject getViewProperties(View view) { return viewProperties.get(view); }

    private void setViewProperty(View view, String key, String value) {
        JSONObject properties = viewProperties.get(view);
        try {
            viewProperties.put(view, (properties == null ? new JSONObject() : properties).put(key, value));
        } catch (JSONException ignored) {
        }
    }

    @Override public void addEventHook(EventHook allEventHook) { listeners.add(allEventHook); }
    @Override public void removeEventHook(EventHook allEventHook) { listeners.remove(allEventHook); }
    @Override public ViewExposureManager getViewExposureManager() { return exposureManager; }
    @Override public void addAppLogListener(AppLogListener listener) { listeners.add(listener); }
    @Override public void setAppLogListener(AppLogListener listener) { listeners.add(listener); }

    @Override public MetaStore getMetaStore(String site) {
        MetaStore store = metaStores.get(site);
        if (store == null) metaStores.put(site, store = new MetaStore());
        return store;
    }

    @Override public void setupContext(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    @Override public void initContext(Context context) { setupContext(context); }
    @Override public boolean isActive() { return initConfig != null && started; }
    @Override public boolean isUploadEnabled() { return networkEnabled; }
    @Override public boolean isTracking() { return isActive() && initConfig.isEnableTrack(); }
    @Override public HttpSender getScheduler() { return initConfig == null ? null : initConfig.getHttpSender(); }

    @Override public String getUserAgent() {
        String agent = initConfig == null ? null : initConfig.getUserAgent();
        return agent != null ? agent : String.valueOf(System.getProperty("http.agent"));
    }

    @Override public String getDeviceInfo() {
        String info = initConfig == null ? null : initConfig.getDeviceInfo();
        return info != null ? info : Build.MANUFACTURER + " " + Build.MODEL;
    }

    @Override public String getChannel() { return channel == null ? "" : channel; }
    @Override public String getChannelName() { return initConfig == null ? null : initConfig.channel; }
    @Override public String getSdkVersionString() { return getSdkVersion(); }
    @Override public String getAppId() { return initConfig == null ? "" : initConfig.getAppIdentifier(); }
    @Override public InitConfig getInitConfig() { return initConfig; }
}
