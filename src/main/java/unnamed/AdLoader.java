/*
 * Extends the SDK's loader node with the app's context, request, position config and listeners,
 * and leaves load and show to each network's subclass. Failures are recorded in public fields
 * rather than thrown. loadNext marks this node finished before starting the next app loader in the
 * chain. The base answers no to bidding and to skipping the exposure check, and its win, loss and
 * ad-info hooks do nothing until overridden.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/** The app's base for one ad network's loader: the SDK's chain node plus the load and show steps. */
public abstract class AdLoader extends com.xiang.yun.major.adcore.ad.loader.AdLoader {
    protected final Context appContext;
    protected final AdSlotRequest adSlotRequest;
    private final PositionConfigBean.PositionConfigItem positionConfigItem;
    protected AdListener adListener;
    protected AdReporter adReporter;
    protected final String requestId = UUID.randomUUID().toString();
    /** The server's bidding token; a loader with one takes part in bidding. */
    public String bidToken;
    protected boolean fetching;
    protected int price;
    protected String ecpmLevel;
    protected Map<String, Object> extraInfo;
    public String loadError;
    public String showError;
    public int showErrorCode;
    public String lastFailure;

    public AdLoader(Context context, AdSlotRequest adSlotRequest, PositionConfigBean.PositionConfigItem positionConfigItem,
                    AdListener adListener, AdReporter adReporter, String adId) {
        // The application context is kept so the loader does not hold an activity; the given
        // context is used only when there is none.
        Context app = context.getApplicationContext();
        this.appContext = app != null ? app : context;
        this.adSlotRequest = adSlotRequest;
        this.positionConfigItem = positionConfigItem;
        this.adListener = adListener;
        this.adReporter = adReporter;
        this.positionId = adId;
        // positionConfigItem must not be null, since it is read here and again by getPosId.
        getSource().sourceType = positionConfigItem.getSourceType();
    }

    public abstract void loadAd();

    public abstract void showAd(Activity activity);

    public boolean isSkipExposureCheck() {
        return false;
    }

    public boolean isSupportBidding() {
        return false;
    }

    public void sendLossNotice(String winner, int winPrice) {
    }

    public void sendWinNotice() {
    }

    /** The raw data of the loaded ad, where the network exposes it. */
    public JSONObject readAdInfo() throws Throwable {
        return null;
    }

    /** The network's own placement id for this loader. */
    public String getPosId() {
        return positionConfigItem.getPlacementId();
    }

    public PositionConfigBean.PositionConfigItem getPositionConfigItem() {
        return positionConfigItem;
    }

    public void setEcpmInfo(int ecpm, String ecpmLevel) {
        // ecpm and price get the same value, so the SDK field and this class's field agree.
        this.ecpm = ecpm;
        this.price = ecpm;
        this.ecpmLevel = ecpmLevel;
    }

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void markLoadFailed(String message) {
        // A load failure also ends this node, so a chain walk such as the one in AdErrorLoader
        // skips it.
        finished = true;
        success = false;
        loadError = message;
    }

    public void markShowFailed(String message) {
        showError = message;
    }

    public void notifyShowError(int code, String message) {
        showErrorCode = code;
        showError = message;
    }

    public void recordFailure(String message, int code, int type) {
        // For example, type 2, code 40001 and message timeout give 2:40001:timeout.
        lastFailure = type + ":" + code + ":" + message;
    }

    /** Hands the slot on to the next loader of the chain. */
    public void loadNext() {
        finished = true;
        com.xiang.yun.major.adcore.ad.loader.AdLoader next = getNext();
        // Only a next node of this app's subclass is started; an SDK-only node, or the end of the
        // chain, leaves the slot as it is.
        if (next instanceof AdLoader) {
            ((AdLoader) next).loadAd();
        }
    }
}
