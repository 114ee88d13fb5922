/*
 * Wraps the SDK's splash ad as an AdLoader so the mediation layer can load, bid on and show it.
 * loadAd builds the SDK object and only fetches it, and a later showAd call displays it in the
 * reporter's container. A single listener turns SDK callbacks into AdListener events and uses the
 * loaded flag to tell a load failure from a show failure. The SDK instance held in splashAd is
 * shared by the bidding notices and readAdInfo, so these need loadAd to have run first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

public class SplashAdAdapter extends AdLoader {
    /**
     * Set only in onADLoaded, and read in onNoAD to decide whether an error belongs to loading or
     * to showing.
     */
    private boolean loaded;
    private SplashAD splashAd;
    /**
     * Keeps onCountdownFinished from firing more than once per ad.
     */
    private boolean tickHandled;

    public SplashAdAdapter(Context context, AdSlotRequest adSlotRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener, AdReporter adReporter, String str) {
        super(context, adSlotRequest, positionConfigItem, adListener, adReporter, str);
    }

    private void showSplashAd(Activity activity) {
        AdReporter adReporter = this.adReporter;
        boolean hasContainer = adReporter != null && adReporter.getAdContainer() != null;
        boolean activityAlive = activity != null && !activity.isFinishing();
        // Showing needs a container that is attached to a window and an activity that is not
        // finishing; failing any check reports error -500 and marks the show as failed rather than
        // calling the SDK.
        boolean canShow = hasContainer && this.adReporter.getAdContainer().isAttachedToWindow() && activityAlive;
        if (canShow) {
            this.splashAd.showAd(this.adReporter.getAdContainer());
            return;
        }
        notifyShowError(-500, Constants.decode(""));
        markShowFailed(Constants.decode(""));
    }

    @Override
    public boolean isSkipExposureCheck() {
        return true;
    }

    @Override
    public boolean isSupportBidding() {
        return true;
    }

    @Override
    public void loadAd() {
        SplashADListener splashADListener = new SplashADListener() {
            @Override
            public void onADClicked() {
                if (SplashAdAdapter.this.adListener != null) {
                    SplashAdAdapter.this.adListener.onAdClicked();
                }
            }

            @Override
            public void onADDismissed() {
                if (SplashAdAdapter.this.adListener != null) {
                    SplashAdAdapter.this.adListener.onAdClosed();
                }
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // Bid price and level are stored before the loaded flag is set and listeners hear
                // of it, so bidding code sees the ECPM once onAdLoaded arrives.
                SplashAdAdapter.this.setEcpmInfo(SplashAdAdapter.this.splashAd.getECPM(), SplashAdAdapter.this.splashAd.getECPMLevel());
                SplashAdAdapter.this.setExtraInfo(SplashAdAdapter.this.splashAd.getExtraInfo());
                SplashAdAdapter.this.loaded = true;
                if (SplashAdAdapter.this.adListener != null) {
                    SplashAdAdapter.this.adListener.onAdLoaded();
                }
            }

            @Override
            public void onADPresent() {
                if (SplashAdAdapter.this.adListener != null) {
                    SplashAdAdapter.this.adListener.onAdShowed();
                }
            }

            @Override
            public void onADTick(long remaining) {
                // Countdown is nearly over: notify once
                if (remaining > 900 || SplashAdAdapter.this.adListener == null || SplashAdAdapter.this.tickHandled) {
                    return;
                }
                SplashAdAdapter.this.adListener.onCountdownFinished();
                SplashAdAdapter.this.tickHandled = true;
            }

            @Override
            public void onNoAD(AdError adError) {
                int errorCode;
                String errorMsg;
                // A null AdError falls back to code 500 with an empty message.
                if (adError != null) {
                    errorCode = adError.getErrorCode();
                    errorMsg = adError.getErrorMsg();
                } else {
                    errorCode = 500;
                    errorMsg = "";
                }
                SplashAdAdapter.this.fetching = false;
                // Before any successful load this counts as a load failure, and loadNext hands
                // over to the next source; after a load it is reported as a show error instead.
                if (!SplashAdAdapter.this.loaded) {
                    SplashAdAdapter.this.recordFailure("", 0, 3);
                    SplashAdAdapter.this.markLoadFailed(errorCode + Constants.decode("") + errorMsg);
                    SplashAdAdapter.this.loadNext();
                    return;
                }
                SplashAdAdapter.this.notifyShowError(errorCode, errorMsg);
                SplashAdAdapter.this.markShowFailed(errorCode + Constants.decode("") + errorMsg);
            }
        };
        // The bid token constructor is used only when a token is present, and both variants pass
        // 5000 to the SDK.
        if (TextUtils.isEmpty(this.bidToken)) {
            this.splashAd = new SplashAD(this.appContext, getPosId(), splashADListener, 5000);
        } else {
            this.splashAd = new SplashAD(this.appContext, getPosId(), splashADListener, 5000, this.bidToken);
        }
        // Fetches without displaying, so showAd can be called later once a container exists.
        this.splashAd.fetchAdOnly();
    }

    // Walks the SDK's private fields down to the ad's raw JSON
    @Override
    public JSONObject readAdInfo() throws Throwable {
        SplashAD ad = this.splashAd;
        // The first hop starts two levels up SplashAD's class hierarchy and the last uses the
        // superclass of the final object, so a change in the SDK's class layout breaks the chain,
        // and a null at any hop throws, which the Throwable clause lets through.
        Object delegate = ReflectUtils.getFieldValue(ad, ad.getClass().getSuperclass().getSuperclass(), Constants.decode(""));
        Object adapter = ReflectUtils.getFieldValue(delegate, delegate.getClass(), Constants.decode(""));
        Object adData = ReflectUtils.getFieldValue(adapter, adapter.getClass(), Constants.decode(""));
        Object nestedData = ReflectUtils.getFieldValue(adData, adData.getClass(), Constants.decode(""));
        Object rawData = ReflectUtils.getFieldValue(nestedData, nestedData.getClass(), Constants.decode(""));
        return (JSONObject) ReflectUtils.getFieldValue(rawData, rawData.getClass().getSuperclass(), Constants.decode(""));
    }

    @Override
    public void sendLossNotice(String winner, int winPrice) {
        if (this.splashAd != null) {
            // Passes the winning price, a reason code of 1 and the winner label, and does nothing
            // if no ad was created.
            this.splashAd.sendLossNotification(winPrice, 1, winner);
        }
    }

    @Override
    public void sendWinNotice() {
        LiteAbstractAD liteAbstractAD = this.splashAd;
        if (liteAbstractAD != null) {
            // Reports this adapter's own price as the winning bid.
            liteAbstractAD.sendWinNotification(this.price);
        }
    }

    @Override
    public void showAd(Activity activity) {
        showSplashAd(activity);
    }
}
