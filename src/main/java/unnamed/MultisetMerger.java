/*
 * A merge function for Guava multisets: it adds every occurrence from the second argument into the
 * first and returns the first, changing it in place.
 */
package unnamed;

import com.google.common.collect.Multiset;

import java.util.function.BinaryOperator;

public final class MultisetMerger implements BinaryOperator {
  public static final MultisetMerger INSTANCE = new MultisetMerger();

  @Override
  public final Object apply(Object result, Object incoming) {
    Multiset merged = (Multiset) result;
    merged.addAll((Multiset) incoming);
    return merged;
  }
}
