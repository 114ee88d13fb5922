/*
 * Lazily creates one shared store that hands out a PreferenceFile per short name, creating each
 * file on its first request and caching it by that name. A full name is the package name, then a
 * separator decoded once when the class loads, then the short name.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Caches one PreferenceFile per name, stored under a name prefixed with the package name.
 */
public class PreferenceStore {

    private Context appContext;

    private static final String prefixSeparator = StringDecoder.decode("");

    private static PreferenceStore instance;

    private HashMap<String, PreferenceFile> preferencesCache;

    private PreferenceStore(Context context) {
        preferencesCache = new HashMap<>();
        Context appCtx = context.getApplicationContext();
        // Keeps the application context when there is one, so the shared instance does not hold
        // the caller's context; otherwise it uses the context it was given.
        this.appContext = appCtx != null ? appCtx : context;
    }

    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    /**
     * @param preferenceName preferences name (not full name)
     * @return PreferenceFile
     */
    public PreferenceFile getPreferences(String preferenceName) {
        // Null or empty names return null instead of a file.
        if (TextUtils.isEmpty(preferenceName)) {
            return null;
        }

        // Locking the cache makes the check and the creation one step, so callers on different
        // threads get the same PreferenceFile for a name.
        synchronized (preferencesCache) {
            PreferenceFile wrapper = preferencesCache.get(preferenceName);
            if (wrapper == null) {
                wrapper = new PreferenceFile(appContext, appContext.getPackageName() + prefixSeparator + preferenceName);
                preferencesCache.put(preferenceName, wrapper);
            }
            return wrapper;
        }

    }
}
