package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;

/** The byte arrays image parsing borrows: a Glide ArrayPool that hands on to Glide's LruArrayPool. */
public class ByteArrayPool implements ArrayPool {
    private final ArrayPool pool = new LruArrayPool();

    @Deprecated
    @Override public <T> void put(T array, Class<T> arrayClass) { pool.put(array); }
    @Override public <T> void put(T array) { pool.put(array); }
    @Override public <T> T get(int size, Class<T> arrayClass) { return pool.get(size, arrayClass); }
    @Override public <T> T getExact(int size, Class<T> arrayClass) { return pool.getExact(size, arrayClass); }
    @Override public void clearMemory() { pool.clearMemory(); }
    @Override public void trimMemory(int level) { pool.trimMemory(level); }
}
