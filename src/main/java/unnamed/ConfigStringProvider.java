/*
 * A string provider whose cache key is the stored string under a fixed StringLookup key, read
 * through the inherited getString.
 */
package unnamed;

import android.content.Context;

public final class ConfigStringProvider extends BaseStringProvider {

    private static final String CACHE_KEY = StringLookup.lookup("");

    public ConfigStringProvider(Context context) {
        super(context);
    }

    @Override
    public String getCacheKey() {
        return getString(CACHE_KEY);
    }
}
