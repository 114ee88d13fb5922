package com.xiang.yun.major.adcore.ad.loader;

import com.xiang.yun.major.adcore.core.XYAdHandler;

import unnamed.AdChain;
import unnamed.PriceHelper;

/**
 * Stand-in for the ad SDK's base loader (com.xiang.yun ad core, not served): one ad source of a
 * slot, a node of its AdChain. It keeps its price, state flags and links; it loads nothing itself.
 */
public class AdLoader {
    public boolean dispatched;
    public boolean finished;
    public boolean success;
    public boolean consumed;
    public final Placement placement = new Placement();
    public String positionId;
    public double ecpm;
    public int weight;
    public int priorityLevel;
    public int status;
    public boolean invalid;
    public boolean cached;
    public XYAdHandler adHandler;
    public String slotId;
    public PriceHelper.PriceInfo priceInfo;
    private final AdSource source = new AdSource();
    private AdLoader next;
    private AdLoader prev;
    private AdChain chain;
    private int chainIndex;
    private int flags;
    private boolean forced;

    /** The placement an ad source is forced to, where the debug setting names one. */
    public static class Placement {
        private String placementId;

        public String getPlacementId() { return placementId; }

        public void setPlacementId(String placementId) { this.placementId = placementId; }
    }

    /** The ad network a loader asks. */
    public static class AdSource {
        public String sourceType;

        public String getSourceType() { return sourceType; }
    }

    /** What the SDK reports of a loader's ad. */
    public class StatisticsAdBean {
        public String getAdId() { return positionId; }
        public String getSourceId() { return source.sourceType; }
        public double getPrice() { return ecpm; }
        public int getStatus() { return status; }
    }

    public AdLoader getNext() { return next; }
    public AdLoader getNextLoader() { return next; }
    public void setNext(AdLoader next) { this.next = next; }
    public AdLoader getPrev() { return prev; }
    public void setPrev(AdLoader prev) { this.prev = prev; }
    public AdChain getChain() { return chain; }
    public void setChain(AdChain chain) { this.chain = chain; }
    public void setChainIndex(int chainIndex) { this.chainIndex = chainIndex; }
    public int getChainIndex() { return chainIndex; }
    public double getEcpm() { return ecpm; }
    public int getWeight() { return weight; }
    public int getPriorityLevel() { return priorityLevel; }
    public String getPositionId() { return positionId; }
    public String getPlacementCode() { return placement.getPlacementId(); }
    public String getName() { return getClass().getSimpleName(); }
    public String getTag() { return getName() + "@" + positionId; }
    public int getStyle() { return 0; }
    public int getStatus() { return status; }
    public String getSlotId() { return slotId; }
    public XYAdHandler getAdHandler() { return adHandler; }
    public AdSource getSource() { return source; }
    public StatisticsAdBean getStatisticsAdBean() { return new StatisticsAdBean(); }
    public boolean isInvalid() { return invalid; }
    public boolean isUsable() { return !invalid; }
    public boolean isCached() { return cached; }
    public boolean hasFlag(int flag) { return (flags & flag) != 0; }
    public void addFlag(int flag) { flags |= flag; }
    public void setForced(boolean forced) { this.forced = forced; }
    public boolean isForced() { return forced; }
    public void activate() { status = 1; }
    public void prepareDispatch() { consumed = true; }
    public void applyPrice(PriceHelper.PriceInfo priceInfo, Object extra) { this.priceInfo = priceInfo; }

    /** Frees the loader for reuse: unlinked and back to its first state. */
    public void recycle() {
        next = prev = null;
        chain = null;
        dispatched = finished = success = consumed = false;
        status = 0;
    }

    /** Destroys this loader and the ones linked after it. */
    public void destroy() {
        AdLoader following = next;
        recycle();
        invalid = true;
        if (following != null) following.destroy();
    }
}
