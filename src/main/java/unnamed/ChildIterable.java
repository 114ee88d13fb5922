/*
 * Gives its children as a PrimitiveIterators.LongIterator.
 */
package unnamed;

public interface ChildIterable {
    PrimitiveIterators.LongIterator iterator();
}
