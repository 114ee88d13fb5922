/*
 * Plain public fields filled by whoever builds the chain, each with a getter that returns it
 * unchanged. Nothing here checks or defaults them, so unset references stay null and unset numbers
 * stay 0.
 */
package unnamed;

import android.content.Context;

import com.xiang.yun.major.adcore.core.XYAdHandler;

/** What an AdChain is built from. */
public class ChainParams {
    public XYAdHandler handler;
    public String slotId;
    public int loadMode;
    public String adType;
    public String placementId;
    public AdCallback callback;
    /**
     * The reporter is held under the name config, and getConfig returns it.
     */
    public AdReporter config;
    public Context context;
    public int priority;
    public AdConfig adConfig;
    public boolean parallel;
    public boolean cached;
    public String sceneTag;
    public int bidType;

    /** The slot's ad config. */
    public static class AdConfig {
    }

    public XYAdHandler getHandler() { return handler; }
    public String getSlotId() { return slotId; }
    public int getLoadMode() { return loadMode; }
    public String getAdType() { return adType; }
    public String getPlacementId() { return placementId; }
    public AdCallback getCallback() { return callback; }
    public AdReporter getConfig() { return config; }
    public Context getContext() { return context; }
    public int getPriority() { return priority; }
    public AdConfig getAdConfig() { return adConfig; }
    public boolean isParallel() { return parallel; }
    public boolean isCached() { return cached; }
    public String getSceneTag() { return sceneTag; }
    public int getBidType() { return bidType; }
}
