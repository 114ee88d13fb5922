/*
 * Combines a running result with the next value into a new result.
 */
package unnamed;

public interface LongReducer {
    long applyAsLong(long result, long value);
}
