/*
 * Holds three axis tilts converted from radians to degrees and clamped to the range -38 to 38,
 * either directly or after dividing by 6.
 */
package unnamed;

public class DeviceTilt {

    private float tiltX = 0;
    private float tiltY = 0;
    private float tiltZ = 0;

    private float clampDegrees(float radianAngle) {
        // Zero is returned unchanged; for example, 1 rad is about 57.3 degrees and clamps to 38.
        if (radianAngle == 0.0f) {
            return radianAngle;
        }
        float angle = (float) Math.toDegrees(radianAngle);
        return Math.max(-38, Math.min(38, angle)); // clamp to 38
    }

    private float clampScaledDegrees(float radian) {
        // For example, 1 rad gives about 57.3 / 6 ≈ 9.55, inside the range; clamping only applies
        // beyond about 3.98 rad, which is 228 degrees.
        if (radian == 0.0f) {
            return radian;
        }
        float angle = (float) Math.toDegrees(radian);
        return Math.max(-38, Math.min(38, angle / 6)); // divide by 6, then clamp to 38
    }

    public float getTiltY() {
        return tiltY;
    }

    public void setScaledTilt(float x, float y, float z) {
        this.tiltX = clampScaledDegrees(x);
        this.tiltY = clampScaledDegrees(y);
        this.tiltZ = clampScaledDegrees(z);
    }

    public void setTilt(float x, float y, float z) {
        this.tiltX = clampDegrees(x);
        this.tiltY = clampDegrees(y);
        this.tiltZ = clampDegrees(z);
    }

    public float getTiltX() {
        return tiltX;
    }

    public float getTiltZ() {
        return tiltZ;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("")+tiltX+StringDecoder.decode("")
                +tiltY+StringDecoder.decode("")+tiltZ+'}';
    }
}
