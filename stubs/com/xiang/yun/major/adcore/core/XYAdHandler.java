/*
 * Keeps one ad position's state in memory: cached loaders grouped by slot id in insertion order,
 * the ids of slots already shown, reports as "status:positionId" strings, and prices per slot.
 * With the Activity constructor the position comes from the request, and the reporter supplies the
 * ad container. Load posts to the main thread and answers the listener with a failure when the
 * position is empty and with loaded otherwise. Show adds a grey text view that removes itself and
 * calls onAdClosed when tapped, and destroy removes it and drops the listener. obtainLoader
 * returns the highest-eCPM cached loader across all slots, the earliest one on a tie.
 */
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

    private android.app.Activity activity;
    private unnamed.AdReporter reporter;
    private unnamed.AdEventListener listener;
    private android.view.View shown;

    public XYAdHandler(String productId, String positionId, int positionType) {
        this.productId = productId;
        this.positionId = positionId;
        this.positionType = positionType;
    }

    /** A handler for one screen's ad: the position it asks for and where it shows. */
    public XYAdHandler(android.app.Activity activity, com.xiang.yun.common.base.common.ad.XYAdRequest request, unnamed.AdReporter reporter) {
        this("", request.getPosition(), 0);
        this.activity = activity;
        this.reporter = reporter;
    }

    /** setListener. */
    public void oOO0oO0o(unnamed.AdEventListener listener) {
        this.listener = listener;
    }

    /** load: a placeholder ad for a named position, no fill without one. */
    public void ooOOoo0O() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (positionId == null || positionId.isEmpty()) {
                listener.onAdFailed("no fill");
            } else {
                listener.onAdLoaded();
            }
        });
    }

    /** show: the placeholder in the screen's ad container; a tap on it closes it. */
    public void o0OoO0o0(android.app.Activity activity) {
        if (reporter == null || reporter.getAdContainer() == null) {
            return;
        }
        android.widget.TextView ad = new android.widget.TextView(activity);
        ad.setText("广告");
        ad.setBackgroundColor(android.graphics.Color.LTGRAY);
        ad.setOnClickListener(v -> {
            reporter.getAdContainer().removeView(v);
            shown = null;
            if (listener != null) {
                listener.onAdClosed();
            }
        });
        shown = ad;
        reporter.getAdContainer().addView(ad);
    }

    /** destroy: takes the ad away and forgets the listener. */
    public void oooOo000() {
        if (shown != null && reporter != null && reporter.getAdContainer() != null) {
            reporter.getAdContainer().removeView(shown);
        }
        shown = null;
        listener = null;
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
