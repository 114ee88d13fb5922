/*
 * An access-ordered LinkedHashMap drops the entry read longest ago once its size passes maxSize.
 * get is synchronized, so a miss loads and stores under the lock.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps at most maxSize values, dropping the one used longest ago. */
public class BoundedCache implements Cache2<Object> {
    private final Map<Object, Object> values;

    public BoundedCache(int maxSize) {
        values = new LinkedHashMap<Object, Object>(maxSize, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
                return size() > maxSize;
            }
        };
    }

    @Override
    public synchronized Object get(Object key, Loader<Object> loader) {
        Object value = values.get(key);
        // A null from the loader is stored but still reads as a miss, so the next get for that key
        // loads again.
        if (value == null) {
            value = loader.load(key);
            values.put(key, value);
        }
        return value;
    }
}
