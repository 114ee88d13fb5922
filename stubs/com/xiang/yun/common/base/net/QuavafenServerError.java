package com.xiang.yun.common.base.net;

import com.android.volley.VolleyError;

/** Stand-in for the ad SDK's server error (com.xiang.yun, not served): a VolleyError with the server's code and message. */
public class QuavafenServerError extends VolleyError {
    private int errorCode;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
