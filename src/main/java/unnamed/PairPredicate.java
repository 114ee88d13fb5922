/*
 * A test on a value together with its previous value, returning true or false.
 */
package unnamed;

public interface PairPredicate<T> {
    boolean test(T value, T previous);
}
