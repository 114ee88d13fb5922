/*
 * Keeps one process-wide ConcurrentHashMap, handed out by the getter for callers to read and fill
 * directly. Keys are stored exactly as given, with no case change here.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The ad config the server sent, by upper-case source name. */
public final class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();
    private final Map<String, AdSourceIDConfig> adSourceIdConfigs = new ConcurrentHashMap<>();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public Map<String, AdSourceIDConfig> getAdSourceIdConfigs() {
        return adSourceIdConfigs;
    }
}
