/*
 * A process-wide singleton holding a stat switch, one shared BannerHelper and a thread-safe
 * failure count per ad type.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The app's ad settings and the failures counted per ad type. */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private volatile boolean statEnabled;
    private final BannerHelper bannerHelper = new BannerHelper();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public BannerHelper getBannerHelper() {
        return bannerHelper;
    }

    public boolean isStatEnabled() {
        return statEnabled;
    }

    public void setStatEnabled(boolean statEnabled) {
        this.statEnabled = statEnabled;
    }

    public void recordFailure(String adType) {
        // merge starts a type at 1 and adds 1 on each later call, so three failures of "banner"
        // give 3, while a type never recorded reads 0.
        failures.merge(adType, 1, Integer::sum);
    }

    public int getFailureCount(String adType) {
        return failures.getOrDefault(adType, 0);
    }
}
