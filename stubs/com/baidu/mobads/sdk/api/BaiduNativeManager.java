package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Baidu's feed ad manager (not served; ad services are not rebuilt). A load with a
 * placement id answers one plain placeholder ad that earns nothing (eCPM level "0"); without one,
 * no fill.
 */
public class BaiduNativeManager {
    public static final int NO_FILL = 40200;
    private final String placementId;

    public BaiduNativeManager(Context context, String placementId) {
        this.placementId = placementId;
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);
        void onNativeFail(int code, String msg);
        void onNoAd(int code, String msg);
        void onVideoDownloadSuccess();
        void onVideoDownloadFailed();
        void onLpClosed();
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onNoAd(NO_FILL, "no fill");
            } else {
                listener.onNativeLoad(Collections.singletonList(new NativeResponse("0")));
            }
        });
    }
}
