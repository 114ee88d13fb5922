/*
 * Tests the ad layer without loading real ads. A BiddingChain subclass with empty load steps lets
 * the tests drive the linked loader list, cycle checks, best-loader choice, error codes and price
 * sharing directly. The splash and feed adapters are loaded and shown in a Robolectric activity,
 * with the main looper idled between steps so posted callbacks arrive. Shared singletons, such as
 * the config manager's source map, the stat switch and AppLog's cache, are changed inside try
 * blocks and reset in finally, so later tests see them as before.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.qq.e.ads.LiteAbstractAD;
import com.xiang.yun.common.base.services.IModuleSceneAdService;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.ad.loader.config.AdSourceIDConfig;
import com.xiang.yun.major.adcore.core.XYAdHandler;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /** A chain with the load steps left empty: the tests drive its list and prices. */
    static class TestChain extends BiddingChain {
        TestChain(ChainParams params) { super(params); }
        @Override public void onLoaderStart(AdLoader loader) { }
        @Override public void showAd(Activity activity, int mode) { }
        @Override public void onLoaderLoaded(AdLoader loader) { }
        /**
         * findLoader ignores its flag and returns the head, and readiness only means that
         * setBestLoader has stored a loader.
         */
        @Override public AdLoader findLoader(boolean z) { return firstLoader; }
        @Override public void doLoad() { }
        @Override public void onTimeout() { }
        @Override public boolean isAdReady() { return bestLoader != null; }
        @Override public void doRequest() { }
    }

    /**
     * Every chain gets the same slot, type and scene. The callback appends each reported AdError
     * to the given list, which is how tests count what notifyError delivers.
     */
    private static ChainParams params(XYAdHandler handler, List<AdError> errors) {
        ChainParams p = new ChainParams();
        p.handler = handler;
        p.slotId = "slot";
        p.adType = "feed";
        p.sceneTag = "home";
        p.context = RuntimeEnvironment.getApplication();
        p.callback = errors::add;
        return p;
    }

    /**
     * Only the fields that the ordering and list tests read are set; success, finished and invalid
     * stay as the constructor leaves them.
     */
    private static AdLoader loader(String id, double ecpm, int weight, int priority) {
        AdLoader loader = new AdLoader();
        loader.positionId = id;
        loader.ecpm = ecpm;
        loader.weight = weight;
        loader.priorityLevel = priority;
        return loader;
    }

    /**
     * Follows next links from the head and stops after ten ids, so a chain that still loops cannot
     * hang the test.
     */
    private static List<String> ids(AdChain chain) {
        List<String> ids = new ArrayList<>();
        for (AdLoader l = chain.firstLoader; l != null && ids.size() < 10; l = l.getNext()) ids.add(l.getPositionId());
        return ids;
    }

    @Test
    public void adSdkConfigTakesDefaultsRemoteKeysAndClampsTheTimeout() {
        AdSdkConfig config = AdSdkConfig.newBuilder().withAppId5("local-id").withAppSecret("local-secret").build();
        assertTrue(config.isAdEnabled());
        assertEquals(AdSdkConfig.DEFAULT_SOURCE_TYPE, config.getSourceType());
        assertTrue(config.getExtraParams().isEmpty());
        // With no timeout set, clamping gives 0.
        assertEquals(0, config.clampSessionTimeout());
        assertEquals("local-id", config.fetchAppId5());

        AdSourceIDConfig remote = new AdSourceIDConfig();
        remote.appId = "remote-id";
        // The remote entry is stored under the key that fetchAppId5 looks up, so its app id
        // replaces the local one, while the secret stays local.
        AdConfigManager.getInstance().getAdSourceIdConfigs().put(StringDecoder.decode("").toUpperCase(), remote);
        try {
            assertEquals("remote-id", config.fetchAppId5());
            assertEquals("local-secret", config.fetchAppSecret());
        } finally {
            AdConfigManager.getInstance().getAdSourceIdConfigs().clear();
        }

        // Each pair is an input and its clamped result: values are held between 30 and 120, so 10
        // gives 30 and 500 gives 120, and a negative value gives 0.
        int[][] clamps = {{10, 30}, {60, 60}, {500, 120}, {-5, 0}};
        for (int[] clamp : clamps) {
            config.setSessionTimeout(clamp[0]);
            assertEquals(clamp[1], config.clampSessionTimeout());
        }
        config.setSessionTimeout(500);
        // toBuilder carries the timeout over, so the copy also clamps 500 to 120.
        assertEquals(120, config.toBuilder().build().clampSessionTimeout());
        assertEquals(SdkCore.getUid(), config.fetchUid());
    }

    @Test
    public void adChainKeepsItsLoaderListLinked() {
        XYAdHandler handler = new XYAdHandler("p", "pos", 1);
        TestChain chain = new TestChain(params(handler, new ArrayList<>()));
        AdLoader a = loader("a", 1, 0, 0), b = loader("b", 2, 0, 0), c = loader("c", 3, 0, 0), d = loader("d", 4, 0, 0);
        chain.appendLoader(a);
        chain.appendLoader(b);
        chain.appendLoader(c);
        assertEquals(List.of("a", "b", "c"), ids(chain));
        assertEquals(3, chain.countLoaders());
        assertEquals(2, chain.indexOf(c));
        assertEquals(-1, chain.indexOf(d));

        // addLoader puts d at the head, while appendLoader adds at the tail.
        chain.addLoader(d);
        assertEquals(List.of("d", "a", "b", "c"), ids(chain));
        // Removing the head clears a's previous link and d's chain, and removing the middle loader
        // b links a straight to c.
        chain.discardLoader(d);
        assertEquals(List.of("a", "b", "c"), ids(chain));
        assertNull(a.getPrev());
        assertNull(d.getChain());
        chain.discardLoader(b);
        assertEquals(List.of("a", "c"), ids(chain));
        assertSame(a, c.getPrev());

        // getFirstUnfinished skips finished loaders from the head, and isAllLoaded holds only once
        // every remaining loader is finished.
        a.finished = true;
        assertSame(c, chain.getFirstUnfinished());
        assertFalse(chain.isAllLoaded());
        c.finished = true;
        assertTrue(chain.isAllLoaded());

        // a -> b -> c -> b: the link back to b is cut, a, b and c stay
        TestChain looped = new TestChain(params(handler, new ArrayList<>()));
        AdLoader la = loader("a", 0, 0, 0), lb = loader("b", 0, 0, 0), lc = loader("c", 0, 0, 0);
        looped.appendLoader(la);
        looped.appendLoader(lb);
        looped.appendLoader(lc);
        lc.setNext(lb);
        // checkChainCycles returns true once it has found and cut the loop.
        assertTrue(looped.checkChainCycles());
        assertEquals(List.of("a", "b", "c"), ids(looped));
        lb.invalid = true;
        assertFalse(looped.checkChainCycles());
    }

    @Test
    public void loaderChainUtilsFindsTheLinkThatClosesALoop() {
        AdLoader h = loader("h", 0, 0, 0), x = loader("x", 0, 0, 0), a = loader("a", 0, 0, 0), b = loader("b", 0, 0, 0);
        h.setNext(x);
        x.setNext(a);
        a.setNext(b);
        assertNull(LoaderChainUtils.findLoopNodes(h));
        b.setNext(a);
        // For h→x→a→b→a the result is (b, a): the node whose next link closes the loop, then the
        // node it points back to.
        assertArrayEquals(new AdLoader[] {b, a}, LoaderChainUtils.findLoopNodes(h));
        AdLoader c = loader("c", 0, 0, 0);
        b.setNext(c);
        c.setNext(a);
        // With c put in, the c→a link closes the loop, so the pair becomes (c, a).
        assertArrayEquals(new AdLoader[] {c, a}, LoaderChainUtils.findLoopNodes(h));
    }

    @Test
    public void bestLoaderAndErrorCodesFollowEcpmWeightAndPriority() {
        List<AdError> errors = new ArrayList<>();
        TestChain chain = new TestChain(params(new XYAdHandler("p", "pos", 1), errors));
        AdLoader cheap = loader("cheap", 1, 9, 9), rich = loader("rich", 5, 1, 1), heavy = loader("heavy", 5, 2, 0),
                urgent = loader("urgent", 5, 2, 3), failed = loader("failed", 9, 9, 9);
        // Only these four are marked successful, so failed, despite the top ecpm of 9, is never
        // picked.
        for (AdLoader l : new AdLoader[] {cheap, rich, heavy, urgent}) l.success = true;
        // cheap loses on ecpm (1 against 5). Among the three at 5, weight 2 beats 1, then priority
        // 3 beats 0, so urgent wins. Once urgent is invalid, heavy wins, because its weight of 2
        // outranks rich's higher priority.
        assertSame(urgent, chain.pickBestLoader(List.of(cheap, rich, heavy, urgent, failed)));
        urgent.invalid = true;
        assertSame(heavy, chain.pickBestLoader(List.of(cheap, rich, heavy, urgent, failed)));
        assertNull(chain.pickBestLoader(new ArrayList<>()));
        // compareLoaders gives 1 when the first loader ranks higher (ecpm 5 against 1), -1 when it
        // ranks lower (weight 1 against 2), and 1 against null.
        assertEquals(1, chain.compareLoaders(rich, cheap));
        assertEquals(-1, chain.compareLoaders(rich, heavy));
        assertEquals(1, chain.compareLoaders(rich, null));

        // A stored best loader is only replaced by a higher-ranked one: after cheap, rich, cheap,
        // rich stays.
        chain.setBestLoader(cheap);
        chain.setBestLoader(rich);
        chain.setBestLoader(cheap);
        assertSame(rich, chain.bestLoader);

        // The code is -500 with neither flag set and 503 with either one. With flag 8 on the
        // loader it is 605, even with both flags false.
        assertEquals(-500, chain.buildError(cheap, false, false).getCode());
        assertEquals(503, chain.buildError(cheap, true, false).getCode());
        assertEquals(503, chain.buildError(cheap, false, true).getCode());
        cheap.addFlag(8);
        assertEquals(605, chain.buildError(cheap, false, false).getCode());

        // The first error reaches the callback. After release the chain is stopped and the second
        // error is dropped, so the list holds one.
        chain.notifyError(new AdError(503, "none"));
        chain.release();
        chain.notifyError(new AdError(605, "gone"));
        assertEquals(1, errors.size());
        assertTrue(chain.stopped);
    }

    @Test
    public void bidPricesGiveTopAverageAndFallbacks() {
        XYAdHandler handler = new XYAdHandler("p", "pos", 1);
        TestChain parent = new TestChain(params(handler, new ArrayList<>()));
        TestChain chain = new TestChain(params(handler, new ArrayList<>()));
        // With a parent set, applyPrices copies the top price and the result map up to it.
        chain.setParent(parent);
        AdLoader gdt = loader("g", 0, 0, 0), csj = loader("c", 0, 0, 0), other = loader("o", 0, 0, 0);
        gdt.getSource().sourceType = "gdt";
        csj.getSource().sourceType = "csj";
        other.getSource().sourceType = "ks";
        chain.appendLoader(gdt);
        chain.appendLoader(csj);
        chain.appendLoader(other);

        // Prices of 1, 3 and -1 give a top of 3 and an average of 2.0, that is (1 + 3) / 2. The
        // negative csj bid is left out of the average and takes the top price, with gdt as its
        // fallback.
        Map<String, Double> prices = new LinkedHashMap<>();
        prices.put("baidu", 1.0);
        prices.put("gdt", 3.0);
        prices.put("csj", -1.0);
        chain.applyPrices(prices, chain);

        PriceHelper.PriceInfo top = chain.resultMap.get("gdt");
        assertEquals(3.0, top.price, 1e-9);
        assertEquals(3.0, top.maxPrice, 1e-9);
        assertEquals(2.0, top.avgPrice, 1e-9);
        assertEquals("gdt", top.topKey);
        PriceHelper.PriceInfo noBid = chain.resultMap.get("csj");
        assertEquals(3.0, noBid.price, 1e-9);
        assertEquals("gdt", noBid.fallbackKey);
        assertSame(top, gdt.priceInfo);
        assertSame(noBid, csj.priceInfo);
        // The loader with source type ks has no entry in the map, yet it still gets a price info
        // that falls back to gdt.
        assertEquals("gdt", other.priceInfo.fallbackKey);
        // The handler keeps the top price under the chain's slot id.
        assertSame(top, handler.getPriceInfo("slot"));
        assertSame(top, parent.bidPrice);
        assertSame(chain.resultMap, parent.resultMap);

        // An empty map clears resultMap and leaves the handler with a price whose maxPrice is 0.
        chain.applyPrices(new LinkedHashMap<>(), chain);
        assertNull(chain.resultMap);
        assertEquals(0.0, handler.getPriceInfo("slot").maxPrice, 1e-9);
    }

    @Test
    public void shownLoadersAreReportedWhenStatsAreOn() {
        // Stats are shared state, so they are switched on for this test only and switched off in
        // finally.
        ConfigManager.getInstance().setStatEnabled(true);
        try {
            XYAdHandler handler = new XYAdHandler("p", "pos", 1);
            // The handler's AdTimer counts the loaders reported as shown.
            handler.setAdTimer(new AdTimer(5000));
            TestChain chain = new TestChain(params(handler, new ArrayList<>()));
            AdLoader a = loader("a", 2, 0, 0);
            chain.appendLoader(a);
            // Clearing the cache makes the last recorded event the one this report adds.
            AppLog.clearCache();
            chain.postLoaderShown(a);
            // Idling runs what postLoaderShown queued on the main thread before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(a.dispatched);
            assertEquals(1, handler.getAdTimer().getLoaderCount());
            List<JSONObject> events = ((AppLogInstance) AppLog.getInstance()).getEvents();
            assertEquals("ad_load", events.get(events.size() - 1).optString("event"));
        } finally {
            ConfigManager.getInstance().setStatEnabled(false);
        }
    }

    /**
     * Only the source type and placement id are set, and the failure cases pass an empty placement
     * id.
     */
    private static PositionConfigBean.PositionConfigItem item(String source, String placementId) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.sourceType = source;
        item.placementId = placementId;
        return item;
    }

    /** Writes down each listener call. */
    static class Recorder implements AdListener {
        final List<String> calls = new ArrayList<>();
        @Override public void onAdLoaded() { calls.add("loaded"); }
        @Override public void onAdShowed() { calls.add("showed"); }
        @Override public void onAdClicked() { calls.add("clicked"); }
        @Override public void onAdClosed() { calls.add("closed"); }
        @Override public void onCountdownFinished() { calls.add("countdown"); }
    }

    @Test
    public void splashAdLoadsShowsCountsDownAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdReporter reporter = new AdReporter();
        reporter.setAdContainer(container);
        Recorder recorder = new Recorder();
        SplashAdAdapter splash = new SplashAdAdapter(activity, new AdSlotRequest(), item("GDT", "gdt-1"), recorder, reporter, "splash");
        splash.loadAd();
        // Loading finishes through the main looper, so onAdLoaded is heard only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded"), recorder.calls);
        splash.showAd(activity);
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        // Six seconds of looper time run out the countdown. The listener then hears countdown and
        // closed, and the ad view leaves the container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("loaded", "showed", "clicked", "countdown", "closed"), recorder.calls);
        assertEquals(0, container.getChildCount());

        // The notices reach the wrapped ad object, which is read by reflection: a win price of 0,
        // and a loss naming the winner with price 7.
        splash.sendWinNotice();
        splash.sendLossNotice("baidu", 7);
        LiteAbstractAD ad = (LiteAbstractAD) ReflectUtils.getFieldValue(splash, SplashAdAdapter.class, "splashAd");
        assertEquals(0, ad.winPrice);
        assertEquals(7, ad.lossPrice);
        assertEquals("baidu", ad.lossWinner);

        // An empty placement id makes loading finish without success and with an error, and
        // showing afterwards records -500 instead of displaying anything.
        SplashAdAdapter empty = new SplashAdAdapter(activity, new AdSlotRequest(), item("GDT", ""), recorder, new AdReporter(), "splash2");
        empty.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(empty.finished);
        assertFalse(empty.success);
        assertNotNull(empty.loadError);
        empty.showAd(activity);
        assertEquals(-500, empty.showErrorCode);
    }

    @Test
    public void baiduFeedAdKeepsItsResponseBidsAndShows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        AdReporter reporter = new AdReporter();
        reporter.setAdContainer(container);
        Recorder recorder = new Recorder();
        BaiduFeedAdLoader feed = new BaiduFeedAdLoader(activity, new AdSlotRequest(), item("BAIDU", "bd-1"), recorder, reporter, "feed");
        // The preset ecpm of 9 does not survive loading, because getEcpm reads 0 afterwards.
        feed.bidToken = "token";
        feed.ecpm = 9;
        feed.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded"), recorder.calls);
        assertEquals(0.0, feed.getEcpm(), 1e-9);
        feed.showAd(activity);
        assertEquals(List.of("loaded", "showed"), recorder.calls);
        assertEquals(1, container.getChildCount());
        NativeResponse response = (NativeResponse) ReflectUtils.getFieldValue(feed, BaiduFeedAdLoader.class, "nativeResponse");
        // Showing records a win at price 0 on the kept response.
        assertEquals("win:0", response.biddingResult);

        // A rival with ecpm 12 from source GDT makes onBiddingFail record an outbid loss whose
        // lossInfo names that source.
        AdLoader winner = loader("w", 12, 0, 0);
        winner.getSource().sourceType = "GDT";
        feed.onBiddingFail(winner);
        assertEquals("loss:outbid", response.biddingResult);
        assertEquals("GDT", response.lossInfo.get("adn"));

        AdLoader next = new AdLoader();
        // This loader has a next loader set. Its failed load finishes with an error and adds no
        // listener calls to the two already recorded.
        BaiduFeedAdLoader empty = new BaiduFeedAdLoader(activity, new AdSlotRequest(), item("BAIDU", ""), recorder, reporter, "feed2");
        empty.setNext(next);
        empty.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(empty.finished);
        assertNotNull(empty.loadError);
        assertEquals(List.of("loaded", "showed"), recorder.calls);
    }

    @Test
    public void ecpmProviderUploadFilterAndStringProviderAnswerFromTheirSources() {
        UserInfoHolder.getInstance().appId = "app";
        UserInfoHolder.getInstance().enabled = true;
        EcpmServiceImpl ecpm = new EcpmServiceImpl();
        assertEquals("app", ecpm.getAppId());
        assertTrue(ecpm.isEnabled());

        // Events in the scene ad service's filter list are uploaded whatever the wrapped predicate
        // says. Other events follow the predicate, and with no predicate they are not uploaded.
        ServiceLocator2.getService(IModuleSceneAdService.class).filterUploadEventList.add("banner_fill");
        DelegatingUploadFilter filter = new DelegatingUploadFilter((name, json) -> name.startsWith("keep"));
        assertTrue(filter.shouldUpload("banner_fill", new JSONObject()));
        assertTrue(filter.shouldUpload("keep_me", new JSONObject()));
        assertFalse(filter.shouldUpload("other", new JSONObject()));
        assertFalse(new DelegatingUploadFilter(null).shouldUpload("other", new JSONObject()));

        // its key is a hidden string, so no resource is found
        assertNull(new ConfigStringProvider(RuntimeEnvironment.getApplication()).getCacheKey());
    }
}
