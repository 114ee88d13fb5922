/*
 * Holds an ad source's app id, key and secret as plain public fields.
 */
package com.xiang.yun.major.adcore.ad.loader.config;

/** Stand-in for the ad SDK's per-source keys (com.xiang.yun ad core, not served), as the ad server sends them. */
public class AdSourceIDConfig {
    public String appId;
    public String appKey;
    public String appSecret;
}
