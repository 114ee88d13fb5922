/*
 * A static holder for the ad SDK's config, debug flag, app id and install id. init serves the main
 * process and also sets the debug flag, while initSdk only stores the config.
 */
package unnamed;

import java.util.UUID;

/** The ad SDK's entry point. */
public final class SdkCore {
    private static volatile boolean debug;
    private static String uid;
    private static String appId;
    private static AdSdkConfig config;

    private SdkCore() {
    }

    /** Told of the SDK's events. */
    public interface Callback {
    }

    /** The app id a debug build reports to the ad SDK. */
    public static void withAppId(String id) {
        appId = id;
    }

    /** Sets the SDK up for the app's main process. */
    public static void init(android.app.Application application, AdSdkConfig adSdkConfig) {
        initSdk(application, adSdkConfig);
        // Debug is set after the config and only here, so a process set up through initSdk alone
        // always reads false.
        debug = BuildFlags.isDebug();
    }

    /** Sets the SDK up for another process of the app. */
    public static void initSdk(android.app.Application application, AdSdkConfig adSdkConfig) {
        config = adSdkConfig;
    }

    public static AdSdkConfig getConfig() {
        return config;
    }

    public static boolean isDebug() {
        return debug;
    }

    /** The id of this install, made once. */
    public static synchronized String getUid() {
        // The id is kept only in memory, so each process start makes a new random UUID;
        // synchronized stops concurrent first callers from getting different ids.
        if (uid == null) {
            uid = UUID.randomUUID().toString();
        }
        return uid;
    }
}
