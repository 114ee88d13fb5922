package com.xiang.yun.major.adcore.ad.data;

/** Stand-in for the ad SDK's position config (com.xiang.yun ad core, not served). */
public class PositionConfigBean {
    /** One ad source of a position: its network and the network's own placement id. */
    public static class PositionConfigItem {
        public String sourceType;
        public String placementId;

        public String getSourceType() { return sourceType; }

        public String getPlacementId() { return placementId; }
    }
}
