package com.bytedance.applog.oneid;

/** Stand-in for ByteDance AppLog's IDBindCallback (not served): handed to the tracker with ids to bind. */
public interface IDBindCallback {
}
