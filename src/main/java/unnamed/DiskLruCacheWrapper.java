package unnamed;

import android.util.Log;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator;

import java.io.File;
import java.io.IOException;

public class DiskLruCacheWrapper implements DiskCache {

    private static final String TAG = "DiskLruCacheWrapper";
    private static final int APP_VERSION = 1;
    private static final int VALUE_COUNT = 1;

    private final SafeKeyGenerator safeKeyGenerator;

    /** The directory to put the cache in. */
    private final File directory;
    /** The maximum size in bytes of the cache. */
    private final long maxSize;

    /** The cache, created lazily. */
    private DiskLruCache diskCache;
    private final KeyLocker keyLocker = new KeyLocker();

    /** Shared instance returned by {@link #getInstance(File, long)}. */
    private static DiskLruCacheWrapper instance = null;

    @Deprecated
    public DiskLruCacheWrapper(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
        safeKeyGenerator = new SafeKeyGenerator();
    }

    private synchronized DiskLruCache getDiskCache() throws IOException {
        if (diskCache == null) {
            diskCache = DiskLruCache.open(directory, APP_VERSION, VALUE_COUNT, maxSize);
        }
        return diskCache;
    }

    public static DiskCache create(File directory, long maxSize) {
        return new DiskLruCacheWrapper(directory, maxSize);
    }

    /**
     * Returns a shared instance, created on first use with the given directory and maximum size in bytes.
     *
     * @param directory The directory for the disk cache.
     * @param maxSize The max size in bytes.
     * @deprecated Use {@link #create(File, long)} instead.
     */
    @Deprecated
    public static synchronized DiskCache getInstance(File directory, long maxSize) {
        if (instance == null) {
            instance = new DiskLruCacheWrapper(directory, maxSize);
        }
        return instance;
    }

    /**
     * Resets the disk cache instance. With a null instance, the next attempt to use the cache will
     * recreate it.
     */
    private synchronized void resetDiskCache() {
        diskCache = null;
    }

    @Override
    public synchronized void clear() {
        try {
            getDiskCache().delete();
        } catch (IOException e) {
            Log.isLoggable(TAG, Log.WARN);
        } finally {
            resetDiskCache();
        }
    }

    @Override
    public void put(Key key, DiskCache.Writer writer) {
        String safeKey = safeKeyGenerator.getSafeKey(key);
        keyLocker.lock(safeKey);
        try {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                String message = "Put: Obtained: " + safeKey + " for for Key: " + key;
            }
            try {
                // Skip if an entry for this key already exists.
                DiskLruCache diskCache = getDiskCache();
                DiskLruCache.Value current = diskCache.get(safeKey);
                if (current != null) {
                    return;
                }

                DiskLruCache.Editor editor = diskCache.edit(safeKey);
                if (editor == null) {
                    throw new IllegalStateException("Had two simultaneous puts for: " + safeKey);
                }
                try {
                    File file = editor.getFile(0);
                    if (writer.write(file)) {
                        editor.commit();
                    }
                } finally {
                    editor.abortUnlessCommitted();
                }
            } catch (IOException e) {
                Log.isLoggable(TAG, Log.WARN);
            }
        } finally {
            keyLocker.unlock(safeKey);
        }
    }

    @Override
    public void delete(Key key) {
        String safeKey = safeKeyGenerator.getSafeKey(key);
        try {
            getDiskCache().remove(safeKey);
        } catch (IOException e) {
            Log.isLoggable(TAG, Log.WARN);
        }
    }

    @Override
    public File get(Key key) {
        String safeKey = safeKeyGenerator.getSafeKey(key);
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            String message = "Get: Obtained: " + safeKey + " for for Key: " + key;
        }
        File result = null;
        try {
            DiskLruCache.Value value = getDiskCache().get(safeKey);
            if (value != null) {
                result = value.getFile(0);
            }
        } catch (IOException e) {
            Log.isLoggable(TAG, Log.WARN);
        }
        return result;
    }
}
