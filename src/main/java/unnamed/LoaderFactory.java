/*
 * Keeps one factory and one shared CachePool for the whole process. Loaders put into the pool
 * under a position key are handed out by obtainLoader in the order they were put.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/** Hands out loaders that other slots cached for a position. */
public final class LoaderFactory {
    private static final LoaderFactory INSTANCE = new LoaderFactory();
    private static final CachePool CACHE_POOL = new CachePool();

    public static LoaderFactory getInstance() {
        return INSTANCE;
    }

    public static CachePool getCachePool() {
        return CACHE_POOL;
    }

    public AdLoader obtainLoader(String productId, String positionId, int positionType, Object extra,
                                 boolean preload, boolean canLoadNext, boolean lock) {
        // Removes and returns the oldest loader cached for positionId, or null when there is none.
        return CACHE_POOL.pollCached(positionId);
    }

    /** Loaders kept per position, oldest first. */
    public static final class CachePool {
        private final Map<String, Deque<AdLoader>> loaders = new HashMap<>();

        public synchronized void put(String positionKey, AdLoader loader) {
            // Each key's queue is created on the first put and kept after it empties.
            loaders.computeIfAbsent(positionKey, key -> new ArrayDeque<>()).add(loader);
        }

        public synchronized AdLoader peekCached(String positionKey) {
            Deque<AdLoader> queue = loaders.get(positionKey);
            // peek leaves the loader in the queue, so a second call returns the same one.
            return queue == null ? null : queue.peek();
        }

        public synchronized AdLoader pollCached(String positionKey) {
            Deque<AdLoader> queue = loaders.get(positionKey);
            return queue == null ? null : queue.poll();
        }
    }
}
