/*
 * build lets the wrapped builder fill a fresh object and then nests it, so a key of "device" gives
 * a header holding "device" mapped to those fields, replacing any earlier value under that key.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** Puts what the wrapped builder adds under one key of the header. */
public class DefaultHeaderBuilder implements HeaderBuilder {
    private final HeaderBuilder builder;
    private final String key;

    public DefaultHeaderBuilder(HeaderBuilder builder, String key) {
        this.builder = builder;
        this.key = key;
    }

    @Override
    public void build(JSONObject header) throws JSONException {
        JSONObject fields = new JSONObject();
        builder.build(fields);
        header.put(key, fields);
    }
}
