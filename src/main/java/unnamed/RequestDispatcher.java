/*
 * Turns an ApiParams into a JSON request to baseUrl plus the API name, and passes the outcome to a
 * ResponseListener; one shared instance holds the base URL.
 */
package unnamed;

import com.blankj.utilcode.util.Utils;

import org.json.JSONObject;

/** Sends named API calls, their parameters as the JSON body, to the app's server. */
public final class RequestDispatcher {
    private static final RequestDispatcher INSTANCE = new RequestDispatcher();
    /**
     * This is volatile, so a URL set on one thread is seen by dispatches on other threads.
     */
    private volatile String baseUrl;

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    /** The server that the API names are paths of. */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void dispatch(ResponseListener listener, ApiParams apiParams) {
        // The params map is copied into a new JSONObject, and null params send an empty object.
        JSONObject params = apiParams.getParams() == null ? new JSONObject() : new JSONObject(apiParams.getParams());
        JsonRequestFactory.newBuilder(Utils.getApp())
                .url(baseUrl + apiParams.getName())
                .params(params)
                .success(response -> {
                    // With a null listener, the response or error is dropped.
                    if (listener != null) listener.onResponse(response);
                })
                .fail(error -> {
                    if (listener != null) listener.onError(error);
                })
                .build()
                .request();
    }
}
