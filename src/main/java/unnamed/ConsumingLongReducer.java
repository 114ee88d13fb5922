/*
 * Turns a long iterator into a running reduction: each computeNext pulls one value and combines it
 * with the previous result through the reducer.
 */
package unnamed;

public class ConsumingLongReducer extends ExtIterators.ComputingIterator {

  private final PrimitiveIterators.LongIterator iterator;
  private final LongReducer reducer;

  public ConsumingLongReducer(PrimitiveIterators.LongIterator iterator, LongReducer reducer) {
    this.iterator = iterator;
    this.reducer = reducer;
  }

  @Override
  public void computeNext() {
    // Once the source is empty, nextValue is left holding the last result.
    hasNextValue = iterator.hasNext();
    if (!hasNextValue) {
      return;
    }
    final long value = iterator.nextLong();
    // Running reduction: the first element seeds the result.
    if (initialized) {
      nextValue = reducer.applyAsLong(nextValue, value);
    } else {
      nextValue = value;
    }
  }
}
