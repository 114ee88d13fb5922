/*
 * Helpers that tell the Checker Framework, through @EnsuresNonNull("#1"), that an argument is
 * non-null, and return that argument unchanged. The array variants walk nested arrays recursively.
 */
package unnamed;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;

public final class NonNullChecks {

  private NonNullChecks() {
    // Throwing here also blocks creation through reflection.
    throw new AssertionError("shouldn't be instantiated");
  }

  @EnsuresNonNull("#1")
  public static <T> T checkNonNull(T t) {
    // There is no runtime check; the annotation only informs the static checker.
    return t;
  }

  @EnsuresNonNull("#1")
  public static <T> T[] checkNonNull1D(T[] arr) {
    return checkArrayElements(arr);
  }

  @EnsuresNonNull("#1")
  public static <T> T[][] checkNonNull2D(T[][] arr) {
    return checkArrayElements(arr);
  }

  @EnsuresNonNull("#1")
  public static <T> T[][][] checkNonNull3D(T[][][] arr) {
    return checkArrayElements(arr);
  }

  @EnsuresNonNull("#1")
  public static <T> T[][][][] checkNonNull4D(T[][][][] arr) {
    return checkArrayElements(arr);
  }

  @EnsuresNonNull("#1")
  public static <T> T[][][][][] checkNonNull5D(T[][][][][] arr) {
    return checkArrayElements(arr);
  }

  private static <T> T[] checkArrayElements(T[] arr) {
    for (int i = 0; i < arr.length; i++) {
      checkElement(arr[i]);
    }
    return arr;
  }

  @SuppressWarnings("unchecked")
  private static void checkElement(Object element) {
    // A null element fails here at getClass() with NullPointerException, which is the only runtime
    // null detection; the component type is non-null only for arrays, so recursion goes into
    // arrays of references and stops at primitive arrays such as int[].
    Class elementClass = element.getClass().getComponentType();
    if (elementClass != null && !elementClass.isPrimitive()) {
      checkArrayElements((Object[]) element);
    }
  }
}
