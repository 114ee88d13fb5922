/*
 * Holds the cache folder and its byte limit, a thread-safe map of source lengths, and a function
 * that gives per-URL request headers, which by default adds none. generateCacheFile names each
 * URL's file by its MD5 plus the path's extension.
 */
package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/** Where the video cache lives and how its sources are asked. */
public class CacheConfig {
    public final File cacheRoot;
    /** The most bytes the cache folder may hold; the files used longest ago go first. */
    public final long diskUsage;
    /** Each source's length once known, by URL. */
    public final Map<String, Long> sourceInfoStorage = new ConcurrentHashMap<>();
    /** The extra request headers for a URL. */
    public Function<String, Map<String, String>> headerInjector = url -> Collections.emptyMap();

    public CacheConfig(File cacheRoot, long diskUsage) {
        this.cacheRoot = cacheRoot;
        this.diskUsage = diskUsage;
    }

    public File generateCacheFile(String url) {
        String path = url.split("[?#]")[0];
        int dot = path.lastIndexOf('.');
        // The extension is kept only if its dot follows the last slash and, dot included, has at
        // most five characters: "a/b.mp4?x=1" gives ".mp4", and "a.b/c" gives none.
        String extension = dot > path.lastIndexOf('/') && path.length() - dot <= 5 ? path.substring(dot) : "";
        return new File(cacheRoot, ProxyUtils.md5(url) + extension);
    }
}
