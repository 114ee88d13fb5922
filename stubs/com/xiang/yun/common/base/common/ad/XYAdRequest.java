package com.xiang.yun.common.base.common.ad;

/** Stand-in for the ad SDK's ad request (com.xiang.yun, not served): the ad position asked for. */
public class XYAdRequest {
    private final String position;

    public XYAdRequest(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }
}
