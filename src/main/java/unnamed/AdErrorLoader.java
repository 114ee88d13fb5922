/*
 * Walks an ad loader chain to find loaders that can still try to fill a slot after a failure.
 * selectLoader prefers the chain and falls back to the handler's own choice.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;
import com.xiang.yun.major.adcore.core.XYAdHandler;

import java.util.ArrayList;
import java.util.List;

/** Picks the loaders still able to fill a slot after one failed. */
public final class AdErrorLoader {
    private AdErrorLoader() {
    }

    /** The usable, unfinished loaders from the given one on, in chain order. */
    public static AdLoader[] selectLoaders(String adType, XYAdHandler handler, AdLoader loader, boolean autoLoad, boolean lock) {
        List<AdLoader> loaders = new ArrayList<>();
        // Follows getNext from the given loader and skips unusable or finished nodes; a null start
        // gives an empty array.
        for (AdLoader current = loader; current != null; current = current.getNext()) {
            if (current.isUsable() && !current.finished) {
                loaders.add(current);
            }
        }
        return loaders.toArray(new AdLoader[0]);
    }

    /** The first of those, else the best loader the handler has cached. */
    public static AdLoader selectLoader(String adType, XYAdHandler handler, AdLoader loader, boolean autoLoad) {
        AdLoader[] loaders = selectLoaders(adType, handler, loader, autoLoad, false);
        if (loaders.length > 0) {
            return loaders[0];
        }
        // With no candidate in the chain and no handler, the result is null.
        return handler == null ? null : handler.obtainLoader(autoLoad, false);
    }
}
