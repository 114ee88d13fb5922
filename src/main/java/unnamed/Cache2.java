/*
 * Implemented by BoundedCache, which keeps values in a size-bounded map.
 */
package unnamed;

/** Holds values by key; a missing value is made by the given loader and kept. */
public interface Cache2<T> {
    T get(Object key, Loader<T> loader);
}
