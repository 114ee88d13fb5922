/*
 * Gives the value for a key, where the key is any object.
 */
package unnamed;

public interface Loader<T> {
    T load(Object key);
}
