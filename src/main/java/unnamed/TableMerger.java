/*
 * A merge function that never combines: every call throws IllegalStateException naming both
 * values, so any collision it handles fails.
 */
package unnamed;

import java.util.function.BinaryOperator;

public final class TableMerger implements BinaryOperator {
  public static final TableMerger INSTANCE = new TableMerger();

  @Override
  public final Object apply(Object result, Object incoming) {
    throw new IllegalStateException("Conflicting values " + result + " and " + incoming);
  }
}
