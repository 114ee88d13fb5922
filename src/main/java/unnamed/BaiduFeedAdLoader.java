/*
 * Loads one Baidu native feed ad and wraps it in a FeedAdWrapper for display. loadAd starts the
 * request through BaiduNativeManager, and the listener then does one of two things. On success it
 * keeps the first response, applies its eCPM when bidding, builds the wrapper and calls
 * onAdLoaded. On failure it reports the error and calls retryLoad. showAd should follow a
 * successful load: it gives the activity to the wrapper and installs a show callback that reports
 * a bidding win on exposure, while onBiddingFail reports a loss to the same stored response.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.xiang.yun.major.adcore.ad.data.PositionConfigBean;
import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.List;

public class BaiduFeedAdLoader extends BaseAdLoader {

    /**
     * Set only by a successful load; null until then, and the bidding and reflection paths depend
     * on it.
     */
    private NativeResponse nativeResponse;
    private final BaiduNativeManager baiduNativeManager;

    public BaiduFeedAdLoader(Context context, AdSlotRequest adSlotRequest,
                             PositionConfigBean.PositionConfigItem positionConfigItem, AdListener adListener,
                             AdReporter adReporter, String adId) {
        super(context, adSlotRequest, positionConfigItem, adListener, adReporter, adId);
        // Built once per loader from the placementId that the base constructor set up, so the
        // super call has to run first.
        this.baiduNativeManager = new BaiduNativeManager(context, this.placementId);
    }

    @Override
    public void onBiddingFail(AdLoader winAdLoader) {
        super.onBiddingFail(winAdLoader);
        // A loss is reported only when a response was loaded; otherwise the SDK has nothing to
        // notify.
        if (nativeResponse != null) {
            String reason = getBiddingFailReason();
            HashMap map = buildWinInfo(winAdLoader);
            nativeResponse.biddingFail(reason, map);
        }
    }


    @Override
    public void showAd(Activity activity) {
        // With no loaded ad the wrapper is null, so no show callback is set, but stage and
        // afterShow still run below.
        if (this.adWrapper != null) {
            if(adWrapper instanceof FeedAdWrapper) {
                ((FeedAdWrapper) adWrapper).setActivity(activity);
            }
            this.adWrapper.setShowCallback(new AdShowCallback(this.adListener, null) {
                @Override
                public void onExposed() {
                    super.onExposed();
                    // The win is reported on exposure rather than on load, only in bidding mode,
                    // and passes back the response's own eCPM level.
                    if (BaiduFeedAdLoader.this.isBidding() && nativeResponse != null) {
                        nativeResponse.biddingSuccess(nativeResponse.getECPMLevel());
                    }
                }
            });
        }
        stage = 2;
        afterShow();
    }

    @Override
    public void loadAd() {
        RequestParameters requestParameters = requestParametersBuilder().build();
        this.baiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null or empty list counts as a failure and follows the same report-and-retry
                // path as the failure callbacks.
                if (list == null || list.size() == 0) {
                    reportError(StringDecoder.decode(""));
                    retryLoad();
                    return;
                }
                // Only the first response is used; any further entries in the list are ignored.
                nativeResponse = list.get(0);

                if (isBidding()) {
                    // The SDK gives the eCPM level as a string, so it is parsed into a number
                    // before being applied, and only in bidding mode.
                    double ecpm = parseEcpm(nativeResponse.getECPMLevel());
                    applyEcpm(ecpm);
                }
                // The wrapper is created before onAdLoaded fires, so a listener that shows the ad
                // at once finds it ready.
                adWrapper = new FeedAdWrapper(context, nativeResponse, adListener);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onLpClosed() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onNativeFail(int code, String msg) {
                // The message is the numeric code, then a decoded separator, then the SDK's text.
                String errorMsg = code + StringDecoder.decode("") + msg;
                reportError(errorMsg);
                retryLoad();
            }

            @Override
            public void onNoAd(int code, String msg) {
                String errorMsg = code + StringDecoder.decode("") + msg;
                reportError(errorMsg);
                retryLoad();
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }
        });

    }

    @Override
    public AdSourceType getSourceType2() {
        return AdSourceType.FEED;
    }

    @Override
    public Object getRawAdObject() throws Throwable {
        return ReflectUtils.reflect(nativeResponse)
                .field(StringDecoder.decode(""))
                .get();
    }
}
