package unnamed;

import com.google.common.collect.ImmutableMultiset;

import java.util.function.BinaryOperator;

public final class MultisetMerger implements BinaryOperator {
  public static final MultisetMerger INSTANCE = new MultisetMerger();

  @Override
  public final Object apply(Object result, Object incoming) {
    CountingSet merged = (CountingSet) result;
    merged.addAll((CountingSet) incoming);
    return merged;
  }
}
