/*
 * Multiplies a length by the system display density, truncating: 10 at density 2.75 gives 27.
 */
package unnamed;

import android.content.res.Resources;

public final class DisplayUtils {

  private DisplayUtils() {
  }

  public static int scale(int px) {
    final float ratio = Resources.getSystem().getDisplayMetrics().density;
    return (int) (px * ratio);
  }
}
