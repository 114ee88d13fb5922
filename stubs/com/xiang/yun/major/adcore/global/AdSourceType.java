/*
 * Lists the single ad kind, FEED.
 */
package com.xiang.yun.major.adcore.global;

/** Stand-in for the ad SDK's ad kinds (com.xiang.yun ad core, not served). */
public enum AdSourceType {
    FEED
}
