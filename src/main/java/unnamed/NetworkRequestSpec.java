/*
 * Bundles a request's method, URL, headers, parameters and Volley RetryPolicy. The maps are stored
 * and returned as given, so later changes by the caller show through the getters.
 */
package unnamed;

import com.android.volley.RetryPolicy;

import java.util.HashMap;

public class NetworkRequestSpec {

    private final int method;
    private final String url;
    private final HashMap<String, String> headers;
    private final HashMap<String, Object> params;
    private RetryPolicy retryPolicy;

    /**
     * Stores references without null checks; any argument may be null, and its getter then returns
     * null.
     */
    public NetworkRequestSpec(int method, String url, HashMap<String, String> headers, HashMap<String, Object> params, RetryPolicy retryPolicy) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.params = params;
        this.retryPolicy = retryPolicy;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }
}
