package com.danikula.videocache;

/** Stand-in for AndroidVideoCache's ProxyCacheException (not served): a failure of the video proxy cache. */
public class ProxyCacheException extends Exception {
    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
