/*
 * Exposes one default analytics instance through static methods, nearly all of which forward their
 * arguments to a single shared AppLogApi built when the class loads. Setup goes through init or
 * initWithActivity; both share one lock and a one-shot flag, so only the first of them reaches the
 * delegate. Apps needing a second configuration must build a separate object with createInstance.
 * The other methods check no state here, so any rule that setup must come first is left to the
 * delegate.
 */
package unnamed;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.bytedance.applog.Level;
import com.bytedance.applog.exposure.ViewExposureManager;
import com.bytedance.applog.oneid.IDBindCallback;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final and used only through static members; it holds no state besides the shared delegate and
 * the setup flag.
 */
public final class AppLog {

    /**
     * Created once during class initialization by the same factory callers use, then never
     * reassigned, so every static method and getInstance act on this one object.
     */
    public static final AppLogApi delegate = createInstance();
    /**
     * Written only inside the class lock by the two setup methods; volatile so a thread reading it
     * without the lock still sees the latest write.
     */
    public static volatile boolean initialized = false;

    /**
     * Runs the default instance's setup once per process; later calls only log a warning and
     * return, so their config is ignored entirely.
     */
    public static void init(@NonNull Context context, @NonNull InitConfig initConfig) {
        // Locking on the class object makes the check of the flag and the write to it one step, so
        // two threads starting setup at once cannot both get through.
        synchronized (AppLog.class) {
            // When warnIf returns true for an already-set flag, the call is dropped before the
            // config is touched.
            if (Checks.warnIf(initialized, "Default AppLog is initialized, please create another instance by `AppLog.newInstance()`")) {
                return;
            }

            // Set before delegating, so a second caller waiting on the lock finds it true and
            // returns instead of configuring twice.
            initialized = true;

            // TextUtils.isEmpty treats both null and "" as empty, so either gets the default
            // database name; setDbName changes the caller's own InitConfig object, not a copy.
            if (TextUtils.isEmpty(initConfig.dbName)) {
                initConfig.setDbName("applog_stats");
            }

            delegate.init(context, initConfig);
        }
    }

    /**
     * Shares the flag with init, so whichever of the two runs first wins and the other is refused,
     * even though the warning texts differ.
     */
    public static void initWithActivity(@NonNull Context context, @NonNull InitConfig initConfig, Activity activity) {
        synchronized (AppLog.class) {
            // Same guard as in init: an already-set flag makes warnIf report and this call return
            // without touching the delegate.
            if (Checks.warnIf(initialized, "Default AppLog is initialized, please create another instance by `new AppLogInstance()`")) {
                return;
            }

            initialized = true;

            if (TextUtils.isEmpty(initConfig.dbName)) {
                initConfig.setDbName("applog_stats");
            }

            delegate.initWithActivity(context, initConfig, activity);
        }
    }

    /**
     * Takes no lock and neither reads nor sets the flag, so it can run before, after or beside
     * init, and a later init is still accepted.
     */
    public static void initWithHeader(
            Context context, Map<String, String> headers, boolean openDid, Level level
    ) {
        delegate.initWithHeader(context, headers, openDid, level);
    }

    /**
     * Each call builds a new AppLogInstance; only the one made at class load is the delegate, so
     * later instances are separate and none of the static methods here act on them.
     */
    public static AppLogApi createInstance() {
        return new AppLogInstance();
    }

    /**
     * Returns the same object every time, the one all static methods forward to.
     */
    public static AppLogApi getInstance() {
        return delegate;
    }

    public static void startAppLog() {
        delegate.start();
    }

    public static String getDidWithLevel(Context context, String udid, boolean openDid, Level level) {
        return delegate.getDidWithLevel(context, udid, openDid, level);
    }


    public static void bindObjectData(Object object, JSONObject jsonObject) {
        delegate.bindObjectData(object, jsonObject);
    }

    public static void bindViewData(View view, JSONObject jsonObject) {
        delegate.bindViewData(view, jsonObject);
    }

    public static void setConfigCallback(int i, ConfigCallback configCallback) {
        delegate.setConfigCallback(i, configCallback);
    }

    public static void setUserUniqueId(@Nullable String userUniqueID) {
        delegate.setUserUniqueId(userUniqueID);
    }

    public static void setUserUniqueIdHash(@NonNull String distinctID) {
        delegate.setUserUniqueIdHash(distinctID);
    }

    public static void setSessionCallback(JsonParser jsonParser) {
        delegate.setSessionCallback(jsonParser);
    }

    @Nullable
    public static JsonParser getSessionCallback() {
        return delegate.getSessionCallback();
    }

    public static void setHandler(Handler2 handler2) {
        delegate.setHandler(handler2);
    }

    /**
     * The WorkerThread annotation tells lint the call may block, so it should stay off the main
     * thread.
     */
    @WorkerThread
    public static void flushEvents() {
        delegate.flushEvents();
    }

    /**
     * Annotated for worker threads like flushEvents; the two reach different delegate methods.
     */
    @WorkerThread
    public static void flush() {
        delegate.flush();
    }

    public static boolean isNewUser() {
        return delegate.isNewUser();
    }

    public static void setHeaderData(JSONObject header) {
        delegate.setHeaderData(header);
    }

    public static void setObserver(Observer2 observer) {
        delegate.setObserver(observer);
    }

    public static void setAbVersion(String abVersion) {
        delegate.setAbVersion(abVersion);
    }

    public static void setChannel(@NonNull String channel) {
        delegate.setChannel(channel);
    }

    public static void setTagKey(@NonNull String tagKey) {
        delegate.setTagKey(tagKey);
    }

    public static void setTag(@NonNull String key, @NonNull String value) {
        delegate.setTag(key, value);
    }

    public static void setUriScheme(@NonNull String scheme) {
        delegate.setUriScheme(scheme);
    }

    @Nullable
    public static String getUserId() {
        return delegate.getUserId();
    }

    public static void setUserId(@NonNull String userID) {
        delegate.setUserId(userID);
    }

    public static void setUserIdLong(Long l) {
        delegate.setUserIdLong(l);
    }

    public static void setCustomId(String id) {
        delegate.setCustomId(id);
    }

    public static void setUserAttribute(@Nullable String key, @Nullable String value) {
        delegate.setUserAttribute(key, value);
    }

    public static UserInfo getUserInfo() {
        return delegate.getUserInfo();
    }

    /**
     * Named as a profile setter here but forwards to the delegate's setUserInfo, making it the
     * counterpart of getUserInfo.
     */
    public static void setUserProfile(UserInfo userInfo) {
        delegate.setUserInfo(userInfo);
    }

    public static void setAbConfig(AbConfig abConfig) {
        delegate.setAbConfig(abConfig);
    }

    public static boolean isSessionActive() {
        return delegate.isSessionActive();
    }

    public static void updateHeader(JSONObject header) {
        delegate.updateHeader(header);
    }

    public static void setCustomKeyValue(String key, Object value) {
        delegate.setCustomKeyValue(key, value);
    }

    public static void setHeaderMapAll(Map<String, String> map) {
        delegate.setHeaderMapAll(map);
    }

    public static void setHeaderMap(HashMap<String, Object> map) {
        delegate.setHeaderMap(map);
    }

    public static void setCustomHeader(JSONObject jSONObject) {
        delegate.setCustomHeader(jSONObject);
    }

    @Nullable
    public static Provider getProvider() {
        return delegate.getProvider();
    }

    public static void setProvider(@NonNull Provider provider) {
        delegate.setProvider(provider);
    }

    public static void resetSession() {
        delegate.resetSession();
    }

    @NonNull
    public static String getSessionId() {
        return delegate.getSessionId();
    }

    public static boolean isFirstLaunch() {
        return delegate.isFirstLaunch();
    }


    public static void setAccount(Account account) {
        delegate.setAccount(account);
    }

    /**
     * Deprecated like isAutoTrackEnabled below; both still forward, so existing callers keep
     * working.
     */
    @Deprecated
    public static void setAutoTrack(boolean isAutoTrack) {
        delegate.setAutoTrack(isAutoTrack);
    }

    @Deprecated
    public static boolean isAutoTrackEnabled() {
        return delegate.isAutoTrackEnabled();
    }

    public static void setViewName(@NonNull View view, @NonNull String nameTag) {
        delegate.setViewName(view, nameTag);
    }

    public static void setViewTag(@NonNull View view, @NonNull String viewTag) {
        delegate.setViewTag(view, viewTag);
    }

    /**
     * The checked exceptions, from reflection and JSON parsing, come from the delegate's signature
     * and pass straight through to the caller unwrapped.
     */
    public static void handleDeepLink(Uri uri) throws
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException {
        delegate.handleDeepLink(uri);
    }

    public static void setReportInterval(long duration) {
        delegate.setReportInterval(duration);
    }

    public static void setAppName(@NonNull String appName) {
        delegate.setAppName(appName);
    }

    public static Context getContext() {
        return delegate.getContext();
    }

    public static void setDataObject(Object o) {
        delegate.setDataObject(o);
    }

    public static void setObjectName(Object o, String name) {
        delegate.setObjectName(o, name);
    }

    public static void setFeatureEnabled(boolean enable, String feature) {
        delegate.setFeatureEnabled(enable, feature);
    }

    /**
     * The public name is plural while the delegate method it calls is getRequestHeader.
     */
    public static Map<String, String> getRequestHeaders() {
        return delegate.getRequestHeader();
    }

    @Nullable
    public static AbConfig getAbConfig() {
        return delegate.getAbConfig();
    }

    public static void setNetworkEnabled(boolean enable) {
        delegate.setNetworkEnabled(enable);
    }

    @Nullable
    public static JSONObject getHeader() {
        return delegate.getHeader();
    }

    @NonNull
    public static JSONObject getEncryptHeader() {
        return delegate.getEncryptHeader();
    }

    /**
     * Reaches the delegate's getSdkVersion, while getSdkVersion here reaches getSdkVersionString,
     * so the two public getters may return different strings.
     */
    @NonNull
    public static String getSdkVersionName() {
        return delegate.getSdkVersion();
    }

    @NonNull
    public static String getAbSdkVersion() {
        return delegate.getAbSdkVersion();
    }

    /** Writes an error line to the log. */
    public static void e(String message) {
        // Logs directly under the tag "AppLog" without going through the delegate, so it works
        // even before any setup call.
        android.util.Log.e("AppLog", message);
    }

    public static void setLogEnabled(boolean enable) {
        delegate.setLogEnabled(enable);
    }

    public static void onEvent(String eventName) {
        delegate.onEvent(eventName);
    }

    public static void onActivityResume(Activity activity, JSONObject jSONObject) {
        delegate.onActivityResume(activity, jSONObject);
    }

    public static void onActivityPause(Activity activity) {
        delegate.onActivityPause(activity);
    }

    public static void trackGesture(float rate, float scrollx, String uiObject) {
        delegate.trackGesture(rate, scrollx, uiObject);
    }

    public static void setDebugEnabled(boolean enable) {
        delegate.setDebugEnabled(enable);
    }

    public static void setTrackingLogEnabled(boolean enable) {
        // One of the few setters not sent to the delegate: the switch lives in DebugSettings
        // instead.
        DebugSettings.setEnabled(enable);
    }

    public static boolean isDebug() {
        return delegate.isDebug();
    }

    public static void bindIdentity(Map<String, String> map, IDBindCallback callback) {
        delegate.bindIdentity(map, callback);
    }

    public static void trackPageView(@NonNull Activity activity, int eventName) {
        delegate.trackPageView(activity, eventName);
    }

    public static void trackDialog(Dialog dialog, String name) {
        delegate.trackDialog(dialog, name);
    }

    public static void onEventV3(@NonNull String event, @Nullable JSONObject jsonData) {
        delegate.onEventV3(event, jsonData);
    }

    public static void sendBundleEvent(@NonNull String event, @Nullable Bundle data) {
        delegate.sendBundleEvent(event, data);
    }

    /**
     * The delay is an int in milliseconds, passed on as is; any limits on it are the delegate's.
     */
    public static void sendEventDelayed(@NonNull String event, @Nullable JSONObject event_params, int delay_ms) {
        delegate.sendEventDelayed(event, event_params, delay_ms);
    }

    public static void sendEvent(String event, JSONObject data) {
        delegate.sendEvent(event, data);
    }

    public static void onCustomEvent(@NonNull String event, @Nullable JSONObject data) {
        delegate.onCustomEvent(event, data);
    }

    /**
     * Bundle counterpart of sendEventDelayed, taking the same millisecond delay.
     */
    public static void sendBundleEventDelayed(@NonNull String event, @Nullable Bundle bundle, int delay_ms) {
        delegate.sendBundleEventDelayed(event, bundle, delay_ms);
    }

    public static void setCustomData(JSONObject data) {
        delegate.setCustomData(data);
    }

    public static void clearCache() {
        delegate.clearCache();
    }

    public static void profileSet(JSONObject profile) {
        delegate.profileSet(profile);
    }

    public static void profileSetOnce(JSONObject ops) {
        delegate.profileSetOnce(ops);
    }

    /**
     * Public name and delegate name differ in word order: this calls profileUnset.
     */
    public static void unsetProfile(String key) {
        delegate.profileUnset(key);
    }

    public static void setBlockedFields(List<String> regexp, boolean enableSystem) {
        delegate.setBlockedFields(regexp, enableSystem);
    }

    public static void updateData(JSONObject data, DataCallback callback) {
        delegate.updateData(data, callback);
    }

    public static void uploadData(JSONObject data, DataCallback callback) {
        delegate.uploadData(data, callback);
    }

    /**
     * The generic type is fixed by the second argument; the result is nullable, so callers must
     * handle null.
     */
    @Nullable
    public static <T> T getConfig(String key, T args) {
        return delegate.getConfig(key, args);
    }

    /**
     * Takes a Class token besides the default, which lets the delegate check the stored value's
     * type at run time.
     */
    public static <T> T getConfigValue(String key, T defaultValue, Class<T> clazz) {
        return delegate.getConfigValue(key, defaultValue, clazz);
    }

    public static void setEventPrefix(@NonNull String prefix) {
        delegate.setEventPrefix(prefix);
    }

    public static void addFilter(EventFilter ems) {
        delegate.addFilter(ems);
    }

    public static void removeFilter(EventFilter ems) {
        delegate.removeFilter(ems);
    }

    public static void addFilterWithConfig(EventFilter ems, FilterConfig extraConfig) {
        delegate.addFilterWithConfig(ems, extraConfig);
    }

    public static void removeFilterWithConfig(EventFilter ems, FilterConfig extraConfig) {
        delegate.removeFilterWithConfig(ems, extraConfig);
    }

    /**
     * Calls a different delegate method than addCallback below, so set and add may treat earlier
     * trackers differently.
     */
    public static void setCallback(EventTracker eventTrack) {
        delegate.setCallback(eventTrack);
    }

    public static void addCallback(EventTracker eventTrack) {
        delegate.addCallback(eventTrack);
    }

    public static void addDataFilter(DataFilter dataFilter) {
        delegate.addDataFilter(dataFilter);
    }

    /**
     * Deprecated but still forwards to the delegate's getAid.
     */
    @Deprecated
    public static String getAid() {
        return delegate.getAid();
    }

    public static void clearUserData() {
        delegate.clearUserData();
    }

    /**
     * Forwards to the delegate's getDid; the result is annotated non-null.
     */
    @NonNull
    public static String getDeviceId() {
        return delegate.getDid();
    }

    @NonNull
    public static String getOpenUdid() {
        return delegate.getOpenUdid();
    }

    @NonNull
    public static String getUdid() {
        return delegate.getUdid();
    }

    public static boolean isIgnoredClass(Class<?> clz) {
        return delegate.isIgnoredClass(clz);
    }

    public static void ignoreClasses(Class<?>... classes) {
        delegate.ignoreClasses(classes);
    }

    public static void ignoreView(View view) {
        delegate.ignoreView(view);
    }

    public static void unignoreView(View view) {
        delegate.unignoreView(view);
    }

    public static boolean isIgnoredView(View view) {
        return delegate.isIgnoredView(view);
    }

    public static void addIgnoredClasses(Class<?>... classArr) {
        delegate.addIgnoredClasses(classArr);
    }

    public static void setViewId(View view, String viewId) {
        delegate.setViewId(view, viewId);
    }

    public static void setViewProperties(View view, JSONObject jSONObject) {
        delegate.setViewProperties(view, jSONObject);
    }

    public static JSONObject getViewProperties(View view) {
        return delegate.getViewProperties(view);
    }

    public static void addEventHook(EventHook allEventHook) {
        delegate.addEventHook(allEventHook);
    }

    public static void removeEventHook(EventHook allEventHook) {
        delegate.removeEventHook(allEventHook);
    }

    public static ViewExposureManager getViewExposureManager() {
        return delegate.getViewExposureManager();
    }

    /**
     * Accepts null, as does setAppLogListener below; the two reach distinct delegate methods.
     */
    public static void addAppLogListener(@Nullable AppLogListener listener) {
        delegate.addAppLogListener(listener);
    }

    /**
     * AnyThread marks it as callable from any thread, including the main one.
     */
    @AnyThread
    public static void setAppLogListener(@Nullable AppLogListener listener) {
        delegate.setAppLogListener(listener);
    }

    public static MetaStore getMetaStore(@NonNull String site) {
        return delegate.getMetaStore(site);
    }

    public static void setupContext(@NonNull Context context) {
        delegate.setupContext(context);
    }

    public static void initContext(@NonNull Context context) {
        delegate.initContext(context);
    }

    public static boolean isActive() {
        return delegate.isActive();
    }

    public static boolean isUploadEnabled() {
        return delegate.isUploadEnabled();
    }

    public static boolean isTracking() {
        return delegate.isTracking();
    }

    @NonNull
    public static HttpSender getScheduler() {
        return delegate.getScheduler();
    }

    @NonNull
    public static String getUserAgent() {
        return delegate.getUserAgent();
    }

    @NonNull
    public static String getDeviceInfo() {
        return delegate.getDeviceInfo();
    }

    @NonNull
    public static String getChannel() {
        return delegate.getChannel();
    }

    @Nullable
    public static String getChannelName() {
        return delegate.getChannelName();
    }

    /**
     * See getSdkVersionName: this one reads the delegate's getSdkVersionString.
     */
    @NonNull
    public static String getSdkVersion() {
        return delegate.getSdkVersionString();
    }

    @NonNull
    public static String getAppId() {
        return delegate.getAppId();
    }

    /**
     * Annotated nullable, so callers must be ready for no config to be present.
     */
    @Nullable
    public static InitConfig getInitConfig() {
        return delegate.getInitConfig();
    }

}
