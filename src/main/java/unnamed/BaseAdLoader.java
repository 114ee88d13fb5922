/*
 * Subclasses supply the source type and the raw ad object, while the base keeps the shared
 * feed-loader rules. It turns an eCPM level string into the ecpm and price fields, reloads a
 * failed ad once before passing the slot on, and records the loader that beat this one in a bid.
 * It also builds the winner's ecpm and source for reporting. Subclasses set adWrapper, and
 * afterShow draws it into the reporter's container.
 */
package unnamed;

import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.global.AdSourceType;

import java.util.HashMap;

/** The base of the feed loaders: one retry, bidding by eCPM, a wrapper that shows the ad. */
public abstract class BaseAdLoader extends AdLoader {
    private static final int MAX_RETRIES = 1;
    protected final Context context;
    protected final String placementId;
    protected FeedAdWrapper adWrapper;
    protected int stage;
    private int retries;
    public com.xiang.yun.major.adcore.ad.loader.AdLoader biddingWinner;

    public BaseAdLoader(Context context, AdSlotRequest adSlotRequest, PositionConfigBean.PositionConfigItem positionConfigItem,
                        AdListener adListener, AdReporter adReporter, String adId) {
        super(context, adSlotRequest, positionConfigItem, adListener, adReporter, adId);
        this.context = context;
        // placementId is read once, here, from getPosId after the superclass constructor has run.
        this.placementId = getPosId();
    }

    public abstract AdSourceType getSourceType2();

    public abstract Object getRawAdObject() throws Throwable;

    public boolean isBidding() {
        // A loader counts as bidding exactly when bidToken is set.
        return bidToken != null;
    }

    public AdSource getAdSource() {
        return getSource();
    }

    protected RequestParameters.Builder requestParametersBuilder() {
        return new RequestParameters.Builder();
    }

    /**
     * Unparsable or null text gives 0: "12.5" gives 12.5, "abc" gives 0.
     */
    protected double parseEcpm(String ecpmLevel) {
        try {
            return Double.parseDouble(ecpmLevel);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    protected void applyEcpm(double ecpm) {
        this.ecpm = ecpm;
        // price truncates toward zero, so an ecpm of 12.9 gives a price of 12.
        this.price = (int) ecpm;
    }

    protected void reportError(String message) {
        markLoadFailed(message);
    }

    /** Tries the network once more, then hands the slot to the next loader. */
    protected void retryLoad() {
        // retries counts every call and is never reset here: the first call sees 0 and reloads,
        // and every later call sees 1 or more and calls loadNext.
        if (retries++ < MAX_RETRIES) {
            loadAd();
        } else {
            loadNext();
        }
    }

    /** Shows the wrapped ad in the screen's ad container. */
    protected void afterShow() {
        // Nothing is shown unless a wrapper, a reporter and its container all exist.
        if (adWrapper != null && adReporter != null && adReporter.getAdContainer() != null) {
            adWrapper.show(adReporter.getAdContainer());
        }
    }

    public void onBiddingFail(com.xiang.yun.major.adcore.ad.loader.AdLoader winAdLoader) {
        biddingWinner = winAdLoader;
    }

    protected String getBiddingFailReason() {
        return "outbid";
    }

    protected HashMap<String, Object> buildWinInfo(com.xiang.yun.major.adcore.ad.loader.AdLoader winner) {
        HashMap<String, Object> info = new HashMap<>();
        // A null winner gives an empty map.
        if (winner != null) {
            info.put("ecpm", winner.getEcpm());
            info.put("adn", winner.getSource().getSourceType());
        }
        return info;
    }
}
