package com.xiang.yun.major.adcore.core;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import unnamed.AdTimer;
import unnamed.PriceHelper;

/**
 * Stand-in for the ad SDK's handler of one ad position (com.xiang.yun ad core, not served): it
 * keeps the position's cached loaders, shown slots, reports and prices in memory.
 */
public class XYAdHandler {
    private final String productId;
    private final String positionId;
    private final int positionType;
    private final String requestId = UUID.randomUUID().toString();
    private final Map<String, List<AdLoader>> cachedLoaders = new LinkedHashMap<>();
    private final Set<String> shownSlots = new HashSet<>();
    private final Map<String, PriceHelper.PriceInfo> prices = new HashMap<>();
    private final List<String> reports = new ArrayList<>();
    private AdTimer adTimer;
    private boolean cacheEnabled = true;

    public XYAdHandler(String productId, String positionId, int positionType) {
        this.productId = productId;
        this.positionId = positionId;
        this.positionType = positionType;
    }

    /** Gathers the bid prices of one request. */
    public static class PriceCollector {
        public final XYAdHandler handler;
        public final List<PriceHelper.PriceInfo> prices = new ArrayList<>();

        public PriceCollector(XYAdHandler handler) {
            this.handler = handler;
        }

        public void add(PriceHelper.PriceInfo priceInfo) {
            prices.add(priceInfo);
        }
    }

    public String getProductId() { return productId; }
    public String getPositionId() { return positionId; }
    public String getPositionKey() { return positionId; }
    public int getPositionType() { return positionType; }
    public String getRequestId() { return requestId; }
    public String getCacheKey() { return productId + "_" + positionId; }
    public boolean isCacheEnabled() { return cacheEnabled; }
    public void setCacheEnabled(boolean cacheEnabled) { this.cacheEnabled = cacheEnabled; }
    public AdTimer getAdTimer() { return adTimer; }
    public void setAdTimer(AdTimer adTimer) { this.adTimer = adTimer; }
    public boolean canShow(String slotId) { return !shownSlots.contains(slotId); }
    public void markShown(String slotId) { shownSlots.add(slotId); }
    public void report(String status, AdLoader loader) { reports.add(status + ":" + loader.getPositionId()); }
    public List<String> getReports() { return reports; }
    public void setPriceInfo(String slotId, PriceHelper.PriceInfo priceInfo) { prices.put(slotId, priceInfo); }
    public PriceHelper.PriceInfo getPriceInfo(String slotId) { return prices.get(slotId); }

    public void cacheLoader(String slotId, AdLoader loader) {
        List<AdLoader> loaders = cachedLoaders.get(slotId);
        if (loaders == null) cachedLoaders.put(slotId, loaders = new ArrayList<>());
        loader.adHandler = this;
        loader.cached = true;
        loaders.add(loader);
    }

    /** The cached loader with the given ad id in the slot, taken out of the cache unless mode is 0. */
    public AdLoader findCachedLoader(String adId, String slotId, int mode) {
        List<AdLoader> loaders = cachedLoaders.get(slotId);
        if (loaders != null) {
            for (AdLoader loader : loaders) {
                if (adId.equals(loader.getPositionId())) {
                    if (mode != 0) loaders.remove(loader);
                    return loader;
                }
            }
        }
        return null;
    }

    /** The best cached loader of any slot; taken out of the cache when lockNextLoad is set. */
    public AdLoader obtainLoader(boolean lockNextLoad, boolean allowAdd) {
        AdLoader best = null;
        List<AdLoader> owner = null;
        for (List<AdLoader> loaders : cachedLoaders.values()) {
            for (AdLoader loader : loaders) {
                if (best == null || loader.getEcpm() > best.getEcpm()) {
                    best = loader;
                    owner = loaders;
                }
            }
        }
        if (best != null && lockNextLoad) owner.remove(best);
        return best;
    }
}
