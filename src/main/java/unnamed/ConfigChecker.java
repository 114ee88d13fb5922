/*
 * check only logs warnings through Checks.warnIf for an empty app id or channel, and it never
 * throws or stops start-up.
 */
package unnamed;

import android.text.TextUtils;

public final class ConfigChecker {
    private ConfigChecker() {
    }

    /** Warns about the settings the tracker cannot report without. */
    public static void check(InitConfig config) {
        Checks.warnIf(TextUtils.isEmpty(config.getAppIdentifier()), "App id is empty");
        Checks.warnIf(TextUtils.isEmpty(config.channel), "Channel is empty");
    }
}
