package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

/** Stand-in for Tencent GDT's splash listener (not served). */
public interface SplashADListener {
    void onADDismissed();
    void onNoAD(AdError adError);
    void onADPresent();
    void onADClicked();
    void onADTick(long remaining);
    void onADExposure();
    void onADLoaded(long expireTimestamp);
}
