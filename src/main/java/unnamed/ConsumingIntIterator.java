/*
 * Wraps an int iterator and hands each value to a sink as nextInt returns it, while hasNext just
 * delegates.
 */
package unnamed;

public class ConsumingIntIterator extends PrimitiveIterators.IntIterator {

  private final PrimitiveIterators.IntIterator iterator;
  private final IntSink sink;

  public ConsumingIntIterator(PrimitiveIterators.IntIterator iterator, IntSink sink) {
    this.iterator = iterator;
    this.sink = sink;
  }

  @Override
  public boolean hasNext() {
    return iterator.hasNext();
  }

  @Override
  public int nextInt() {
    final int value = iterator.nextInt();
    // The sink runs before the return, so it sees each consumed value even if the caller discards
    // it.
    sink.accept(value);
    return value;
  }
}
