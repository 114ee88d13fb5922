package unnamed;

public class FilterIterator<T> extends LookaheadIterator<T> {
  private final SourceIterator<? extends T> source;
  private final PairPredicate<? super T> predicate;

  public FilterIterator(SourceIterator<? extends T> source, PairPredicate<? super T> predicate) {
    this.source = source;
    this.predicate = predicate;
  }

  @Override
  public void computeNext() {
    // stops at the first element for which the predicate holds against the previous one
    boolean hasNext;
    if (source.hasNext() && (!initialized || !predicate.test(source.peek(), nextValue))) {
      hasNext = true;
    } else {
      hasNext = false;
    }
    hasNextValue = hasNext;
    if (hasNext) {
      nextValue = source.next();
    }
  }
}
