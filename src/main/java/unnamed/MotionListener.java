/*
 * A callback interface for rotation changes, with three integer deltas, one per axis.
 */
package unnamed;

/** Told how far, in hundredths of a radian, each axis turned since the last sensor event. */
public interface MotionListener {
    void onMotion(int diffX, int diffY, int diffZ);
}
