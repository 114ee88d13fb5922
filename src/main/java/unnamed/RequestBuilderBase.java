/*
 * A base for server requests built with a fluent builder. A subclass of the nested builder
 * collects the URL, method, bodies, header, encryption flag, retry policy and listeners. Its
 * build() makes the concrete request, whose constructor copies all of them and fills in a default
 * header. request() then asks the subclass's createRequest for a Volley Request and adds it to the
 * queue. The self-referencing type parameter T lets build() return the concrete request type.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;

import org.json.JSONException;
import org.json.JSONObject;

/** One request to the app's server, built by its builder and sent through the app's queue. */
public abstract class RequestBuilderBase<T extends RequestBuilderBase<T, R>, R> {
    protected final RequestQueue requestQueue;
    protected final String url;
    protected final int method;
    protected final JSONObject params;
    protected final JSONObject requestBody;
    protected final String headerValue;
    protected final boolean encrypt;
    protected final RetryPolicy retryPolicy;
    protected final Response.Listener<R> responseListener;
    protected final Response.ErrorListener errorListener;
    protected int successCode;

    protected RequestBuilderBase(RequestBuilderBaseBuilder<T, R> builder) {
        requestQueue = builder.requestQueue;
        url = builder.url;
        method = builder.method;
        params = builder.params;
        requestBody = builder.requestBody;
        // The default header is made once, when the request is built, so a product id set later
        // does not reach this request.
        headerValue = builder.headerValue != null ? builder.headerValue : defaultHeader(builder.context);
        encrypt = builder.encrypt;
        retryPolicy = builder.retryPolicy;
        responseListener = builder.responseListener;
        errorListener = builder.errorListener;
    }

    /**
     * Subclasses turn the header and chosen body into a Volley request; the body is null when
     * neither params nor requestBody was set.
     */
    public abstract Request<?> createRequest(String headerValue, JSONObject body);

    /** The header every request carries unless one is given: the product and the channel. */
    private static String defaultHeader(Context context) {
        try {
            // org.json drops a key whose value is null, so a null channel leaves only prdid; prdid
            // is empty until ServiceLocator is given one.
            return new JSONObject().put("prdid", ServiceLocator.getInstance().getPrdId())
                    .put("channel", ChannelUtils.getChannel(context)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends the request: the explicit body if one was given, else the parameters. */
    public Request<?> request() {
        // requestBody wins over params when both are set, and the queued request is returned so
        // that callers can keep or cancel it.
        return requestQueue.add(createRequest(headerValue, requestBody != null ? requestBody : params));
    }

    public abstract static class RequestBuilderBaseBuilder<T extends RequestBuilderBase<T, R>, R> {
        protected final Context context;
        protected final RequestQueue requestQueue;
        protected String url;
        /**
         * Requests are POST with encryption on unless the builder is told otherwise.
         */
        protected int method = Request.Method.POST;
        protected JSONObject params;
        protected JSONObject requestBody;
        protected String headerValue;
        protected boolean encrypt = true;
        protected RetryPolicy retryPolicy;
        protected Response.Listener<R> responseListener;
        protected Response.ErrorListener errorListener;

        protected RequestBuilderBaseBuilder(Context context, RequestQueue requestQueue) {
            this.context = context;
            this.requestQueue = requestQueue;
        }

        /**
         * Each setter returns the base builder type, so a chain must end with build() to get the
         * concrete request.
         */
        public RequestBuilderBaseBuilder<T, R> url(String url) { this.url = url; return this; }
        public RequestBuilderBaseBuilder<T, R> method(int method) { this.method = method; return this; }
        public RequestBuilderBaseBuilder<T, R> params(JSONObject params) { this.params = params; return this; }
        public RequestBuilderBaseBuilder<T, R> requestBody(JSONObject body) { this.requestBody = body; return this; }
        public RequestBuilderBaseBuilder<T, R> header(String headerValue) { this.headerValue = headerValue; return this; }
        public RequestBuilderBaseBuilder<T, R> encrypt(boolean encrypt) { this.encrypt = encrypt; return this; }
        public RequestBuilderBaseBuilder<T, R> retryPolicy(RetryPolicy policy) { this.retryPolicy = policy; return this; }
        public RequestBuilderBaseBuilder<T, R> success(Response.Listener<R> listener) { this.responseListener = listener; return this; }
        public RequestBuilderBaseBuilder<T, R> fail(Response.ErrorListener listener) { this.errorListener = listener; return this; }

        public abstract T build();
    }
}
