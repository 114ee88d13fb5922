/*
 * Given the cache file, its URL and a percentage cached so far.
 */
package unnamed;

import java.io.File;

/** Told how much of a video is cached. */
public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
