/*
 * Serves each load from a BoundedCache built with 5, passing DefaultLoader along to every get.
 */
package unnamed;

public class ObjectCacheLoader implements Cache {
  private final Cache2<Object> cache = new BoundedCache(5);
  private final Loader<Object> loader = new DefaultLoader();


  @Override public Object load(Object key) {
    return cache.get(key, loader);
  }
}
