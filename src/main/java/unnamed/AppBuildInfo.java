/*
 * Holds fixed build constants for a non-debug release build: its version code, version name and
 * application id.
 */
package unnamed;

public final class AppBuildInfo {

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 312;

    public static final String VERSION_NAME = "3.1.2";

    public static final String APPLICATION_ID = "com.example.tool.web";

}
