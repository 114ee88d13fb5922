/*
 * A single-method mapping from a value of type T to a result of type R.
 */
package unnamed;

public interface Mapper<T, R> {
    R apply(T value);
}
