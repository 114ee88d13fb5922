/*
 * Loads one value for a key; nothing here keeps it.
 */
package unnamed;

public interface Cache {
    Object load(Object key);
}
