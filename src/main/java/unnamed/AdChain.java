/*
 * Keeps an ordered, doubly linked list of ad loaders, joined by getNext/getPrev and held by
 * firstLoader and lastLoader, and provides the shared logic that concrete chain subclasses build
 * on. Helpers insert, move, remove and count loaders, compare them by ecpm, weight and priority
 * level, and detect repeated entries in the list. applyPrices turns per-source prices into price
 * records and pushes them to loaders, the handler and every parent chain. Loader callbacks are
 * posted through ThreadUtil and pass a per-loader dispatched flag, so each loader is handed to a
 * subclass hook once. Subclasses supply loading, selection, showing and timeout behaviour through
 * the abstract methods.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

public abstract class AdChain {

   /**
    * Passed to PriceHelper.createPrice when applyPrices builds price records.
    */
   private final int priority;
   public ChainParams.AdConfig adConfig;
   public final AdReporter config;
   public final XYAdHandler adHandler;
   /**
    * Set only through setParent, which requires the same concrete class; release and applyPrices
    * walk this link upward.
    */
   public AdChain parentChain;
   public long startTime;
   public String requestId;
    public String logPrefix;
   public final Context context;
    public final int loadMode;
    public final String cacheKey;
   @Nullable
    public final String sceneTag;
    public String slotId;
    @Nullable
    public AdCallback callback;

   public boolean loading;
   public final String adType;
   public boolean loadStarted;
   public boolean ready;
   public boolean stopped;
   public boolean selected;
   public boolean useCache;
   public boolean cached;
    public final int bidType;
    /**
     * Set by markFilled and whenever tryLoadFromHandler installs a loader.
     */
    public boolean filled;
    /**
     * Tail and head of the loader list; appendLoader links new loaders after the tail and
     * addLoader links them before the head.
     */
    public AdLoader lastLoader;
    public AdLoader firstLoader;
    /**
     * Replaced by setBestLoader only when a loader with a strictly higher ecpm arrives.
     */
    public AdLoader bestLoader;
    public boolean parallel;
     public boolean reportEnabled;
    /**
     * Collects diagnostic text from the list operations; checkChainCycles writes the whole buffer
     * out through LogUtil.
     */
    public StringBuffer logBuffer;
    public List<AdLoader> candidates;
    /**
     * Holds the per-source price map from the last applyPrices call, and is null when that call
     * got an empty map.
     */
    public Map<String, PriceHelper.PriceInfo> resultMap;
    public final String placementId;

    /**
     * The handler must be non-null, because cacheKey and requestId are read from it here;
     * reportEnabled is read once, so later changes to the stat setting do not reach this chain.
     */
    public AdChain(ChainParams p) {
        adHandler = p.getHandler();
        slotId = p.getSlotId();
        loadMode = p.getLoadMode();
        adType = p.getAdType();
        placementId = p.getPlacementId();
        cacheKey = adHandler.getCacheKey();
        callback = p.getCallback();
        config = p.getConfig();
        context = p.getContext();
        priority = p.getPriority();
        adConfig = p.getAdConfig();
        loading = false;
        requestId = adHandler.getRequestId() + StringLookup.lookup("");
        candidates = new ArrayList<>();
        reportEnabled = ConfigManager.getInstance().isStatEnabled();
        logBuffer = new StringBuffer();
        parallel = p.isParallel();
        cached = p.isCached();
        sceneTag = p.getSceneTag();
        bidType = p.getBidType();
        selected = false;
    }

    /**
     * Runs through postLoaderShown; the dispatched flag is shared with dispatchLoaded, so a loader
     * already handed over by either path is skipped by both.
     */
    private void onLoaderShown(AdLoader loader) {
        if (loader.dispatched) {
            return;
        }
        // The loader is prepared and marked before the subclass hook runs, so a second posted call
        // that arrives during the hook returns early.
        loader.prepareDispatch();
        loader.dispatched = true;
        onLoaderStart(loader);
        if (getAdTimer() != null) {
            getAdTimer().onLoaderAdded(loader);
        }
        if (reportEnabled) {
            StatReporter.getInstance().reportLoad(false, loader.getStatisticsAdBean().getAdId(),
                    loader.getPlacementCode(), loader.getStatisticsAdBean().getSourceId(), loader.getPositionId(), loader.getStyle(), loader.getStatisticsAdBean().getPrice(), loader.getStatisticsAdBean().getStatus(), false, System.currentTimeMillis());
        }
    }

    /**
     * Reached through scheduleShow; it differs from onLoaderShown only in calling onLoaderLoaded
     * and doing no timer or stat work.
     */
    private void dispatchLoaded(AdLoader loader) {
        if (loader.dispatched) {
            return;
        }

        loader.prepareDispatch();
        loader.dispatched = true;

        onLoaderLoaded(loader);
    }

    // Unlinks the loader from the chain that owns it, delegating to that chain if it is another one.
    private void removeLoader(AdLoader loader, boolean paused) {
        if (loader == null) {
            return;
        }
        AdChain chain = loader.getChain();
        if (chain == this) {
            // The search starts at the head and stops at the loader or at the end of the list; a
            // loader that is not found is left untouched, apart from the recycle below.
            AdLoader found = firstLoader;
            if (loader != found) {
                while (found != null && found != loader) {
                    found = found.getNext();
                }
                if (found == firstLoader) {
                    found = null;
                }
            }
            if (found != null) {
                // There are three unlink cases: removing the head moves firstLoader forward,
                // removing the tail moves lastLoader back, and removing a middle node joins its
                // two neighbours.
                if (found == firstLoader) {
                    firstLoader = found.getNext();
                    if (firstLoader != null) {
                        firstLoader.setPrev(null);
                    }
                } else if (found == lastLoader) {
                    lastLoader = found.getPrev();
                    if (found.getPrev() != null) {
                        found.getPrev().setNext(null);
                    }
                } else {
                    if (found.getPrev() != null) {
                        found.getPrev().setNext(found.getNext());
                    }
                    if (found.getNext() != null) {
                        found.getNext().setPrev(found.getPrev());
                    }
                }
                // The removed loader's own links are cleared so that it can be inserted again
                // cleanly.
                found.setPrev(null);
                found.setNext(null);
            }
            // Recycling happens even when the loader was not found in this list.
            if (paused) {
                loader.recycle();
            }
        } else if (chain != null) {
            // The owning chain does the unlinking, so each list's head and tail are changed only
            // by that chain.
            chain.removeLoader(loader, paused);
        } else if (loader.getPrev() != null || loader.getNext() != null) {
            logBuffer.append(StringLookup.lookup(""));
            logBuffer.append(StringLookup.lookup(""));
        }
    }

    public boolean canShow() {
        return getAdHandler() != null && getAdHandler().canShow(slotId);
    }

    // True when every loader has finished and none of them succeeded.
    public boolean isAllLoaded() {
        // An empty list counts as all loaded.
        for (AdLoader loader = firstLoader; loader != null; loader = loader.getNext()) {
            if (!loader.finished) {
                return false;
            }
            if (loader.success) {
                return false;
            }
        }
        return true;
    }

    // Picks the successful, valid loader with the highest ecpm, then weight, then priority level.
    public AdLoader pickBestLoader(List<AdLoader> list) {
        AdLoader best = null;
        if (list != null && list.size() != 0) {
            for (AdLoader candidate : list) {
                // Comparisons are strict, so on a full tie the earlier loader in the list is kept.
                // For example, ecpm 5 with weight 1 followed by ecpm 5 with weight 2 picks the
                // second loader. A null or empty list yields null.
                if (!candidate.isInvalid() && candidate.success && (best == null || best.getEcpm() < candidate.getEcpm()
                        || best.getEcpm() == candidate.getEcpm() && (best.getWeight() < candidate.getWeight()
                        || best.getWeight() == candidate.getWeight() && best.getPriorityLevel() < candidate.getPriorityLevel()))) {
                    best = candidate;
                }
            }
        }
        return best;
    }

    public boolean canUseLoader(AdLoader adLoader) {
        return adLoader.isUsable();
    }

    public boolean hasNoLoaders() {
        return firstLoader == null;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setBestLoader(AdLoader loader) {
        if (loader == null) {
            return;
        }
        // A tie in ecpm keeps the current best; for example, a current loader at 3.0 is not
        // replaced by a new one at 3.0.
        double price = loader.getEcpm();
        AdLoader current = this.bestLoader;
        if (current == null) {
            bestLoader = loader;
        } else if (current.getEcpm() < price) {
            bestLoader = loader;
        }
    }

    public boolean isCurrentLoader(AdLoader loader) {
        // Uses the subclass lookup without removing anything; a null result never matches, so null
        // is never the current loader.
        AdLoader loader1= findLoader(false);
        return loader1!=null&&loader1 == loader;
    }

    /**
     * Returns false when there is no handler or the handler's cache is off; otherwise it tries to
     * replace the given loader with a pooled loader or a cached fallback loader.
     */
    public boolean tryLoadFromHandler(AdLoader loader) {
        if (adHandler != null) {
            boolean fallBack = false;
            if (!adHandler.isCacheEnabled()) {
                return false;
            }
            AdLoader loader2 = LoaderFactory.getInstance().obtainLoader(this.adHandler.getProductId(), this.adHandler.getPositionId(), this.adHandler.getPositionType(), null, false, canLoadNext(), false);
            if (loader2 != null) {
                // A pooled loader owned by this same handler is not used and the method returns
                // false.
                if (loader2.getAdHandler() != this.adHandler) {
                    if (loader != null) {
                        // A given loader is replaced only when the pooled one has a strictly
                        // higher ecpm; with no given loader the pooled one is taken directly.
                        fallBack = loader.getEcpm() < loader2.getEcpm();
                        if (!fallBack) {
                            return false;
                        }
                    }
                    loader2.activate();
                    if (fallBack) {
                        logBuffer.append(StringLookup.lookup(""));
                        // The displaced loader is unlinked and recycled, reported under cacheKey
                        // unless it came from cache, and then handed back to its own handler's
                        // cache.
                        discardLoader(loader);
                        if (!loader.isCached()) {
                            reportLoader(cacheKey, loader);
                        }
                        if (loader.getAdHandler() != null) {
                            loader.getAdHandler().cacheLoader(loader.getSlotId(), loader);
                        }
                    }
                    logBuffer.append(StringLookup.lookup(""));
                    setSingleLoader(loader2);
                    filled = true;
                    return true;
                }
            } else {
                // With no pooled loader, the cache pool is read by position key only when no
                // loader was given and AdTypeChecker reports the position as available.
                boolean hasFallbackAd = AdTypeChecker.getInstance().isAvailable(this.adHandler.getPositionId(), PlacementHelper.resolveType(this.adHandler.getPositionId()));
                if (loader == null && hasFallbackAd) {
                    AdLoader fallBackLoader = LoaderFactory.getCachePool().pollCached(this.adHandler.getPositionKey());
                    if (fallBackLoader != null) {
                        logBuffer.append(StringLookup.lookup(""));
                        setSingleLoader(fallBackLoader);
                        filled = true;
                        return true;
                    }
                }
            }
        }
        return false;
    }

   /**
    * Links the loader after the current tail and records its index; it does not check whether the
    * loader is already in a list.
    */
   public void appendLoader(AdLoader loader) {
        this.logBuffer.append(StringLookup.lookup("")).append(loader.getPositionId()).append(StringLookup.lookup("")).append(loader.getPriorityLevel()).append(StringLookup.lookup(""));
        if (this.firstLoader == null) {
            this.firstLoader = loader;
        } else {
            this.lastLoader.setNext(loader);
            loader.setPrev(this.lastLoader);
        }
        this.lastLoader = loader;
        loader.setChain(this);
        // The index comes from indexOf, which walks from the head, so each append takes time
        // proportional to the list length.
        loader.setChainIndex(this.indexOf(loader));
    }

    public AdLoader getFirstUnfinished() {
        for (AdLoader loader = firstLoader; loader != null; loader = loader.getNext()) {
            if (!loader.finished) {
                return loader;
            }
        }
        return null;
    }

    /**
     * For the code: flag 8 always gives 605; without it, pickFailed or lockFailed gives 503 and
     * neither gives -500. The message depends only on pickFailed and, when pickFailed is set, on
     * flag 8.
     */
    public AdError buildError(AdLoader loader, boolean pickFailed, boolean lockFailed) {
        String msg;
        int errorCode = 503;
        if (pickFailed) {
            if (loader.hasFlag(8)) {
                msg = StringLookup.lookup("");
            } else {
                msg = StringLookup.lookup("");
            }
        } else {
            msg = StringLookup.lookup("");
        }

        if (loader.hasFlag(8)) {
            errorCode = 605;
        } else if (!pickFailed && !lockFailed) {
            errorCode = -500;
        }
        return new AdError(errorCode, msg);
    }

    /**
     * Uses the same ordering as pickBestLoader; a non-null loader ranks above null, and two
     * loaders that tie on ecpm, weight and priority level give -1 whichever comes first.
     */
    public int compareLoaders(AdLoader loader1, AdLoader loader2) {
        if (loader1 == null || loader2 == null) {
            if (loader1 != null && loader2 == null) {
                return 1;
            } else if (loader1 == null && loader2 != null) {
                return -1;
            } else {
                return 0;
            }
        } else if (loader1.getEcpm() == loader2.getEcpm()) {
            if (loader1.getWeight() == loader2.getWeight()) {
                return loader1.getPriorityLevel() > loader2.getPriorityLevel() ? 1 : -1;
            } else {
                return loader1.getWeight() > loader2.getWeight() ? 1 : -1;
            }
        } else {
            return loader1.getEcpm() > loader2.getEcpm() ? 1 : -1;
        }
    }

    public AdLoader selectLoader(AdLoader loader, boolean autoLoad) {
        return AdErrorLoader.selectLoader(adType, adHandler, loader, autoLoad);
    }

    /**
     * The check compares exact runtime classes, so a subclass of this chain's class is rejected as
     * well; nothing checks for parent cycles.
     */
    public void setParent(AdChain parent) {
        if (parent.getClass() != getClass()) {
            throw new IllegalArgumentException(StringLookup.lookup(""));
        }
        parentChain = parent;
    }

    public boolean isFilled() {
        return this.filled;
    }

   /**
    * Dispatch is posted rather than run inline; the dispatched guard in dispatchLoaded stops
    * repeated posts for the same loader from reaching onLoaderLoaded twice.
    */
   public void scheduleShow(final AdLoader loader) {
       ThreadUtil.post(new Runnable() {
           @Override
           public void run() {
               dispatchLoaded(loader);
           }
       }, false);
   }

    /**
     * Moves the loader to the head of this list; a loader that is already the head is left where
     * it is.
     */
    public void addLoader(AdLoader adLoader) {
        this.logBuffer.append(StringLookup.lookup("")).append(adLoader.getPositionId()).append(StringLookup.lookup("")).append(adLoader.getPriorityLevel()).append(StringLookup.lookup(""));
        if (adLoader == this.firstLoader) {
            return;
        }
        this.logBuffer.append(StringLookup.lookup(""));
        // The loader is first unlinked from whichever chain owns it, without recycling, so it does
        // not stay linked in two places.
        this.logAndRemove(adLoader, false);
        if (this.firstLoader != null) {
            this.firstLoader.setPrev(adLoader);
            adLoader.setNext(this.firstLoader);
            // When the old head had no successor it becomes the tail, since the list now holds
            // exactly the two loaders.
            if (this.firstLoader.getNext() == null) {
                this.lastLoader = this.firstLoader;
            }
        } else {
            // In an empty list the loader becomes both head and tail, with no links.
            adLoader.setPrev(null);
            adLoader.setNext(null);
            this.lastLoader = adLoader;
        }
        this.firstLoader = adLoader;
        adLoader.setChain(this);
        adLoader.setChainIndex(this.indexOf(adLoader));
    }

    public final void markFilled() {
        filled = true;
    }

    public AdLoader getLoader(boolean lockNextLoad, boolean allowAdd) {
        return adHandler.obtainLoader(lockNextLoad, allowAdd);
    }

    public AdLoader getLoaderById(String adId, int mode) {
        return adHandler.findCachedLoader(adId,slotId, mode);
    }

    /**
     * Propagates up the parent chain; once the callback is dropped, notifyError does nothing.
     */
    public void release() {
        stopped = true;
        callback = null;
        if (this.parentChain != null) {
            this.parentChain.release();
        }
    }

    public void notifyError(AdError error) {
        // The field is read once into a local, so the null check and the call use the same
        // reference even if release runs at the same time.
        AdCallback callback = this.callback;
        if (callback == null) {
            return;
        }
        callback.onError(error);
    }

    public AdLoader[] getLoaders(AdLoader loader, boolean autoLoad) {
        return AdErrorLoader.selectLoaders(this.adType, this.adHandler, loader, autoLoad, false);
    }

    public AdChain getParentChain() {
        return parentChain;
    }

    public void postLoaderShown(final AdLoader loader) {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                onLoaderShown(loader);
            }
        }, false);
    }

    public void updateTimer() {
        AdTimer timer = getAdTimer();
        if (timer != null) {
            // Always passes 0.0 as the second argument together with this chain's load mode.
            timer.update(getLoadMode(), 0.0);
        }
    }

    /**
     * Clears only the head reference and calls destroy on the head alone, and only when paused is
     * set; lastLoader keeps its value.
     */
    public void clearChain(boolean paused) {
        if (this.firstLoader == null) {
            return;
        }
        if(paused){
            this.firstLoader.destroy();
        }
        this.firstLoader = null;
    }

    public void tryFallback() {
        // Only a root chain reloads, and only when checkChainCycles finds every loader usable;
        // that call also cuts any repeated link as a side effect.
        if (parentChain == null && checkChainCycles()) {
            doLoad();
        }
    }

    /**
     * Builds a price record for each source, using the highest and the average non-negative price,
     * and stores the results in this chain, the handler, chain and every parent above chain.
     */
    public void applyPrices(Map<String, Double> sourcePricesWithBidType, AdChain chain) {
        String topSource = StringLookup.lookup("");
        XYAdHandler.PriceCollector collector = new XYAdHandler.PriceCollector(adHandler);
        PriceHelper.PriceInfo bestPriceInfo;
        double avgPrice;
        double maxPrice;
        Map<String, PriceHelper.PriceInfo> priceList;
        if (sourcePricesWithBidType.size() > 0) {
            priceList = new HashMap<>();
            double sumPrice = 0.0;
            maxPrice = 0.0;
            int recordCnt = 0;
            for (Map.Entry<String, Double> entry : sourcePricesWithBidType.entrySet()) {
                double currentPrice = entry.getValue().doubleValue();
                String source = entry.getKey();
                // Negative prices are left out of the max, the sum and the count. For example, {a:
                // 2.0, b: 4.0, c: -1.0} gives maxPrice 4.0 with topSource b, and an average of 6.0
                // / 2 = 3.0.
                if (currentPrice < 0.0) {
                    continue;
                }
                recordCnt++;
                if (maxPrice < currentPrice) {
                    topSource = source;
                    maxPrice = currentPrice;
                }
                sumPrice += currentPrice;
            }
            // When no source has a positive price the average is 0.0, which also avoids dividing
            // by a zero count.
            if (sumPrice > 0.0) {
                avgPrice = sumPrice / recordCnt;
            } else {
                avgPrice = 0.0;
            }
            // This writes the average into the caller's map, so the second loop also produces a
            // record for the average entry.
            sourcePricesWithBidType.put(StringLookup.lookup(""), avgPrice);
            bestPriceInfo = null;
            for (Map.Entry<String, Double> sourcePrice : sourcePricesWithBidType.entrySet()) {
                String key = sourcePrice.getKey();
                String source;
                if (StringLookup.lookup("").equals(key)) {
                    source = StringLookup.lookup("");
                } else {
                    source = key;
                }
                PriceHelper.PriceInfo priceInfo;
                // With no chain, every key is stored with a null record.
                if (chain != null) {
                    double price = sourcePrice.getValue().doubleValue();
                    boolean fallback2;
                    // A negative price means the source has no bid of its own; the top price stands in.
                    if (price < 0.0) {
                        fallback2 = true;
                        price = maxPrice;
                    } else {
                        fallback2 = false;
                    }
                    String prError = logPrefix + StringLookup.lookup("") + sceneTag
                            + StringLookup.lookup("") + source + StringLookup.lookup("")
                            + price + StringLookup.lookup("");
                    priceInfo = PriceHelper.createPrice(bidType, sceneTag, priority, price, key);
                    // The first record built is kept unless the top source's record comes later;
                    // the top source's record wins even when createPrice returned null for it.
                    if (bestPriceInfo == null || key.equals(topSource)) {
                        bestPriceInfo = priceInfo;
                    }
                    if (priceInfo == null) {
                        String failMessage = logPrefix + StringLookup.lookup("") + sceneTag
                                + StringLookup.lookup("") + source
                                + StringLookup.lookup("") + price
                                + StringLookup.lookup("");
                        // A failed record is counted against the chain's ad type and stored as
                        // null; loaders of that source then get the fallback record below.
                        ConfigManager.getInstance().recordFailure(chain.getAdType());
                    } else {
                        priceInfo.maxPrice = maxPrice;
                        priceInfo.avgPrice = avgPrice;
                        priceInfo.topKey = topSource;
                        if (fallback2) {
                            // In the example above, c is priced at 4.0 and gets fallbackKey b.
                            priceInfo.fallbackKey = topSource;
                        }
                        String infoMessage = logPrefix + StringLookup.lookup("") + sceneTag
                                + StringLookup.lookup("") + source
                                + StringLookup.lookup("") + price
                                + StringLookup.lookup("") + priceInfo.describe();
                        collector.add(priceInfo);
                    }
                } else {
                    priceInfo = null;
                }
                priceList.put(key, priceInfo);
            }

            // Only load mode 0 pushes prices to loaders, matched by each loader's source type and
            // falling back to a record built from the max, average and top source.
            if (loadMode == 0) {
                for (AdLoader loader = firstLoader; loader != null; loader = loader.getNext()) {
                    PriceHelper.PriceInfo r = priceList.get(loader.getSource().getSourceType());
                    if (r == null) {
                        r = PriceHelper.PriceInfo.fallback(sceneTag, maxPrice, avgPrice, topSource);
                    }
                    loader.applyPrice(r, null);
                }
            }
        } else {
            priceList = null;
            bestPriceInfo = null;
            maxPrice = 0.0;
            avgPrice = 0.0;
        }

        resultMap = priceList;
        // When no record was chosen, for example when the map was empty, the handler still
        // receives a fallback record.
        PriceHelper.PriceInfo finalPriceInfo = bestPriceInfo == null
                ? PriceHelper.PriceInfo.fallback(sceneTag, maxPrice, avgPrice, topSource) : bestPriceInfo;
        if (getAdHandler() != null) {
            getAdHandler().setPriceInfo(slotId, finalPriceInfo);
        }
        // The walk starts at the given chain rather than at this one, and a BiddingChain parent's
        // bidPrice gets the same final record.
        for (AdChain chainTemp = chain; chainTemp != null; chainTemp = chainTemp.parentChain) {
            chainTemp.resultMap = priceList;
            if (chainTemp.parentChain instanceof BiddingChain) {
                ((BiddingChain) chainTemp.parentChain).bidPrice = finalPriceInfo;
            }
        }
    }

    @Nullable
    public AdTimer getAdTimer() {
        return getAdHandler() != null ? getAdHandler().getAdTimer() : null;
    }

    public void discardLoader(AdLoader loader) {
        logAndRemove(loader, true);
    }

    public boolean tryApplyPrice(AdLoader loader) {
        // In debug builds a non-empty forced placement overrides both the local value and the
        // loader's own placement id.
        String placementId = loader.placement.getPlacementId();
        if (SdkCore.isDebug() && !TextUtils.isEmpty(PlacementUtil.forcedPlacement)){
            loader.placement.setPlacementId(PlacementUtil.forcedPlacement);
            placementId = PlacementUtil.forcedPlacement;
        }
        if (!TextUtils.isEmpty(placementId)) {
            if(PlacementUtil.matchesPlacement(loader.getPositionId(), placementId)){
                // A match sets flag 8 and marks the loader forced; buildError later turns flag 8
                // into code 605.
                loader.addFlag(8);
                loader.setForced(true);
                return true;
            }
        }
        return false;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

     /**
      * Gives the zero-based position counted from the head, or -1 when the list is empty or the
      * loader is not in it; for example, the third loader gets 2.
      */
     public int indexOf(AdLoader loader) {
        AdLoader temp=firstLoader;
        if(temp==null){
            return -1;
        }
        int index=0;
        while (temp!=null&&temp!=loader){
            temp=temp.getNext();
            ++index;
        }
        return temp == null ? -1 : index;
    }

    public void reportLoader(String status, AdLoader loader) {
        adHandler.report(status, loader);
    }

    public void activateLoader(@Nullable AdLoader loader) {
        // Activates only loaders of this slot whose status is 0; slotId must be non-null, because
        // equals is called on it.
        if (loader != null && getSlotId().equals(loader.getSlotId()) && loader.getStatus() == 0) {
            loader.activate();
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public int getLoadMode() {
        return this.loadMode;
    }

    public boolean isBidding() {
        return loadStarted;
    }

    public long getStartTime() {
        return startTime;
    }

    public AdLoader pollLoader() {
        return this.findLoader(true);
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    /**
     * Follows next links until null, so a repeated link would keep it looping; checkChainCycles is
     * what cuts such links.
     */
    public int countLoaders() {
        AdLoader firstLoader = this.firstLoader;
        int count = 0;
        while (firstLoader != null) {
            firstLoader = firstLoader.getNext();
            ++count;
        }
        return count;
    }

    public void logAndRemove(AdLoader adLoader, boolean paused) {
        this.logBuffer.append(StringLookup.lookup("")).append(adLoader.getPositionId()).append(StringLookup.lookup("")).append(adLoader.getPriorityLevel()).append(StringLookup.lookup(""));
        this.removeLoader(adLoader, paused);
    }

    /**
     * True only when the handler has a timer that has not finished; tryLoadFromHandler passes this
     * to the loader factory.
     */
    public boolean canLoadNext() {
        return getAdHandler() != null && getAdHandler().getAdTimer() != null && !getAdHandler().getAdTimer().isFinished();
    }

    /**
     * Walks from the head toward the given loader and returns false if an earlier loader is
     * unfinished or succeeded without being consumed.
     */
    public boolean isChainReady(AdLoader loader) {
        AdLoader temp = firstLoader;
        // A non-null loader requires a non-empty list, because the head is read before any null
        // check; the given loader's own state is never checked.
        while (temp != loader) {
            if (!temp.finished) {
                return false;
            }
            if (temp.success && !temp.consumed) {
                return false;
            }
            temp = temp.getNext();
            // The walk also stops early, with true, at the first later loader whose priority level
            // is higher than the given one's.
            if (temp == null || temp.getPriorityLevel() > loader.getPriorityLevel()) {
                break;
            }
        }
        return true;
    }

   public void notifyLoaderError(AdLoader loader) {
        getAdHandler().markShown(slotId);
    }

    public String getSlotId() {
        return slotId;
    }

    public AdLoader getNextLoader(boolean discard) {
        // The discard flag is passed as the handler's lockNextLoad argument and adding is never
        // allowed.
        return this.getLoader(discard, false);
    }

    public XYAdHandler getAdHandler() {
        return adHandler;
    }

    // Walks the loader list and cuts it where a loader shows up a second time.
    public boolean checkChainCycles() {
        AdLoader loader = firstLoader;
        Set<AdLoader> visited = new HashSet<>();
        AdLoader last = null;
        while (loader != null) {
            // The first unusable loader ends the check with false, and no repeated link past it is
            // cut.
            if (!canUseLoader(loader)) {
                return false;
            }
            if (visited.contains(loader)) {
                logBuffer.append(StringLookup.lookup(""));
                // The logged path runs from the head up to the repeated loader, inclusive.
                logChain(this.firstLoader, loader);
                logBuffer.append(StringLookup.lookup(""));
                // the link that leads back to the repeated loader is the one cut
                if (last != null) {
                    last.setNext(null);
                }
                LogUtil.log(1, logBuffer.toString());
                loader = null;
                continue;
            }
            visited.add(loader);
            last = loader;
            loader = loader.getNext();
        }
        return true;
    }

    /**
     * Makes the loader the whole list; the loader's own prev and next links are not cleared here.
     */
    public void setSingleLoader(AdLoader loader) {
        logBuffer.append(StringLookup.lookup(""));
        this.firstLoader = loader;
        lastLoader = loader;
        // A loader without a chain goes through discardLoader, which leaves the list alone for
        // chainless loaders, then is set as head and tail again and bound to this chain. A loader
        // owned by another chain keeps that chain.
        if (loader.getChain() == null) {
            logBuffer.append(StringLookup.lookup(""));
            discardLoader(loader);
            this.firstLoader = loader;
            lastLoader = loader;
            loader.setChain(this);
        }
    }

    /**
     * Appends position ids from the given loader onward, stopping after end or at the end of the
     * list if end is never reached.
     */
    public void logChain(AdLoader loader, AdLoader end) {
        while (loader != null) {
            logBuffer.append(loader.getPositionId());
            logBuffer.append(StringLookup.lookup(""));
            if (loader == end) {
                loader = null;
                continue;
            }
            loader = loader.getNext();
        }
    }

    public String getAdType() {
        return adType;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Called from onLoaderShown after the loader is prepared and marked dispatched.
     */
    public abstract void onLoaderStart(AdLoader loader);

    public abstract void showAd(Activity activity, int mode);

    /**
     * Called from dispatchLoaded at most once for each loader.
     */
    public abstract void onLoaderLoaded(AdLoader loader);

    /**
     * pollLoader calls this with true and isCurrentLoader calls it with false.
     */
    public abstract AdLoader findLoader(boolean z);

    /**
     * Called by tryFallback on a root chain whose list passed checkChainCycles.
     */
    public abstract void doLoad();

    /**
     * Returns null by default, and addObserver below does nothing by default; subclasses may
     * override both.
     */
    public AdExtra getAdExtra() {
        return null;
    }

    public abstract void onTimeout();

    public abstract boolean isAdReady();

    public void addObserver(Observer observer) {
    }

    public abstract void doRequest();
}
