/*
 * One eagerly created, process-wide holder of ecpm settings; its public fields are written
 * directly and read through the getters.
 */
package unnamed;

/** The user and app settings that the ecpm provider answers from. */
public final class UserInfoHolder {
    private static final UserInfoHolder INSTANCE = new UserInfoHolder();
    /**
     * volatile makes each write visible to other threads, but a reader can see some fields from an
     * older update; unset fields read as false or null.
     */
    public volatile boolean enabled;
    public volatile boolean testMode;
    public volatile String appId;
    public volatile String channel;
    public volatile EcpmInfo info;
    public volatile String routeUrl;
    public volatile String version;

    public static UserInfoHolder getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() { return enabled; }
    public boolean isTestMode() { return testMode; }
    public String getAppId() { return appId; }
    public String getChannel() { return channel; }
    public EcpmInfo getInfo() { return info; }
    public String getRouteUrl() { return routeUrl; }
    public String getVersion() { return version; }
}
