package com.baidu.mobads.sdk.api;

/** Stand-in for Baidu's feed request parameters (not served). */
public class RequestParameters {
    public static class Builder {
        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
