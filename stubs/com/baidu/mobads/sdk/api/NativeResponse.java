package com.baidu.mobads.sdk.api;

import java.util.HashMap;

/** Stand-in for Baidu's feed ad (not served): a placeholder that keeps the bidding notices it is sent. */
public class NativeResponse {
    private final String ecpmLevel;
    public String biddingResult;
    public HashMap<String, Object> lossInfo;

    public NativeResponse(String ecpmLevel) {
        this.ecpmLevel = ecpmLevel;
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    public void biddingSuccess(String ecpmLevel) {
        biddingResult = "win:" + ecpmLevel;
    }

    public void biddingFail(String reason, HashMap<String, Object> info) {
        biddingResult = "loss:" + reason;
        lossInfo = info;
    }
}
