package unnamed;

import java.util.UUID;

/** The ad SDK's entry point. */
public final class SdkCore {
    private static volatile boolean debug;
    private static String uid;

    private SdkCore() {
    }

    /** Told of the SDK's events. */
    public interface Callback {
    }

    public static boolean isDebug() {
        return debug;
    }

    /** The id of this install, made once. */
    public static synchronized String getUid() {
        if (uid == null) {
            uid = UUID.randomUUID().toString();
        }
        return uid;
    }
}
