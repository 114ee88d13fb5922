/*
 * Maps one long to another in primitive form, with no boxing.
 */
package unnamed;

public interface LongOperator {
    long applyAsLong(long value);
}
