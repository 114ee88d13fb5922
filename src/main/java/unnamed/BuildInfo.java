/*
 * Compile-time constants describing a release build with debugging turned off.
 */
package unnamed;

public final class BuildInfo {
    public static final boolean debugEnabled = false;
    public static final String buildType = "release";
    public static final int versionCode = 360;
    public static final String versionName = "3.6.0";
    public static final String packageName = "com.blizzard.tool.utils";
}
