/*
 * Looks up the ad style of whatever loader the shared cache pool holds for an ad position.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

public final class PlacementHelper {
    private PlacementHelper() {
    }

    /** The ad style of the loader pooled for the position, or -1 where none is. */
    public static int resolveType(String positionId) {
        // The pool is reached through LoaderFactory on every call, and nothing is kept here.
        AdLoader loader = LoaderFactory.getCachePool().peekCached(positionId);
        return loader == null ? -1 : loader.getStyle();
    }
}
