package com.xiang.yun.common.base.log;

/** Stand-in for the ad SDK's log setting (com.xiang.yun, not served); the ad config only holds it. */
public class LogConfigE {
}
