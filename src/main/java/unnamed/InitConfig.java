/*
 * Mutable settings object that an initializer reads: the app identifier is fixed at construction,
 * and endpoints, identity strings, networking hooks, callbacks and many feature flags are set
 * afterwards. Callers fill it by chaining setters that return this, though a good share of setters
 * return void and end a chain. Nearly every accessor is a plain field read or write; the
 * exceptions are the host URL and database-name setters, which ignore empty input, the user-agent
 * setter, which also raises a marker, and getDbName, which derives a default. Every field is
 * public, so direct writes skip those setter rules.
 */
package unnamed;

import android.accounts.Account;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLSocketFactory;

public class InitConfig {
    public Encryptor encryptor;
    public String appName;
    public String appKey;
    public boolean enableDebugInfo;
    /**
     * Raised by setUserAgent even when the agent passed is null, so a reader can tell an explicit
     * null from "never set"; no method lowers it again, and writing userAgent directly leaves it
     * false.
     */
    public boolean userAgentSet;
    /**
     * No initializer, so it reads 0 until setVersionCode is called; the value is stored as given.
     */
    public int versionCode;
    public HttpSender httpSender;
    public String channel;
    public String region;
    public Account account;
    public String sessionId;
    public JsonParser sendStrategy;
    /**
     * Left null or empty, getDbName falls back to a name built from appIdentifier instead of
     * returning this field.
     */
    public String dbName;
    public String userAgent;
    public boolean enableVerbose;
    public boolean enableLog;
    /**
     * Starts at 0 and is only changed by setProcessType, which accepts any int.
     */
    public int processType;
    /**
     * Only setHostUrl writes this through the API, and it skips null or empty strings, so once set
     * it cannot be cleared through the setter.
     */
    public String hostUrl;
    public String deviceInfo;
    public EventLogger eventLogger;
    public int retryCount;
    public String serverName;
    public DefaultHeaderBuilder headerBuilder;
    public boolean enableEncrypt;
    public String countryCode;
    public Map<String, Object> customParams;
    public List<String> whitelist;
    public String deviceBrand;
    public boolean logNormal;
    public SSLSocketFactory sslSocketFactory;
    public ErrorCallback errorCallback;
    public String buildId;
    public String baseUrl;
    public String apiUrl;
    /**
     * Fields from here on carry explicit defaults in their initializers; the ones declared above
     * without one start at false, 0 or null.
     */
    public boolean enableTrack = true;
    public boolean enableAb = false;
    /**
     * Starts at 0; setLaunchTypeStart writes 1 and setLaunchType writes any int, so whichever of
     * the two runs last decides the value.
     */
    public int launchType = 0;
    public boolean autoCollect = true;
    public boolean enableLogOutput = false;
    public boolean enableBackground = true;
    public boolean enableAutoStart = true;
    public boolean enableBatch = true;
    public boolean enableCrash = true;
    public boolean enablePage = true;
    public boolean enableAutoTrack = false;
    public boolean sampling = false;
    public boolean enableNetwork = false;
    public boolean enableAnonymous = false;
    public boolean verbose = false;
    public boolean enableFlush = true;
    /**
     * Null by default, so code reading getFilterCallback must handle the case where no filter was
     * supplied.
     */
    public ArrayFilter filterCallback = null;
    @Deprecated
    public String legacyAppId = null;
    @Deprecated
    public String legacyChannel = null;
    public boolean enableSecure = true;
    public boolean enableSync = false;
    public boolean enableLocal = false;
    public boolean enableCollect = true;
    public boolean enableBoot = true;
    public boolean enableHeartbeat = true;
    public boolean enableCache = false;
    public boolean enableDiagnose = false;
    public boolean enableMonitor = false;
    public boolean enableReport = false;
    public boolean enableStats = false;
    public boolean enableNetworkStatus = true;
    /**
     * Starts at 6; setLogLevel stores any int with no range check.
     */
    public int logLevel = 6;
    public boolean enableGzip = true;
    public boolean enableAutoTrace = false;
    /**
     * Defaults to 2000; setTimeoutMillis stores zero or negative values unchanged.
     */
    public int timeoutMillis = 2000;
    /**
     * Counter kept here so it can be read and overwritten through getFailCount and setFailCount;
     * this class never increments it itself.
     */
    public int failCount = 0;
    public Map<String, String> extraHeaders = null;
    public boolean enableSessionReport = true;
    public boolean enableUpload = true;
    public boolean enableSend = true;
    public boolean enableCompress = true;
    /**
     * Final, so the set instance never changes, but its contents do: addKey inserts into it and
     * getKeys hands out this same live set. The initial capacity of 4 only sizes the table;
     * duplicates collapse because it is a HashSet.
     */
    public final Set<String> keys = new HashSet<>(4);
    /**
     * Final and assigned only in the constructor, so it stays the same for the life of the object
     * and feeds the default database name.
     */
    public final String appIdentifier;
    public String appSecret;

    /**
     * The NonNull annotations are static-analysis hints only; the constructor stores whatever
     * references it is given without checking them.
     */
    public InitConfig(@NonNull String appIdentifier, @NonNull String appSecret) {
        this.appIdentifier = appIdentifier;
        this.appSecret = appSecret;
    }

    /**
     * Returns void, unlike many setters here, so it cannot sit inside a builder chain.
     */
    public void setEnableStats(boolean enableStats) {
        this.enableStats = enableStats;
    }

    public InitConfig setEnableAb(boolean enableAb) {
        this.enableAb = enableAb;
        return this;
    }

    public int getFailCount() {
        return failCount;
    }

    public InitConfig setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public InitConfig setHostUrl(String hostUrl) {
        // TextUtils.isEmpty is true for null and for length 0, so both keep the previous value;
        // for example, setHostUrl("x") then setHostUrl("") leaves "x". A blank string such as " "
        // is still accepted.
        if (!TextUtils.isEmpty(hostUrl)) {
            this.hostUrl = hostUrl;
        }
        return this;
    }

    /**
     * Writes the verbose field, which is separate from enableVerbose set by setEnableVerbose; the
     * two flags are read by different getters.
     */
    public InitConfig turnOnVerbose() {
        verbose = true;
        return this;
    }

    @Nullable
    public List<String> getWhitelist() {
        return whitelist;
    }

    public InitConfig setSendStrategy(JsonParser sendStrategy) {
        this.sendStrategy = sendStrategy;
        return this;
    }

    public void setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
    }

    @Deprecated
    public String getLegacyAppId() {
        return legacyAppId;
    }

    public boolean isEnableGzip() {
        return enableGzip;
    }

    /**
     * Stores the caller's map reference, so later changes the caller makes to that map are visible
     * through getCustomParams.
     */
    public InitConfig setCustomParams(Map<String, Object> customParams) {
        this.customParams = customParams;
        return this;
    }

    public boolean isEnableBoot() {
        return enableBoot;
    }

    @NonNull
    public InitConfig setRegion(String region) {
        this.region = region;
        return this;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    /**
     * Adding a key already present leaves the set unchanged; null is accepted because HashSet
     * permits one null element.
     */
    public void addKey(String key) {
        keys.add(key);
    }

    public InitConfig setLaunchTypeStart() {
        // Shortcut that fixes launchType to 1; setLaunchType can later overwrite it with any
        // value.
        launchType = 1;
        return this;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setEnableCrash(boolean enableCrash) {
        this.enableCrash = enableCrash;
    }

    public void setEnableBackground(boolean enableBackground) {
        this.enableBackground = enableBackground;
    }

    @Deprecated
    public InitConfig setLegacyAppId(String legacyAppId) {
        this.legacyAppId = legacyAppId;
        return this;
    }

    public void setEnableCompress(boolean enableCompress) {
        this.enableCompress = enableCompress;
    }

    @Deprecated
    public String getLegacyChannel() {
        return legacyChannel;
    }

    public boolean isEnableAutoTrack() {
        return enableAutoTrack;
    }

    public void setEnableSync(boolean enableSync) {
        this.enableSync = enableSync;
    }

    public boolean isEnableFlush() {
        return enableFlush;
    }

    public boolean isEnableNetwork() {
        return enableNetwork;
    }

    public InitConfig setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    public boolean isEnableHeartbeat() {
        return enableHeartbeat;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public boolean isEnableBackground() {
        return enableBackground;
    }

    public InitConfig setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public InitConfig setEnableFlush(boolean enableFlush) {
        this.enableFlush = enableFlush;
        return this;
    }

    public boolean isEnableDebugInfo() {
        return enableDebugInfo;
    }

    public InitConfig setEnableAnonymous(boolean enableAnonymous) {
        this.enableAnonymous = enableAnonymous;
        return this;
    }

    public HttpSender getHttpSender() {
        return httpSender;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public ArrayFilter getFilterCallback() {
        return filterCallback;
    }

    public boolean isEnableSecure() {
        return enableSecure;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isLogNormal() {
        return logNormal;
    }

    public InitConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public boolean isEnableEncrypt() {
        return enableEncrypt;
    }

    public boolean isEnableCompress() {
        return enableCompress;
    }

    public boolean isEnableCrash() {
        return enableCrash;
    }

    public boolean isEnableLocal() {
        return enableLocal;
    }

    public InitConfig initHeaderBuilder(HeaderBuilder headerBuilder) {
        // Replaces any earlier header builder with a DefaultHeaderBuilder wrapping the given one
        // under the fixed key "a"; initHeaderBuilderNamed does the same with a caller-chosen key,
        // and whichever runs last wins.
        this.headerBuilder = new DefaultHeaderBuilder(headerBuilder, "a");
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public InitConfig setEnableNetwork(boolean enableNetwork) {
        this.enableNetwork = enableNetwork;
        return this;
    }

    @NonNull
    public InitConfig setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    public void setEnableUpload(boolean enableUpload) {
        this.enableUpload = enableUpload;
    }

    public InitConfig setSendStrategyType(int sendStrategyType) {
        // Both this method and setSendStrategy write sendStrategy, so the later call replaces the
        // earlier choice.
        sendStrategy = JsonParser.fromType(sendStrategyType);
        return this;
    }

    public InitConfig setProcessType(int processType) {
        this.processType = processType;
        return this;
    }

    public InitConfig setLogNormal(boolean logNormal) {
        this.logNormal = logNormal;
        return this;
    }

    public boolean isSampling() {
        return sampling;
    }

    public boolean isEnableMonitor() {
        return enableMonitor;
    }

    @NonNull
    public InitConfig setEnableVerbose(boolean enableVerbose) {
        this.enableVerbose = enableVerbose;
        return this;
    }

    public String getAppName() {
        return appName;
    }

    public void setEnableAutoTrace(boolean enableAutoTrace) {
        this.enableAutoTrace = enableAutoTrace;
    }

    public InitConfig setDbName(String dbName) {
        // Same guard as setHostUrl: a null or empty name is ignored, so the previous name, or the
        // derived default in getDbName, stays in effect.
        if (!TextUtils.isEmpty(dbName)) {
            this.dbName = dbName;
        }
        return this;
    }

    public void setEnableLogOutput(boolean enableLogOutput) {
        this.enableLogOutput = enableLogOutput;
    }

    public boolean isEnableBatch() {
        return enableBatch;
    }

    public InitConfig setSampling(boolean sampling) {
        this.sampling = sampling;
        return this;
    }

    public InitConfig setEnablePage(boolean enablePage) {
        this.enablePage = enablePage;
        return this;
    }

    @NonNull
    public InitConfig setLaunchType(int launchType) {
        this.launchType = launchType;
        return this;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isEnableUpload() {
        return enableUpload;
    }

    public InitConfig setHttpSender(HttpSender httpSender) {
        this.httpSender = httpSender;
        return this;
    }

    public void setEnableDiagnose(boolean enableDiagnose) {
        this.enableDiagnose = enableDiagnose;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public String getServerName() {
        return serverName;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isEnableLogOutput() {
        return enableLogOutput;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public boolean isEnableAutoTrace() {
        return enableAutoTrace;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public EventLogger getEventLogger() {
        return eventLogger;
    }

    public boolean isAutoCollect() {
        return autoCollect;
    }

    public boolean isEnableAutoStart() {
        return enableAutoStart;
    }

    public boolean isEnableAnonymous() {
        return enableAnonymous;
    }

    public void setEnableSecure(boolean enableSecure) {
        this.enableSecure = enableSecure;
    }

    public boolean isEnableStats() {
        return enableStats;
    }

    public void setUserAgent(String userAgent) {
        // The marker is raised before the value is stored and regardless of what the value is.
        userAgentSet = true;
        this.userAgent = userAgent;
    }

    /**
     * Unlike appIdentifier, the secret can be replaced after construction; the NonNull hint is not
     * enforced here.
     */
    public void setAppSecret(@NonNull String appSecret) {
        this.appSecret = appSecret;
    }

    public InitConfig setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    @Deprecated
    public InitConfig setLegacyChannel(String legacyChannel) {
        this.legacyChannel = legacyChannel;
        return this;
    }

    public void setEnableNetworkStatus(boolean enableNetworkStatus) {
        this.enableNetworkStatus = enableNetworkStatus;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public boolean isUserAgentSet() {
        return userAgentSet;
    }

    public Map<String, String> getExtraHeaders() {
        return extraHeaders;
    }

    public InitConfig setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
        return this;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public InitConfig setUserConfig(UserAppConfig userConfig) {
        return this;
    }

    public void setAutoCollect(boolean autoCollect) {
        this.autoCollect = autoCollect;
    }

    @NonNull
    public InitConfig setEventLogger(EventLogger eventLogger) {
        this.eventLogger = eventLogger;
        return this;
    }

    public Map<String, Object> getCustomParams() {
        return customParams;
    }

    public void setEnableSessionReport(boolean enableSessionReport) {
        this.enableSessionReport = enableSessionReport;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setEnableGzip(boolean enableGzip) {
        this.enableGzip = enableGzip;
    }

    public void setEnableDebugInfo(boolean enableDebugInfo) {
        this.enableDebugInfo = enableDebugInfo;
    }

    public boolean isEnablePage() {
        return enablePage;
    }

    public void setEnableHeartbeat(boolean enableHeartbeat) {
        this.enableHeartbeat = enableHeartbeat;
    }

    /**
     * Stored by reference and null by default, so getExtraHeaders may return null or a map the
     * caller still mutates.
     */
    public void setExtraHeaders(Map<String, String> extraHeaders) {
        this.extraHeaders = extraHeaders;
    }

    public InitConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setEnableLocal(boolean enableLocal) {
        this.enableLocal = enableLocal;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    /**
     * Clears only the verbose field; enableVerbose keeps whatever setEnableVerbose last stored.
     */
    public InitConfig turnOffVerbose() {
        verbose = false;
        return this;
    }

    public InitConfig setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
        return this;
    }

    public boolean isEnableCollect() {
        return enableCollect;
    }

    public void setEnableEncrypt(boolean enableEncrypt) {
        this.enableEncrypt = enableEncrypt;
    }

    public InitConfig initHeaderBuilderNamed(HeaderBuilder headerBuilder, String key) {
        // The key is passed straight to the wrapper with no empty or null check in this method.
        this.headerBuilder = new DefaultHeaderBuilder(headerBuilder, key);
        return this;
    }

    public void setEnableBatch(boolean enableBatch) {
        this.enableBatch = enableBatch;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public UserAppConfig getUserConfig() {
        return null;
    }

    public void setEnableMonitor(boolean enableMonitor) {
        // The check runs against this object before the new flag is stored, so it sees the
        // previous enableMonitor value, not the one being set.
        ConfigChecker.check(this);
        this.enableMonitor = enableMonitor;
    }

    public void setEnableAutoStart(boolean enableAutoStart) {
        this.enableAutoStart = enableAutoStart;
    }

    public void setEnableBoot(boolean enableBoot) {
        this.enableBoot = enableBoot;
    }

    public InitConfig setFilterCallback(ArrayFilter filterCallback) {
        this.filterCallback = filterCallback;
        return this;
    }

    public InitConfig setAccount(Account account) {
        this.account = account;
        return this;
    }

    @NonNull
    public InitConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isEnableSend() {
        return enableSend;
    }

    /**
     * Returns the DefaultHeaderBuilder wrapper created by an initHeaderBuilder method, not the
     * builder the caller passed in; null if neither method was called.
     */
    public HeaderBuilder getHeaderBuilder() {
        return headerBuilder;
    }

    public void setTimeoutMillis(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public InitConfig setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public void setEnableCollect(boolean enableCollect) {
        this.enableCollect = enableCollect;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getRegion() {
        return region;
    }

    public boolean isEnableReport() {
        return enableReport;
    }

    public String getChannel() {
        return channel;
    }

    public InitConfig setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    /**
     * Returns the live final set, so callers can add or remove keys through it as well as through
     * addKey.
     */
    public Set<String> getKeys() {
        return keys;
    }

    // Without an explicit name the database file is derived from the app identifier
    public String getDbName() {
        // The default is recomputed on each call and never written back, so dbName itself stays
        // null or empty until setDbName receives a non-empty name.
        if (TextUtils.isEmpty(dbName)) {
            return Checks.toSafeName(appIdentifier) + "@bd_tea_agent.db";
        }
        return dbName;
    }

    public int getProcessType() {
        return processType;
    }

    @NonNull
    public InitConfig setBuildId(String buildId) {
        this.buildId = buildId;
        return this;
    }

    public void setEnableSend(boolean enableSend) {
        this.enableSend = enableSend;
    }

    public InitConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public boolean isEnableSync() {
        return enableSync;
    }

    /**
     * Stored by reference without copying; getWhitelist is marked Nullable because this stays null
     * until set.
     */
    public InitConfig setWhitelist(List<String> whitelist) {
        this.whitelist = whitelist;
        return this;
    }

    public boolean isEnableVerbose() {
        return enableVerbose;
    }

    public boolean isEnableTrack() {
        return enableTrack;
    }

    public boolean isEnableDiagnose() {
        return enableDiagnose;
    }

    public int getLaunchType() {
        return launchType;
    }

    public String getAppIdentifier() {
        return appIdentifier;
    }

    public InitConfig setEnableAutoTrack(boolean enableAutoTrack) {
        this.enableAutoTrack = enableAutoTrack;
        return this;
    }

    public Encryptor getEncryptor() {
        return encryptor;
    }

    public Account getAccount() {
        return account;
    }

    public JsonParser getSendStrategy() {
        return sendStrategy;
    }

    public boolean isEnableNetworkStatus() {
        return enableNetworkStatus;
    }

    public boolean isEnableSessionReport() {
        return enableSessionReport;
    }

    public boolean isEnableAb() {
        return enableAb;
    }

    public InitConfig setEnableTrack(boolean enableTrack) {
        this.enableTrack = enableTrack;
        return this;
    }

    public void setEnableReport(boolean enableReport) {
        this.enableReport = enableReport;
    }

    public ErrorCallback getErrorCallback() {
        return errorCallback;
    }

    /**
     * Returns void and accepts null, leaving getEncryptor to return null.
     */
    public void setEncryptor(Encryptor encryptor) {
        this.encryptor = encryptor;
    }

    /**
     * Callback shape for filterCallback: receives a non-null string array and answers whether that
     * entry should be filtered.
     */
    public interface ArrayFilter {

        boolean shouldFilter(@NonNull String[] category);
    }
}
