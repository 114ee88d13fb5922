/*
 * Builds Volley requests that send an encrypted JSON body and check a reply envelope before
 * passing on its payload. newBuilder binds a JsonRequestFactoryBuilder to the shared request
 * queue. build fills in empty params and insists on a url. createRequest wraps the body and header
 * value in an EncryptedStringRequest. Inside that request, parseNetworkResponse turns the reply
 * bytes into text, decrypting when asked, and deliverResponse unwraps the envelope. A matching
 * code sends the payload field on as JSON to onSuccess. Any other code, and any parse problem,
 * goes to onFailure, and each of the two handlers calls the caller's listener if one was set.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.xiang.yun.common.base.net.QuavafenServerError;
import com.xiang.yun.encode.EncodeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonRequestFactory extends RequestBuilderBase<JsonRequestFactory, JSONObject> {

    public JsonRequestFactory(RequestBuilderBase.RequestBuilderBaseBuilder<JsonRequestFactory, JSONObject> builder) {
        super(builder);
        // deliverResponse compares the reply's code field against this value. It is assigned after
        // super(builder), so 0 replaces any value the base constructor set.
        successCode = 0;
    }

    public static RequestBuilderBase.RequestBuilderBaseBuilder<JsonRequestFactory, JSONObject> newBuilder(Context context) {
        // Every builder made here uses the request queue that AppConfig2 supplies for the context.
        return new JsonRequestFactoryBuilder(context, AppConfig2.getRequestQueue(context));
    }

    private void onSuccess(String headerValue, JSONObject response) {
        if(DebugFlags.isDebug()){
            String methodLine = StringLookup.lookup("") + method;
            String urlLine = StringLookup.lookup("") + url;
            StringBuilder builder = new StringBuilder().append(StringLookup.lookup(""));
            JSONObject currentParams = params;
            builder.append(currentParams != null ? currentParams.toString() : "").toString();
            String headerLine = StringLookup.lookup("") + headerValue;
            new StringBuilder().append(StringLookup.lookup(""))
                    .append(response != null ? response.toString() : "").toString();
        }
        // With no responseListener, a successful reply is dropped here.
        if(responseListener != null){
            responseListener.onResponse(response);
        }
    }

    private void onFailure(String headerValue, VolleyError error){
        if(DebugFlags.isDebug()){
            String methodLine = StringLookup.lookup("") + method;
            String urlLine = StringLookup.lookup("") + url;
            StringBuilder builder = new StringBuilder().append(StringLookup.lookup(""));
            JSONObject currentParams = params;
            builder.append(currentParams != null ? currentParams.toString() : "").toString();
            String headerLine = StringLookup.lookup("") + headerValue;
            new StringBuilder().append(StringLookup.lookup("")).append(error != null ? error.getMessage() : "")
                    .toString();
        }
        // This receives Volley's own errors and also the QuavafenServerError and ParseError
        // produced in deliverResponse.
        if(errorListener != null){
            errorListener.onErrorResponse(error);
        }
    }

    @Override
    public Request<?> createRequest(final String headerValue, JSONObject body) {
        // Both lambdas capture headerValue, so the callbacks see the same header value this
        // request was built with.
        Response.Listener<JSONObject> jsonObjectListener = response -> onSuccess(headerValue, response);
        Response.ErrorListener errorListener = error -> onFailure(headerValue, error);

        // The body is always encrypted inside the constructor, and it must not be null because its
        // toString is called. The encrypt flag controls only whether the reply is decrypted.
        Request<String> request = new EncryptedStringRequest(method, url, body, headerValue, encrypt, jsonObjectListener, errorListener, successCode);

        if(retryPolicy != null){
            request.setRetryPolicy(retryPolicy);
        }else {
            // Without a caller-supplied policy, the request uses a 10000 ms initial timeout with
            // Volley's default retry count and backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
        if(DebugFlags.isDebug()){
            String methodLine = StringLookup.lookup("") + method;
            String urlLine = StringLookup.lookup("") + url;
            if(requestBody != null){
                String bodyLine = StringLookup.lookup("") + requestBody.toString();
            }else {
                StringBuilder builder = new StringBuilder().append(StringLookup.lookup(""));
                JSONObject currentParams = params;
                builder.append(currentParams != null ? currentParams.toString() : "").toString();
            }
            String headerLine = StringLookup.lookup("") + headerValue;
        }
        return request;
    }

    /**
     * A string request that carries the encrypted JSON body and a single custom header. It
     * decrypts the reply when asked and passes on only the payload of a successful envelope.
     */
    public static class EncryptedStringRequest extends JsonRequest<String> {

        public static final int DEFAULT_VALUE = 0;
        private boolean decrypt;
        private String headerValue;
        private int successCode = DEFAULT_VALUE;

        public EncryptedStringRequest(int method, String url, JSONObject requestBody, String headerValue, boolean decrypt, final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener, int successCode) {
            // The listener given to Volley receives the unwrapped payload string and parses it
            // into a JSONObject. If parsing fails, the JSONException is wrapped in a VolleyError
            // and sent to errorListener instead.
            super(method, url, EncodeUtils.encryptAesBody(requestBody.toString()), response -> {
                if (listener != null) {
                    try {
                        listener.onResponse(new JSONObject(response));
                    } catch (JSONException e) {
                        errorListener.onErrorResponse(new VolleyError(e));
                    }
                }
            }, errorListener);
            this.decrypt = decrypt;
            if(DebugFlags.isDebug()){
                String bodyLine = StringLookup.lookup("") + EncodeUtils.encryptAesBody(requestBody.toString());
            }
            this.successCode = successCode;
            this.headerValue = headerValue;
            // When headerValue parses as a JSON object that holds the field named by StringLookup,
            // that field is removed and the rest is re-serialized, so the header is sent without
            // it.
            try {
                JSONObject headerJson = new JSONObject(headerValue);
                if(headerJson.has(StringLookup.lookup(""))){
                    headerJson.remove(StringLookup.lookup(""));
                    this.headerValue = headerJson.toString();
                }
            } catch (JSONException e) {
                // not JSON: the value is sent as given
            }
        }

        @Override
        public String getBodyContentType() {
            return StringLookup.lookup("");
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // A non-empty header value replaces Volley's default headers with this one entry. A
            // null or empty value falls back to super.getHeaders().
            if(!TextUtils.isEmpty(this.headerValue)){
                Map<String, String> header = new HashMap<>();
                header.put(StringLookup.lookup(""), this.headerValue);
                return header;
            }
            return super.getHeaders();
        }

        @Override
        public Response<String> parseNetworkResponse(NetworkResponse response) {
            String strResponse = null;
            try {
                if(decrypt){
                    // The bytes are turned into a String with the platform default charset before
                    // decryption.
                    strResponse = EncodeUtils.decryptAesBody(new String(response.data));
                    // If a non-empty body does not decrypt (null result), the raw text is used
                    // instead, so a plain reply still gets through. An empty body that decrypts to
                    // null reaches deliverResponse as null.
                    if(response.data.length > 0 && strResponse == null){
                        strResponse  = new String(response.data);
                    }
                }else {
                    strResponse = new String(response.data);
                }
                return Response.success(strResponse, HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                // Any exception, whether from decryption or from reading the cache headers,
                // becomes a ParseError on Volley's error path.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        public void deliverResponse(String jsonString) {
            String responseLine = StringLookup.lookup("") + jsonString;
            // A null string, such as an empty reply that decrypted to null, is replaced by a fixed
            // StringLookup value before the listener parses it.
            if (jsonString == null) {
                super.deliverResponse(StringLookup.lookup(""));
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                int code = jsonObject.optInt(StringLookup.lookup(""));
                // Only an exact match with successCode counts as success. optInt yields 0 for a
                // missing or non-numeric code field, so with the default successCode of 0 a reply
                // with no code field is treated as a success.
                if(code == successCode){
                    String value = jsonObject.optString(StringLookup.lookup(""));
                    // optString returns an empty string, not null, for a missing field, so an
                    // absent payload is caught by the empty test. An empty payload, or one equal
                    // to a fixed StringLookup value, is replaced by another StringLookup value.
                    if(value == null || StringLookup.lookup("").equals(value) || "".equals(value)){
                        super.deliverResponse(StringLookup.lookup(""));
                    }else {
                        super.deliverResponse(jsonObject.optString(StringLookup.lookup("")));
                    }
                }else{
                    // Any other code becomes a QuavafenServerError that carries the code and the
                    // message field, and deliverError routes it to the error listener.
                    String message = jsonObject.optString(StringLookup.lookup(""));
                    QuavafenServerError serverError = new QuavafenServerError();
                    serverError.setErrorCode(code);
                    serverError.setMessage(message);
                    deliverError(serverError);
                }
            }
            catch (Exception e){
                if(DebugFlags.isDebug()){
                    e.printStackTrace();
                }
                // A malformed envelope is reported as a ParseError that keeps the stack trace of
                // the original exception.
                ParseError parseError = new ParseError(e);
                parseError.setStackTrace(e.getStackTrace());
                deliverError(parseError);
            }
        }
    }

    public static class JsonRequestFactoryBuilder extends RequestBuilderBase.RequestBuilderBaseBuilder<JsonRequestFactory, JSONObject>{

        public JsonRequestFactoryBuilder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        @Override
        public JsonRequestFactory build() {
            // Missing params become an empty JSONObject, so createRequest always has a body object
            // to work with.
            if(params == null){
                params = new JSONObject();
            }
            // A missing url stops build with an IllegalArgumentException before any factory
            // exists.
            if(url == null){
                throw new IllegalArgumentException(StringLookup.lookup(""));
            }
            return new JsonRequestFactory(this);
        }
    }
}
