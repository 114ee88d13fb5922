package com.bytedance.applog;

/** Stand-in for ByteDance AppLog's Level (not served): the device-id level handed to the tracker. */
public final class Level {
}
