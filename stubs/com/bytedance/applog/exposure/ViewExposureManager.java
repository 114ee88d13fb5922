package com.bytedance.applog.exposure;

/** Stand-in for ByteDance AppLog's ViewExposureManager (not served): the tracker hands one out. */
public class ViewExposureManager {
}
