/*
 * Holds the ad SDK's settings, built through the nested AdSdkConfigBuilder, whose build() fills
 * each flagged field that was never given with the value from the matching static default getter,
 * then calls the all-fields constructor. Ids, keys and the secret are not returned as stored: each
 * fetch method passes the stored value, a decoded source name and a key index to getSourceKey,
 * which prefers a non-empty value from AdConfigManager's per-source map and otherwise falls back
 * to the stored one. toBuilder copies every field back into a new builder, so a config can be
 * cloned and edited; lists, arrays, listeners and the extraParams map are passed by reference, not
 * copied. The builder also gathers host-app settings in a separate map, which build() does not
 * pass on to the config.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.xiang.yun.common.base.log.LogConfigE;
import com.xiang.yun.major.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields, constructor parameters, builder fields, build(), toBuilder and the builder's toString
 * all follow one field order. Adding or removing a field means editing every one of those places
 * in step.
 */
public class AdSdkConfig {

    /**
     * These three values match the index that getSourceKey switches on: 0 reads appId, 1 reads
     * appKey and 2 reads appSecret. The fetch methods pass the same numbers as literals, so
     * changing a constant here does not change what they request.
     */
    public static final int KEY_TYPE_APP_SECRET = 2;
    public static final int KEY_TYPE_APP_ID = 0;
    public static final int KEY_TYPE_APP_KEY = 1;
    /**
     * Same value that defaultSourceType returns. build() uses that value when withSourceType was
     * never called.
     */
    public static final int DEFAULT_SOURCE_TYPE = 1;

    private int sourceType;
    private boolean flag1;
    private String text1;
    private String appId1;
    private String appId2;
    private String appId3;
    private String appId4;
    private String text2;
    private String text3;
    private String text4;
    private String text5;
    private String text6;
    private String text7;
    private String text8;
    private String text9;
    private int number1;
    private int number2;
    private String text10;
    private String text11;
    private SdkCore.Callback sdkCallback;
    private AdPlacement adPlacement;
    private String appId5;
    private String appKey1;
    private String appId6;
    private String appId7;
    private String appKey2;
    /**
     * Read through fetchAppSecret with index 2, so a non-empty secret in the matching source
     * config takes precedence over this value.
     */
    private String appSecret;
    private String appId8;
    private String appKey3;
    private String text12;
    private String appId9;
    private String appKey4;
    private String appId10;
    private String appId11;
    private String appKey5;
    private String appKey6;
    private String appId12;
    private String text13;
    /**
     * Defaults to true when the builder never set it, as adsEnabled does. Most other booleans with
     * a set flag default to false.
     */
    private boolean adEnabled;
    private String extraTag;
    private String appKeyName;
    private List<String> list1;
    private List<String> list2;
    private boolean flag2;
    private boolean flag3;
    private String text14;
    private String text15;
    private String appId13;
    private String appId14;
    private String text16;
    private String appId15;
    private boolean flag4;
    private String text17;
    private String text18;
    private String extraData;
    private String text19;
    private boolean flag5;
    private boolean soundEnabled;
    /**
     * Defaults to -1 when the builder never set it, whereas the other flagged numbers default to
     * 0.
     */
    private int maxRetries;
    private boolean loggingEnabled;
    private boolean preloadEnabled;
    private String text20;
    private boolean vibrateEnabled;
    private int number3;
    private Class<? extends AdComponent> componentClass;
    private Class<? extends AdHandler> handlerClass;
    private ValueProvider<String> textProvider;
    private StateProvider<Boolean> boolProvider;
    private AdListener adListener;
    private AdCallback adCallback;
    private Class<? extends Activity> activityClass;
    private Class<? extends TaskDispatcher<Runnable>> dispatcherClass;
    private AdExtraConfig adExtraConfig;
    private String text21;
    private String text22;
    /**
     * Null unless withLogConfigs was called with an array, because defaultLogConfigs returns null.
     */
    private LogConfigE[] logConfigs;
    private boolean flag6;
    private int pageSize;
    private List<String> list3;
    private int priority;
    private LoadListener loadListener;
    private boolean adsEnabled;
    private boolean pushEnabled;
    private boolean analyticsEnabled;
    private ShowListener showListener;
    /**
     * Written by setSessionTimeout and rewritten in place by clampSessionTimeout. The class has no
     * plain getter for it, so reads go through the clamp.
     */
    private int sessionTimeout;
    /**
     * Holds the same map object the builder held. putExtraParam writes into it, so any other
     * config or builder sharing the map sees the change.
     */
    private Map<String, List<String>> extraParams;

    /**
     * Stores every argument as given, with no checks and no copies. build() is the caller shown
     * and passes arguments in exactly this positional order; since many neighbouring parameters
     * share a type, reordering one would silently swap values instead of failing to compile.
     */
    public AdSdkConfig(int sourceType, boolean flag1, String text1, String appId1, String appId2, String appId3,
                       String appId4, String text2, String text3, String text4, String text5, String text6,
                       String text7, String text8, String text9, int number1, int number2, String text10,
                       String text11, SdkCore.Callback sdkCallback, AdPlacement adPlacement, String appId5,
                       String appKey1, String appId6, String appId7, String appKey2, String appSecret,
                       String appId8, String appKey3, String text12, String appId9, String appKey4,
                       String appId10, String appId11, String appKey5, String appKey6, String appId12,
                       String text13, boolean adEnabled, String extraTag, String appKeyName, List<String> list1,
                       List<String> list2, boolean flag2, boolean flag3, String text14, String text15,
                       String appId13, String appId14, String text16, String appId15, boolean flag4,
                       String text17, String text18, String extraData, String text19, boolean flag5,
                       boolean soundEnabled, int maxRetries, boolean loggingEnabled, boolean preloadEnabled,
                       String text20, boolean vibrateEnabled, int number3,
                       Class<? extends AdComponent> componentClass, Class<? extends AdHandler> handlerClass,
                       ValueProvider<String> textProvider, StateProvider<Boolean> boolProvider,
                       AdListener adListener, AdCallback adCallback, Class<? extends Activity> activityClass,
                       Class<? extends TaskDispatcher<Runnable>> dispatcherClass, AdExtraConfig adExtraConfig,
                       String text21, String text22, LogConfigE[] logConfigs, boolean flag6, int pageSize,
                       List<String> list3, int priority, LoadListener loadListener, boolean adsEnabled,
                       boolean pushEnabled, boolean analyticsEnabled, ShowListener showListener,
                       int sessionTimeout, Map<String, List<String>> extraParams) {
        this.sourceType = sourceType;
        this.flag1 = flag1;
        this.text1 = text1;
        this.appId1 = appId1;
        this.appId2 = appId2;
        this.appId3 = appId3;
        this.appId4 = appId4;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
        this.number1 = number1;
        this.number2 = number2;
        this.text10 = text10;
        this.text11 = text11;
        this.sdkCallback = sdkCallback;
        this.adPlacement = adPlacement;
        this.appId5 = appId5;
        this.appKey1 = appKey1;
        this.appId6 = appId6;
        this.appId7 = appId7;
        this.appKey2 = appKey2;
        this.appSecret = appSecret;
        this.appId8 = appId8;
        this.appKey3 = appKey3;
        this.text12 = text12;
        this.appId9 = appId9;
        this.appKey4 = appKey4;
        this.appId10 = appId10;
        this.appId11 = appId11;
        this.appKey5 = appKey5;
        this.appKey6 = appKey6;
        this.appId12 = appId12;
        this.text13 = text13;
        this.adEnabled = adEnabled;
        this.extraTag = extraTag;
        this.appKeyName = appKeyName;
        this.list1 = list1;
        this.list2 = list2;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.text14 = text14;
        this.text15 = text15;
        this.appId13 = appId13;
        this.appId14 = appId14;
        this.text16 = text16;
        this.appId15 = appId15;
        this.flag4 = flag4;
        this.text17 = text17;
        this.text18 = text18;
        this.extraData = extraData;
        this.text19 = text19;
        this.flag5 = flag5;
        this.soundEnabled = soundEnabled;
        this.maxRetries = maxRetries;
        this.loggingEnabled = loggingEnabled;
        this.preloadEnabled = preloadEnabled;
        this.text20 = text20;
        this.vibrateEnabled = vibrateEnabled;
        this.number3 = number3;
        this.componentClass = componentClass;
        this.handlerClass = handlerClass;
        this.textProvider = textProvider;
        this.boolProvider = boolProvider;
        this.adListener = adListener;
        this.adCallback = adCallback;
        this.activityClass = activityClass;
        this.dispatcherClass = dispatcherClass;
        this.adExtraConfig = adExtraConfig;
        this.text21 = text21;
        this.text22 = text22;
        this.logConfigs = logConfigs;
        this.flag6 = flag6;
        this.pageSize = pageSize;
        this.list3 = list3;
        this.priority = priority;
        this.loadListener = loadListener;
        this.adsEnabled = adsEnabled;
        this.pushEnabled = pushEnabled;
        this.analyticsEnabled = analyticsEnabled;
        this.showListener = showListener;
        this.sessionTimeout = sessionTimeout;
        this.extraParams = extraParams;
    }

    /**
     * Each public getDefault method forwards to a private default method further down. build()
     * calls them only for fields whose set flag is still false; here the result is 0.
     */
    public static int getDefaultPriority() {
        return defaultPriority();
    }

    /**
     * Returns -1, which build() uses when withMaxRetries was never called.
     */
    public static int getDefaultMaxRetries() {
        return defaultMaxRetries();
    }

    /**
     * Looks up the app id (index 0), app key (index 1) or app secret (index 2)
     * configured for the given ad source; index -1 or a missing entry keeps the default value.
     */
    private String getSourceKey(String defaultValue, String keyName, int index) {
        // The -1 check runs before the map is fetched, so AdConfigManager is not consulted at all
        // for that index.
        if (index == -1) {
            return defaultValue;
        }
        // The map is fetched again on every call rather than cached, so the result reflects
        // whatever the manager holds at the moment of the fetch.
        Map<String, AdSourceIDConfig> sourceConfigs =
                AdConfigManager.getInstance().getAdSourceIdConfigs();
        // Lookups use the upper-cased name, so a mixed-case source name still matches an
        // upper-case map key. String.toUpperCase without a locale uses the device's default
        // locale.
        String upperKeyName = keyName.toUpperCase();
        // containsKey followed by get: a key that is present but mapped to null passes this test
        // and is then caught by the null check below.
        if (sourceConfigs.containsKey(upperKeyName)) {
            AdSourceIDConfig config = sourceConfigs.get(upperKeyName);
            if (config != null) {
                String value = null;
                // Any index other than 0, 1 or 2 leaves value null, and the method falls through
                // to the default.
                switch (index) {
                    case 0:
                        value = config.appId;
                        break;
                    case 1:
                        value = config.appKey;
                        break;
                    case 2:
                        value = config.appSecret;
                        break;
                }
                // TextUtils.isEmpty treats both null and the empty string as missing, so an empty
                // id in the source config never overrides the stored field.
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }
        // Reached when the map lacks the upper-cased name, holds null for it, or holds an empty
        // value for the requested key type.
        return defaultValue;
    }

    public static boolean getDefaultPushEnabled() {
        return defaultPushEnabled();
    }

    public static boolean getDefaultLoggingEnabled() {
        return defaultLoggingEnabled();
    }

    public static int getDefaultPageSize() {
        return defaultPageSize();
    }

    public static boolean getDefaultSoundEnabled() {
        return defaultSoundEnabled();
    }

    public static boolean getDefaultAdEnabled() {
        return defaultAdEnabled();
    }

    public static boolean getDefaultPreloadEnabled() {
        return defaultPreloadEnabled();
    }

    public static boolean getDefaultAdsEnabled() {
        return defaultAdsEnabled();
    }

    /**
     * Supplies appKeyName for build() when withAppKeyName was never called.
     */
    private static String defaultAppKeyName() {
        return StringDecoder.decode("");
    }

    public static boolean getDefaultAnalyticsEnabled() {
        return defaultAnalyticsEnabled();
    }

    public static boolean getDefaultVibrateEnabled() {
        return defaultVibrateEnabled();
    }

    public static int getDefaultSourceType() {
        return defaultSourceType();
    }

    public static String getDefaultAppKeyName() {
        return defaultAppKeyName();
    }

    /**
     * 获取默认构建对象
     *
     * @return AdSdkConfigBuilder对象
     */
    public static AdSdkConfigBuilder newBuilder() {
        // Every call returns a fresh builder with all set flags false, all plain fields at Java's
        // zero values and an empty host-settings map.
        return new AdSdkConfigBuilder();
    }

    /**
     * Alias for newBuilder, with identical results.
     */
    public static AdSdkConfigBuilder builder() {
        return newBuilder();
    }

    /**
     * Replaces the callback chosen at build time. A later toBuilder call copies this new value,
     * not the original one.
     */
    public void setCallback(SdkCore.Callback sdkCallback) {
        this.sdkCallback = sdkCallback;
    }

    public static int getDefaultSessionTimeout() {
        return defaultSessionTimeout();
    }

    private static String defaultTitleText() {
        return StringDecoder.decode("");
    }

    /**
     * Returns null, which build() stores when withLogConfigs was never called.
     */
    public static LogConfigE[] getDefaultLogConfigs() {
        return defaultLogConfigs();
    }

    private static Map<String, List<String>> defaultExtraParams() {
        // A new HashMap on every call, so configs built without withExtraParams each get their own
        // map, and putExtraParam on one config leaves another untouched.
        return new HashMap<>();
    }

    /**
     * Returns a raw Map. build() keeps it in a raw local before handing it to the constructor's
     * typed parameter, which the compiler accepts only as an unchecked conversion.
     */
    public static Map getDefaultExtraParams() {
        return defaultExtraParams();
    }

    public static String getDefaultExtraTag() {
        // Delegates to defaultTitleText; build() uses the result for extraTag when withExtraTag
        // was never called.
        return defaultTitleText();
    }

    /**
     * True unless the builder was given false, because defaultAdEnabled returns true.
     */
    public boolean isAdEnabled() {
        return adEnabled;
    }

    public String getText8() {
        return text8;
    }

    public String getText10() {
        return text10;
    }

    public StateProvider<Boolean> getBoolProvider() {
        return boolProvider;
    }

    /**
     * Like every fetch method in this class, passes the stored field as the fallback, a decoded
     * source name and the key index: 0 for an id, 1 for a key, 2 for the secret.
     */
    public String fetchAppId5() {
        return getSourceKey(appId5, StringDecoder.decode(""), 0);
    }

    public List<String> getList2() {
        return list2;
    }

    public String fetchUid() {
        // Backed by no field in this class; the value comes from SdkCore on every call.
        return SdkCore.getUid();
    }

    public SdkCore.Callback getSdkCallback() {
        return sdkCallback;
    }

    public boolean isFlag5() {
        return flag5;
    }

    public Class<? extends AdComponent> getComponentClass() {
        return componentClass;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public String getText16() {
        return text16;
    }

    /**
     * True unless the builder was given false, because defaultAdsEnabled returns true.
     */
    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public String fetchAppId4() {
        // Index 0, so the source's appId is preferred and appId4 is the fallback.
        return getSourceKey(appId4, StringDecoder.decode(""), 0);
    }

    public String fetchAppId8() {
        return getSourceKey(appId8, StringDecoder.decode(""), 0);
    }

    public boolean isFlag6() {
        return flag6;
    }

    public ShowListener getShowListener() {
        return showListener;
    }

    public String fetchAppId15() {
        // Index 0, so appId15 is returned only when the source has no non-empty appId.
        return getSourceKey(appId15, StringDecoder.decode(""), 0);
    }

    public boolean isAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public String fetchAppId2() {
        return getSourceKey(appId2, StringDecoder.decode(""), 0);
    }

    public ValueProvider<String> getTextProvider() {
        return textProvider;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public String fetchAppId1() {
        return getSourceKey(appId1, StringDecoder.decode(""), 0);
    }

    public String getExtraTag() {
        return extraTag;
    }

    public String getText22() {
        return text22;
    }

    public List<String> getList3() {
        return list3;
    }

    /**
     * Returns -1 when withMaxRetries was never called on the builder.
     */
    public int getMaxRetries() {
        return maxRetries;
    }

    public String fetchAppKey6() {
        // Index 1, so the source's appKey is preferred over appKey6.
        return getSourceKey(appKey6, StringDecoder.decode(""), 1);
    }

    public AdExtraConfig getExtraConfig() {
        // Returns the stored object itself, so changes through it are visible to every holder of
        // this config.
        return adExtraConfig;
    }

    public String fetchAppId14() {
        return getSourceKey(appId14, StringDecoder.decode(""), 0);
    }

    public String fetchAppId6() {
        return getSourceKey(appId6, StringDecoder.decode(""), 0);
    }

    public boolean isFlag2() {
        return flag2;
    }

    /**
     * Replaces the listener chosen at build time; toBuilder afterwards carries the new value
     * forward.
     */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public Class<? extends TaskDispatcher<Runnable>> getDispatcherClass() {
        return dispatcherClass;
    }

    public String fetchAppKey1() {
        // Index 1: reads appKey from the source config and falls back to appKey1.
        return getSourceKey(appKey1, StringDecoder.decode(""), 1);
    }

    public String fetchAppKey5() {
        return getSourceKey(appKey5, StringDecoder.decode(""), 1);
    }

    public String getText11() {
        return text11;
    }

    public String fetchAppId11() {
        return getSourceKey(appId11, StringDecoder.decode(""), 0);
    }

    /**
     * Zero when withPriority was never called, since defaultPriority returns 0.
     */
    public int getPriority() {
        return priority;
    }

    public int getNumber3() {
        return number3;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isFlag4() {
        return flag4;
    }

    public String getText9() {
        return text9;
    }

    public String getText2() {
        return text2;
    }

    /**
     * Replaces the callback chosen at build time; toBuilder afterwards carries the new value
     * forward.
     */
    public void setAdCallback(AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    public List<String> getList1() {
        return list1;
    }

    public String getText21() {
        return text21;
    }

    public String fetchAppId10() {
        return getSourceKey(appId10, StringDecoder.decode(""), 0);
    }

    public String getText4() {
        return text4;
    }

    public String fetchAppId3() {
        return getSourceKey(appId3, StringDecoder.decode(""), 0);
    }

    public String getText20() {
        return text20;
    }

    public List<String> getExtraParam(String key) {
        // HashMap.get returns null for a key that was never stored. A key stored through
        // putExtraParam always yields a list, though that list may be empty.
        return extraParams.get(key);
    }

    public String getText13() {
        return text13;
    }

    public String fetchAppKey2() {
        return getSourceKey(appKey2, StringDecoder.decode(""), 1);
    }

    /**
     * Replaces any list already under the key rather than appending to it. Null or zero-length
     * varargs store an empty list; for example, putExtraParam("a", "x", "y") followed by
     * putExtraParam("a") leaves an empty list under "a". extraParams must be non-null; build()
     * supplies a fresh HashMap unless withExtraParams was called.
     */
    public void putExtraParam(String key, String... values) {
        List<String> valueList = new ArrayList<>();
        if (values != null && values.length > 0) {
            // Copying into an ArrayList keeps the stored list resizable and detached from the
            // varargs array that Arrays.asList wraps.
            valueList.addAll(Arrays.asList(values));
        }
        extraParams.put(key, valueList);
    }

    public LoadListener getLoadListener() {
        return loadListener;
    }

    public String getText7() {
        return text7;
    }

    public String fetchAppId9() {
        return getSourceKey(appId9, StringDecoder.decode(""), 0);
    }

    public boolean isFlag3() {
        return flag3;
    }

    public String getText19() {
        return text19;
    }

    public void setText5(String text5) {
        // One of the few mutators on the built config; text5 can change after build() without
        // going back through the builder.
        this.text5 = text5;
    }

    public String getText18() {
        return text18;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }

    public AdPlacement getAdPlacement() {
        return adPlacement;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public String fetchAppId7() {
        return getSourceKey(appId7, StringDecoder.decode(""), 0);
    }

    public void setText6(String text6) {
        // Like setText5, lets text6 change after build().
        this.text6 = text6;
    }

    public String fetchAppId12() {
        return getSourceKey(appId12, StringDecoder.decode(""), 0);
    }

    public String getText17() {
        return text17;
    }

    public String fetchAppSecret() {
        // Index 2, the only fetch method that reads appSecret from the source config.
        return getSourceKey(appSecret, StringDecoder.decode(""), 2);
    }

    public String getText5() {
        return text5;
    }

    public void setPushEnabled(boolean pushEnabled) {
        // Overrides the value resolved at build time, which defaults to false when the builder
        // never set it.
        this.pushEnabled = pushEnabled;
    }

    public boolean isFlag1() {
        return flag1;
    }

    public AdSdkConfigBuilder toBuilder() {
        // Calls every with method, including those that set a flag, so building from the result
        // keeps each current value instead of re-applying defaults. For example, a config holding
        // maxRetries 0 rebuilds with 0, not -1. The new builder starts with an empty hostSettings
        // map, and lists, arrays, listeners and the extraParams map are shared with this config
        // rather than copied.
        return new AdSdkConfigBuilder()
                .withSourceType(sourceType)
                .withFlag1(flag1)
                .withText1(text1)
                .withAppId1(appId1)
                .withAppId2(appId2)
                .withAppId3(appId3)
                .withAppId4(appId4)
                .withText2(text2)
                .withText3(text3)
                .withText4(text4)
                .withText5(text5)
                .withText6(text6)
                .withText7(text7)
                .withText8(text8)
                .withText9(text9)
                .withNumber1(number1)
                .withNumber2(number2)
                .withText10(text10)
                .withText11(text11)
                .withSdkCallback(sdkCallback)
                .withAdPlacement(adPlacement)
                .withAppId5(appId5)
                .withAppKey1(appKey1)
                .withAppId6(appId6)
                .withAppId7(appId7)
                .withAppKey2(appKey2)
                .withAppSecret(appSecret)
                .withAppId8(appId8)
                .withAppKey3(appKey3)
                .withText12(text12)
                .withAppId9(appId9)
                .withAppKey4(appKey4)
                .withAppId10(appId10)
                .withAppId11(appId11)
                .withAppKey5(appKey5)
                .withAppKey6(appKey6)
                .withAppId12(appId12)
                .withText13(text13)
                .withAdEnabled(adEnabled)
                .withExtraTag(extraTag)
                .withAppKeyName(appKeyName)
                .withList1(list1)
                .withList2(list2)
                .withFlag2(flag2)
                .withFlag3(flag3)
                .withText14(text14)
                .withText15(text15)
                .withAppId13(appId13)
                .withAppId14(appId14)
                .withText16(text16)
                .withAppId15(appId15)
                .withFlag4(flag4)
                .withText17(text17)
                .withText18(text18)
                .withExtraData(extraData)
                .withText19(text19)
                .withFlag5(flag5)
                .withSoundEnabled(soundEnabled)
                .withMaxRetries(maxRetries)
                .withLoggingEnabled(loggingEnabled)
                .withPreloadEnabled(preloadEnabled)
                .withText20(text20)
                .withVibrateEnabled(vibrateEnabled)
                .withNumber3(number3)
                .withComponentClass(componentClass)
                .withHandlerClass(handlerClass)
                .withTextProvider(textProvider)
                .withBoolProvider(boolProvider)
                .withAdListener(adListener)
                .withAdCallback(adCallback)
                .withActivityClass(activityClass)
                .withDispatcherClass(dispatcherClass)
                .withAdExtraConfig(adExtraConfig)
                .withText21(text21)
                .withText22(text22)
                .withLogConfigs(logConfigs)
                .withFlag6(flag6)
                .withPageSize(pageSize)
                .withList3(list3)
                .withPriority(priority)
                .withLoadListener(loadListener)
                .withAdsEnabled(adsEnabled)
                .withPushEnabled(pushEnabled)
                .withAnalyticsEnabled(analyticsEnabled)
                .withShowListener(showListener)
                .withSessionTimeout(sessionTimeout)
                .withExtraParams(extraParams);
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public int getPageSize() {
        // Zero when withPageSize was never called, because defaultPageSize returns 0.
        return pageSize;
    }

    public String getAppKeyName() {
        return appKeyName;
    }

    public int getNumber2() {
        return number2;
    }

    public String getText15() {
        return text15;
    }

    public String getText1() {
        return text1;
    }

    public String getExtraData() {
        // Null and empty both count as missing, and then a decoded string is returned in their
        // place. The field itself is never rewritten by this getter.
        return TextUtils.isEmpty(extraData)
                ? StringDecoder.decode("")
                : extraData;
    }

    public void setSessionTimeout(int sessionTimeout) {
        // Stores the raw value; nothing limits it until clampSessionTimeout runs.
        this.sessionTimeout = sessionTimeout;
    }

    public String fetchAppId13() {
        return getSourceKey(appId13, StringDecoder.decode(""), 0);
    }

    /**
     * Keeps a positive timeout within 30..120 and resets any other value to 0.
     */
    public int clampSessionTimeout() {
        // Comparisons read this local copy while the field is being rewritten, so each branch
        // tests the original value.
        int sessionTimeout = this.sessionTimeout;
        // Values from 30 to 120 inclusive fail both inner tests and are left unchanged; for
        // example, 60 stays 60.
        if (sessionTimeout > 0) {
            if (sessionTimeout < 30) {
                // Example: a stored 10 becomes 30.
                this.sessionTimeout = 30;
            } else if (sessionTimeout > 120) {
                // Example: a stored 500 becomes 120.
                this.sessionTimeout = 120;
            }
        } else {
            // Zero and negative values become 0; for example, -5 becomes 0.
            this.sessionTimeout = 0;
        }
        // Returns the field after any write. A second call therefore returns the same number,
        // since every clamped result already lies inside the allowed range or is 0.
        return this.sessionTimeout;
    }

    public AdCallback getAdCallback() {
        return adCallback;
    }

    public Class<? extends AdHandler> getHandlerClass() {
        return handlerClass;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public LogConfigE[] getLogConfigs() {
        // Returns the stored array itself, which is null when the builder never received one.
        return logConfigs;
    }

    public String fetchAppKey3() {
        return getSourceKey(appKey3, StringDecoder.decode(""), 1);
    }

    public int getSourceType() {
        // Returns 1 when withSourceType was never called on the builder.
        return sourceType;
    }

    public String getText3() {
        return text3;
    }

    public String getText12() {
        return text12;
    }

    public String getText6() {
        return text6;
    }

    public int getNumber1() {
        return number1;
    }

    public String getText14() {
        return text14;
    }

    public Map<String, List<String>> getExtraParams() {
        // Returns the live map, not a copy; writes through it reach every config and builder that
        // share it.
        return extraParams;
    }

    public String fetchAppKey4() {
        return getSourceKey(appKey4, StringDecoder.decode(""), 1);
    }

    private static boolean defaultAdsEnabled() {
        // This default and defaultAdEnabled are the only boolean defaults that return true.
        return true;
    }

    private static int defaultSessionTimeout() {
        // A default of 0 means clampSessionTimeout also yields 0 unless a positive timeout is set.
        return 0;
    }

    private static int defaultPageSize() {
        return 0;
    }

    private static boolean defaultVibrateEnabled() {
        return false;
    }

    private static boolean defaultLoggingEnabled() {
        return false;
    }

    private static int defaultMaxRetries() {
        // Negative, unlike every other numeric default in this class.
        return -1;
    }

    private static boolean defaultPushEnabled() {
        return false;
    }

    private static boolean defaultAnalyticsEnabled() {
        return false;
    }

    private static int defaultPriority() {
        return 0;
    }

    private static int defaultSourceType() {
        // Returns 1, the same value as DEFAULT_SOURCE_TYPE, but written as its own literal.
        return 1;
    }

    private static boolean defaultAdEnabled() {
        return true;
    }

    private static boolean defaultPreloadEnabled() {
        return false;
    }

    private static boolean defaultSoundEnabled() {
        return false;
    }

    private static LogConfigE[] defaultLogConfigs() {
        // Null stands for no log configs, as stored by build().
        return null;
    }

    /**
     * Mutable collector for every config field. Seventeen fields carry a companion set flag that
     * lets build() tell an explicit value from one never given; the remaining fields go to the
     * constructor as they stand. with methods return this, so calls chain and a later call for the
     * same field wins.
     */
    public static class AdSdkConfigBuilder {

        /** The host app's settings that the SDK's own config has no field for, by setter name. */
        private final Map<String, Object> hostSettings = new HashMap<>();

        public Map<String, Object> getHostSettings() {
            // Returns the live map, so callers may read or change it. build() never reads it, so
            // nothing stored here reaches the AdSdkConfig it creates.
            return hostSettings;
        }

        public AdSdkConfigBuilder setAppSecret(String appSecret) {
            // Unlike the other set methods, this one and setLauncherActivity write config fields
            // through their with methods instead of writing into hostSettings.
            return withAppSecret(appSecret);
        }

        public AdSdkConfigBuilder setLauncherActivity(Class<? extends Activity> activityClass) {
            // Sets activityClass, which the built config exposes through getActivityClass.
            return withActivityClass(activityClass);
        }

        public AdSdkConfigBuilder setDebug(boolean value) {
            // Each set method from here on stores its argument in hostSettings under its own
            // string key and overwrites any earlier value for that key. Primitive arguments are
            // boxed to Boolean or Integer.
            hostSettings.put("debug", value);
            return this;
        }

        public AdSdkConfigBuilder setNetMode(int value) {
            hostSettings.put("netMode", value);
            return this;
        }

        public AdSdkConfigBuilder setAppId(String value) {
            // Writes only to hostSettings; it sets neither appId1 nor any other id field read by
            // the fetch methods.
            hostSettings.put("appId", value);
            return this;
        }

        public AdSdkConfigBuilder setAppKey(String value) {
            // Writes only to hostSettings; none of the appKey fields change.
            hostSettings.put("appKey", value);
            return this;
        }

        public AdSdkConfigBuilder setWxAppId(String value) {
            hostSettings.put("wxAppId", value);
            return this;
        }

        public AdSdkConfigBuilder setWxAppSecret(String value) {
            hostSettings.put("wxAppSecret", value);
            return this;
        }

        public AdSdkConfigBuilder setUserAgreementUrl(String value) {
            hostSettings.put("userAgreementUrl", value);
            return this;
        }

        public AdSdkConfigBuilder setChannel(String value) {
            hostSettings.put("channel", value);
            return this;
        }

        public AdSdkConfigBuilder setPrivacyPolicyUrl(String value) {
            hostSettings.put("privacyPolicyUrl", value);
            return this;
        }

        public AdSdkConfigBuilder setVersionCode(int value) {
            hostSettings.put("versionCode", value);
            return this;
        }

        public AdSdkConfigBuilder setAppName(String value) {
            hostSettings.put("appName", value);
            return this;
        }

        public AdSdkConfigBuilder setEnvironment(int value) {
            hostSettings.put("environment", value);
            return this;
        }

        public AdSdkConfigBuilder setServerHost(String value) {
            hostSettings.put("serverHost", value);
            return this;
        }

        public AdSdkConfigBuilder setFlavor(String value) {
            hostSettings.put("flavor", value);
            return this;
        }

        public AdSdkConfigBuilder setDeviceIdSupplier(java.util.function.Supplier<String> value) {
            // Stores the supplier object without calling it. Whatever reads hostSettings decides
            // when to call it.
            hostSettings.put("deviceIdSupplier", value);
            return this;
        }

        public AdSdkConfigBuilder setEnableDefaultConfig(boolean value) {
            hostSettings.put("enableDefaultConfig", value);
            return this;
        }

        public AdSdkConfigBuilder setShowLog(boolean value) {
            hostSettings.put("showLog", value);
            return this;
        }

        public AdSdkConfigBuilder setAdAppId(String value) {
            hostSettings.put("adAppId", value);
            return this;
        }

        public AdSdkConfigBuilder setReviewMode(int value) {
            hostSettings.put("reviewMode", value);
            return this;
        }

        public AdSdkConfigBuilder setPrimaryIds(List<String> value) {
            // The list is stored by reference, so later changes to it remain visible through
            // hostSettings.
            hostSettings.put("primaryIds", value);
            return this;
        }

        public AdSdkConfigBuilder setSecondaryIds(List<String> value) {
            hostSettings.put("secondaryIds", value);
            return this;
        }

        public AdSdkConfigBuilder setAutoInit(boolean value) {
            hostSettings.put("autoInit", value);
            return this;
        }

        public AdSdkConfigBuilder setProductId(Integer value) {
            // Takes a boxed Integer, so a null argument is stored as a null value under its key.
            hostSettings.put("productId", value);
            return this;
        }

        public AdSdkConfigBuilder setTestDeviceId(String value) {
            hostSettings.put("testDeviceId", value);
            return this;
        }

        public AdSdkConfigBuilder setTestAccountId(String value) {
            hostSettings.put("testAccountId", value);
            return this;
        }
        /**
         * Zero until withSourceType runs. sourceTypeSet lets build() keep an explicit 0 instead of
         * replacing it with the default 1.
         */
        private int sourceType;
        private boolean sourceTypeSet;
        /**
         * Fields with no companion flag, like this one, reach the config as Java's zero value
         * (false, 0 or null) when never set.
         */
        private boolean flag1;
        private String text1;
        private String appId1;
        private String appId2;
        private String appId3;
        private String appId4;
        private String text2;
        private String text3;
        private String text4;
        private String text5;
        private String text6;
        private String text7;
        private String text8;
        private String text9;
        private int number1;
        private int number2;
        private String text10;
        private String text11;
        private SdkCore.Callback sdkCallback;
        private AdPlacement adPlacement;
        private String appId5;
        private String appKey1;
        private String appId6;
        private String appId7;
        private String appKey2;
        private String appSecret;
        private String appId8;
        private String appKey3;
        private String text12;
        private String appId9;
        private String appKey4;
        private String appId10;
        private String appId11;
        private String appKey5;
        private String appKey6;
        private String appId12;
        private String text13;
        private boolean adEnabled;
        private boolean adEnabledSet;
        private String extraTag;
        private boolean extraTagSet;
        private String appKeyName;
        private boolean appKeyNameSet;
        private List<String> list1;
        private List<String> list2;
        private boolean flag2;
        private boolean flag3;
        private String text14;
        private String text15;
        private String appId13;
        private String appId14;
        private String text16;
        private String appId15;
        private boolean flag4;
        private String text17;
        private String text18;
        private String extraData;
        private String text19;
        private boolean flag5;
        private boolean soundEnabled;
        private boolean soundEnabledSet;
        /**
         * Without maxRetriesSet, an explicit 0 could not be told apart from never set, and build()
         * would turn it into -1.
         */
        private int maxRetries;
        private boolean maxRetriesSet;
        private boolean loggingEnabled;
        private boolean loggingEnabledSet;
        private boolean preloadEnabled;
        private boolean preloadEnabledSet;
        private String text20;
        private boolean vibrateEnabled;
        private boolean vibrateEnabledSet;
        private int number3;
        private Class<? extends AdComponent> componentClass;
        private Class<? extends AdHandler> handlerClass;
        private ValueProvider<String> textProvider;
        private StateProvider<Boolean> boolProvider;
        private AdListener adListener;
        private AdCallback adCallback;
        private Class<? extends Activity> activityClass;
        private Class<? extends TaskDispatcher<Runnable>> dispatcherClass;
        private AdExtraConfig adExtraConfig;
        private String text21;
        private String text22;
        private LogConfigE[] logConfigs;
        private boolean logConfigsSet;
        private boolean flag6;
        private int pageSize;
        private boolean pageSizeSet;
        private List<String> list3;
        private int priority;
        private boolean prioritySet;
        private LoadListener loadListener;
        private boolean adsEnabled;
        private boolean adsEnabledSet;
        private boolean pushEnabled;
        private boolean pushEnabledSet;
        private boolean analyticsEnabled;
        private boolean analyticsEnabledSet;
        private ShowListener showListener;
        private int sessionTimeout;
        private boolean sessionTimeoutSet;
        /**
         * withExtraParams(null) still marks this as set, so a null map is passed to the config
         * instead of a fresh HashMap.
         */
        private Map<String, List<String>> extraParams;
        private boolean extraParamsSet;

        public AdSdkConfigBuilder withSourceType(int sourceType) {
            this.sourceType = sourceType;
            // Marking the flag is what makes build() use this value even when it is 0.
            sourceTypeSet = true;
            return this;
        }

        public AdSdkConfigBuilder withFlag1(boolean flag1) {
            this.flag1 = flag1;
            return this;
        }

        public AdSdkConfigBuilder withText1(String text1) {
            this.text1 = text1;
            return this;
        }

        public AdSdkConfigBuilder withAppId1(String appId1) {
            this.appId1 = appId1;
            return this;
        }

        public AdSdkConfigBuilder withAppId2(String appId2) {
            this.appId2 = appId2;
            return this;
        }

        public AdSdkConfigBuilder withAppId3(String appId3) {
            this.appId3 = appId3;
            return this;
        }

        public AdSdkConfigBuilder withAppId4(String appId4) {
            this.appId4 = appId4;
            return this;
        }

        public AdSdkConfigBuilder withText2(String text2) {
            this.text2 = text2;
            return this;
        }

        public AdSdkConfigBuilder withText3(String text3) {
            this.text3 = text3;
            return this;
        }

        public AdSdkConfigBuilder withText4(String text4) {
            this.text4 = text4;
            return this;
        }

        public AdSdkConfigBuilder withText5(String text5) {
            this.text5 = text5;
            return this;
        }

        public AdSdkConfigBuilder withText6(String text6) {
            this.text6 = text6;
            return this;
        }

        public AdSdkConfigBuilder withText7(String text7) {
            this.text7 = text7;
            return this;
        }

        public AdSdkConfigBuilder withText8(String text8) {
            this.text8 = text8;
            return this;
        }

        public AdSdkConfigBuilder withText9(String text9) {
            this.text9 = text9;
            return this;
        }

        public AdSdkConfigBuilder withNumber1(int number1) {
            this.number1 = number1;
            return this;
        }

        public AdSdkConfigBuilder withNumber2(int number2) {
            this.number2 = number2;
            return this;
        }

        public AdSdkConfigBuilder withText10(String text10) {
            this.text10 = text10;
            return this;
        }

        public AdSdkConfigBuilder withText11(String text11) {
            this.text11 = text11;
            return this;
        }

        public AdSdkConfigBuilder withSdkCallback(SdkCore.Callback sdkCallback) {
            this.sdkCallback = sdkCallback;
            return this;
        }

        public AdSdkConfigBuilder withAdPlacement(AdPlacement adPlacement) {
            this.adPlacement = adPlacement;
            return this;
        }

        public AdSdkConfigBuilder withAppId5(String appId5) {
            this.appId5 = appId5;
            return this;
        }

        public AdSdkConfigBuilder withAppKey1(String appKey1) {
            this.appKey1 = appKey1;
            return this;
        }

        public AdSdkConfigBuilder withAppId6(String appId6) {
            this.appId6 = appId6;
            return this;
        }

        public AdSdkConfigBuilder withAppId7(String appId7) {
            this.appId7 = appId7;
            return this;
        }

        public AdSdkConfigBuilder withAppKey2(String appKey2) {
            this.appKey2 = appKey2;
            return this;
        }

        public AdSdkConfigBuilder withAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public AdSdkConfigBuilder withAppId8(String appId8) {
            this.appId8 = appId8;
            return this;
        }

        public AdSdkConfigBuilder withAppKey3(String appKey3) {
            this.appKey3 = appKey3;
            return this;
        }

        public AdSdkConfigBuilder withText12(String text12) {
            this.text12 = text12;
            return this;
        }

        public AdSdkConfigBuilder withAppId9(String appId9) {
            this.appId9 = appId9;
            return this;
        }

        public AdSdkConfigBuilder withAppKey4(String appKey4) {
            this.appKey4 = appKey4;
            return this;
        }

        public AdSdkConfigBuilder withAppId10(String appId10) {
            this.appId10 = appId10;
            return this;
        }

        public AdSdkConfigBuilder withAppId11(String appId11) {
            this.appId11 = appId11;
            return this;
        }

        public AdSdkConfigBuilder withAppKey5(String appKey5) {
            this.appKey5 = appKey5;
            return this;
        }

        public AdSdkConfigBuilder withAppKey6(String appKey6) {
            this.appKey6 = appKey6;
            return this;
        }

        public AdSdkConfigBuilder withAppId12(String appId12) {
            this.appId12 = appId12;
            return this;
        }

        public AdSdkConfigBuilder withText13(String text13) {
            this.text13 = text13;
            return this;
        }

        public AdSdkConfigBuilder withAdEnabled(boolean adEnabled) {
            this.adEnabled = adEnabled;
            // An explicit false is kept, where an unset field would become the default true.
            adEnabledSet = true;
            return this;
        }

        public AdSdkConfigBuilder withExtraTag(String extraTag) {
            this.extraTag = extraTag;
            // The flag is set even for a null argument, so a null tag overrides the decoded
            // default.
            extraTagSet = true;
            return this;
        }

        public AdSdkConfigBuilder withAppKeyName(String appKeyName) {
            this.appKeyName = appKeyName;
            // The flag is set even for a null argument, so a null name overrides the decoded
            // default.
            appKeyNameSet = true;
            return this;
        }

        public AdSdkConfigBuilder withList1(List<String> list1) {
            this.list1 = list1;
            return this;
        }

        public AdSdkConfigBuilder withList2(List<String> list2) {
            this.list2 = list2;
            return this;
        }

        public AdSdkConfigBuilder withFlag2(boolean flag2) {
            this.flag2 = flag2;
            return this;
        }

        public AdSdkConfigBuilder withFlag3(boolean flag3) {
            this.flag3 = flag3;
            return this;
        }

        public AdSdkConfigBuilder withText14(String text14) {
            this.text14 = text14;
            return this;
        }

        public AdSdkConfigBuilder withText15(String text15) {
            this.text15 = text15;
            return this;
        }

        public AdSdkConfigBuilder withAppId13(String appId13) {
            this.appId13 = appId13;
            return this;
        }

        public AdSdkConfigBuilder withAppId14(String appId14) {
            this.appId14 = appId14;
            return this;
        }

        public AdSdkConfigBuilder withText16(String text16) {
            this.text16 = text16;
            return this;
        }

        public AdSdkConfigBuilder withAppId15(String appId15) {
            this.appId15 = appId15;
            return this;
        }

        public AdSdkConfigBuilder withFlag4(boolean flag4) {
            this.flag4 = flag4;
            return this;
        }

        public AdSdkConfigBuilder withText17(String text17) {
            this.text17 = text17;
            return this;
        }

        public AdSdkConfigBuilder withText18(String text18) {
            this.text18 = text18;
            return this;
        }

        public AdSdkConfigBuilder withExtraData(String extraData) {
            this.extraData = extraData;
            return this;
        }

        public AdSdkConfigBuilder withText19(String text19) {
            this.text19 = text19;
            return this;
        }

        public AdSdkConfigBuilder withFlag5(boolean flag5) {
            this.flag5 = flag5;
            return this;
        }

        public AdSdkConfigBuilder withSoundEnabled(boolean soundEnabled) {
            this.soundEnabled = soundEnabled;
            soundEnabledSet = true;
            return this;
        }

        public AdSdkConfigBuilder withMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            // Example: withMaxRetries(0) yields 0 in the built config, while never calling it
            // yields -1.
            maxRetriesSet = true;
            return this;
        }

        public AdSdkConfigBuilder withLoggingEnabled(boolean loggingEnabled) {
            this.loggingEnabled = loggingEnabled;
            loggingEnabledSet = true;
            return this;
        }

        public AdSdkConfigBuilder withPreloadEnabled(boolean preloadEnabled) {
            this.preloadEnabled = preloadEnabled;
            preloadEnabledSet = true;
            return this;
        }

        public AdSdkConfigBuilder withText20(String text20) {
            this.text20 = text20;
            return this;
        }

        public AdSdkConfigBuilder withVibrateEnabled(boolean vibrateEnabled) {
            this.vibrateEnabled = vibrateEnabled;
            vibrateEnabledSet = true;
            return this;
        }

        public AdSdkConfigBuilder withNumber3(int number3) {
            this.number3 = number3;
            return this;
        }

        public AdSdkConfigBuilder withComponentClass(Class<? extends AdComponent> componentClass) {
            this.componentClass = componentClass;
            return this;
        }

        public AdSdkConfigBuilder withHandlerClass(Class<? extends AdHandler> handlerClass) {
            this.handlerClass = handlerClass;
            return this;
        }

        public AdSdkConfigBuilder withTextProvider(ValueProvider<String> textProvider) {
            this.textProvider = textProvider;
            return this;
        }

        public AdSdkConfigBuilder withBoolProvider(StateProvider<Boolean> boolProvider) {
            this.boolProvider = boolProvider;
            return this;
        }

        public AdSdkConfigBuilder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdSdkConfigBuilder withAdCallback(AdCallback adCallback) {
            this.adCallback = adCallback;
            return this;
        }

        public AdSdkConfigBuilder withActivityClass(Class<? extends Activity> activityClass) {
            this.activityClass = activityClass;
            return this;
        }

        public AdSdkConfigBuilder withDispatcherClass(Class<? extends TaskDispatcher<Runnable>> dispatcherClass) {
            this.dispatcherClass = dispatcherClass;
            return this;
        }

        public AdSdkConfigBuilder withAdExtraConfig(AdExtraConfig adExtraConfig) {
            this.adExtraConfig = adExtraConfig;
            return this;
        }

        public AdSdkConfigBuilder withText21(String text21) {
            this.text21 = text21;
            return this;
        }

        public AdSdkConfigBuilder withText22(String text22) {
            this.text22 = text22;
            return this;
        }

        public AdSdkConfigBuilder withLogConfigs(LogConfigE[] logConfigs) {
            // The array is stored by reference, and build() and toBuilder pass that same array on.
            this.logConfigs = logConfigs;
            logConfigsSet = true;
            return this;
        }

        public AdSdkConfigBuilder withFlag6(boolean flag6) {
            this.flag6 = flag6;
            return this;
        }

        public AdSdkConfigBuilder withPageSize(int pageSize) {
            this.pageSize = pageSize;
            pageSizeSet = true;
            return this;
        }

        public AdSdkConfigBuilder withList3(List<String> list3) {
            this.list3 = list3;
            return this;
        }

        public AdSdkConfigBuilder withPriority(int priority) {
            this.priority = priority;
            prioritySet = true;
            return this;
        }

        public AdSdkConfigBuilder withLoadListener(LoadListener loadListener) {
            this.loadListener = loadListener;
            return this;
        }

        public AdSdkConfigBuilder withAdsEnabled(boolean adsEnabled) {
            this.adsEnabled = adsEnabled;
            adsEnabledSet = true;
            return this;
        }

        public AdSdkConfigBuilder withPushEnabled(boolean pushEnabled) {
            this.pushEnabled = pushEnabled;
            pushEnabledSet = true;
            return this;
        }

        public AdSdkConfigBuilder withAnalyticsEnabled(boolean analyticsEnabled) {
            this.analyticsEnabled = analyticsEnabled;
            analyticsEnabledSet = true;
            return this;
        }

        public AdSdkConfigBuilder withShowListener(ShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public AdSdkConfigBuilder withSessionTimeout(int sessionTimeout) {
            // Stored as given; clamping happens only in the built config's clampSessionTimeout.
            this.sessionTimeout = sessionTimeout;
            sessionTimeoutSet = true;
            return this;
        }

        public AdSdkConfigBuilder withExtraParams(Map<String, List<String>> extraParams) {
            // The map is stored by reference, and the built config writes into it through
            // putExtraParam.
            this.extraParams = extraParams;
            extraParamsSet = true;
            return this;
        }

        /**
         * Resolves each flagged field to its own value or the static default, then passes
         * everything to the constructor by position. The builder is left unchanged, so two build()
         * calls produce configs that share list, array, listener and map references, except that
         * each build without withExtraParams gets its own fresh HashMap.
         */
        public AdSdkConfig build() {
            // Example: a builder that never called withSourceType yields 1, while
            // withSourceType(0) yields 0.
            int sourceType = !sourceTypeSet ? AdSdkConfig.getDefaultSourceType() : this.sourceType;
            boolean adEnabled = !adEnabledSet ? AdSdkConfig.getDefaultAdEnabled() : this.adEnabled;
            String extraTag = !extraTagSet ? AdSdkConfig.getDefaultExtraTag() : this.extraTag;
            String appKeyName = !appKeyNameSet ? AdSdkConfig.getDefaultAppKeyName() : this.appKeyName;
            boolean soundEnabled = !soundEnabledSet ? AdSdkConfig.getDefaultSoundEnabled() : this.soundEnabled;
            int maxRetries = !maxRetriesSet ? AdSdkConfig.getDefaultMaxRetries() : this.maxRetries;
            boolean loggingEnabled = !loggingEnabledSet
                    ? AdSdkConfig.getDefaultLoggingEnabled() : this.loggingEnabled;
            boolean preloadEnabled = !preloadEnabledSet
                    ? AdSdkConfig.getDefaultPreloadEnabled() : this.preloadEnabled;
            boolean vibrateEnabled = !vibrateEnabledSet
                    ? AdSdkConfig.getDefaultVibrateEnabled() : this.vibrateEnabled;
            LogConfigE[] logConfigs = !logConfigsSet ? AdSdkConfig.getDefaultLogConfigs() : this.logConfigs;
            int pageSize = !pageSizeSet ? AdSdkConfig.getDefaultPageSize() : this.pageSize;
            int priority = !prioritySet ? AdSdkConfig.getDefaultPriority() : this.priority;
            boolean adsEnabled = !adsEnabledSet ? AdSdkConfig.getDefaultAdsEnabled() : this.adsEnabled;
            boolean pushEnabled = !pushEnabledSet ? AdSdkConfig.getDefaultPushEnabled() : this.pushEnabled;
            boolean analyticsEnabled = !analyticsEnabledSet
                    ? AdSdkConfig.getDefaultAnalyticsEnabled() : this.analyticsEnabled;
            int sessionTimeout = !sessionTimeoutSet
                    ? AdSdkConfig.getDefaultSessionTimeout() : this.sessionTimeout;
            // A raw Map local, because getDefaultExtraParams returns a raw Map.
            Map extraParams = !extraParamsSet ? AdSdkConfig.getDefaultExtraParams() : this.extraParams;
            // Arguments must stay in the constructor's parameter order. Many neighbouring
            // parameters share the String type, so a swap compiles without error and silently
            // exchanges values.
            return new AdSdkConfig(sourceType, flag1, text1, appId1, appId2, appId3, appId4, text2, text3,
                    text4, text5, text6, text7, text8, text9, number1, number2, text10, text11, sdkCallback,
                    adPlacement, appId5, appKey1, appId6, appId7, appKey2, appSecret, appId8, appKey3, text12,
                    appId9, appKey4, appId10, appId11, appKey5, appKey6, appId12, text13, adEnabled, extraTag,
                    appKeyName, list1, list2, flag2, flag3, text14, text15, appId13, appId14, text16, appId15,
                    flag4, text17, text18, extraData, text19, flag5, soundEnabled, maxRetries, loggingEnabled,
                    preloadEnabled, text20, vibrateEnabled, number3, componentClass, handlerClass, textProvider,
                    boolProvider, adListener, adCallback, activityClass, dispatcherClass, adExtraConfig, text21,
                    text22, logConfigs, flag6, pageSize, list3, priority, loadListener, adsEnabled, pushEnabled,
                    analyticsEnabled, showListener, sessionTimeout, extraParams);
        }

        @Override
        public String toString() {
            // Prints the builder's raw fields, not resolved defaults. For example, sourceType
            // shows 0 before withSourceType even though build() would use 1. Set flags and
            // hostSettings are left out, and Arrays.deepToString prints the text null when no log
            // configs were given.
            return StringDecoder.decode("") + sourceType
                    + StringDecoder.decode("") + flag1
                    + StringDecoder.decode("") + text1
                    + StringDecoder.decode("") + appId1
                    + StringDecoder.decode("") + appId2
                    + StringDecoder.decode("") + appId3
                    + StringDecoder.decode("") + appId4
                    + StringDecoder.decode("") + text2
                    + StringDecoder.decode("") + text3
                    + StringDecoder.decode("") + text4
                    + StringDecoder.decode("") + text5
                    + StringDecoder.decode("") + text6
                    + StringDecoder.decode("") + text7
                    + StringDecoder.decode("") + text8
                    + StringDecoder.decode("") + text9
                    + StringDecoder.decode("") + number1
                    + StringDecoder.decode("") + number2
                    + StringDecoder.decode("") + text10
                    + StringDecoder.decode("") + text11
                    + StringDecoder.decode("") + sdkCallback
                    + StringDecoder.decode("") + adPlacement
                    + StringDecoder.decode("") + appId5
                    + StringDecoder.decode("") + appKey1
                    + StringDecoder.decode("") + appId6
                    + StringDecoder.decode("") + appId7
                    + StringDecoder.decode("") + appKey2
                    + StringDecoder.decode("") + appSecret
                    + StringDecoder.decode("") + appId8
                    + StringDecoder.decode("") + appKey3
                    + StringDecoder.decode("") + text12
                    + StringDecoder.decode("") + appId9
                    + StringDecoder.decode("") + appKey4
                    + StringDecoder.decode("") + appId10
                    + StringDecoder.decode("") + appId11
                    + StringDecoder.decode("") + appKey5
                    + StringDecoder.decode("") + appKey6
                    + StringDecoder.decode("") + appId12
                    + StringDecoder.decode("") + text13
                    + StringDecoder.decode("") + adEnabled
                    + StringDecoder.decode("") + extraTag
                    + StringDecoder.decode("") + appKeyName
                    + StringDecoder.decode("") + list1
                    + StringDecoder.decode("") + list2
                    + StringDecoder.decode("") + flag2
                    + StringDecoder.decode("") + flag3
                    + StringDecoder.decode("") + text14
                    + StringDecoder.decode("") + text15
                    + StringDecoder.decode("") + appId13
                    + StringDecoder.decode("") + appId14
                    + StringDecoder.decode("") + text16
                    + StringDecoder.decode("") + appId15
                    + StringDecoder.decode("") + flag4
                    + StringDecoder.decode("") + text17
                    + StringDecoder.decode("") + text18
                    + StringDecoder.decode("") + extraData
                    + StringDecoder.decode("") + text19
                    + StringDecoder.decode("") + flag5
                    + StringDecoder.decode("") + soundEnabled
                    + StringDecoder.decode("") + maxRetries
                    + StringDecoder.decode("") + loggingEnabled
                    + StringDecoder.decode("") + preloadEnabled
                    + StringDecoder.decode("") + text20
                    + StringDecoder.decode("") + vibrateEnabled
                    + StringDecoder.decode("") + number3
                    + StringDecoder.decode("") + componentClass
                    + StringDecoder.decode("") + handlerClass
                    + StringDecoder.decode("") + textProvider
                    + StringDecoder.decode("") + boolProvider
                    + StringDecoder.decode("") + adListener
                    + StringDecoder.decode("") + adCallback
                    + StringDecoder.decode("") + activityClass
                    + StringDecoder.decode("") + dispatcherClass
                    + StringDecoder.decode("") + adExtraConfig
                    + StringDecoder.decode("") + text21
                    + StringDecoder.decode("") + text22
                    + StringDecoder.decode("") + Arrays.deepToString(logConfigs)
                    + StringDecoder.decode("") + flag6
                    + StringDecoder.decode("") + pageSize
                    + StringDecoder.decode("") + list3
                    + StringDecoder.decode("") + priority
                    + StringDecoder.decode("") + loadListener
                    + StringDecoder.decode("") + adsEnabled
                    + StringDecoder.decode("") + pushEnabled
                    + StringDecoder.decode("") + analyticsEnabled
                    + StringDecoder.decode("") + showListener
                    + StringDecoder.decode("") + sessionTimeout
                    + StringDecoder.decode("") + extraParams
                    + StringDecoder.decode("");
        }
    }
}
