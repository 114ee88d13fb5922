/*
 * Integrates the three values of each sensor event over elapsed time into angles, clamps each
 * angle to plus or minus MAX_ANGLE, and tells the listener when any angle, counted in hundredths,
 * moved by more than 5 since the previous event. The first event only records its timestamp, so
 * reporting starts from the second. The companion keeps one shared detector and builds a new one
 * whenever a caller passes a listener other than the current detector's.
 */
package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import java.lang.ref.WeakReference

import kotlin.jvm.JvmStatic

class GyroMotionDetector(context: Context, private val listener: MotionListener?) : SensorEventListener {
    /**
     * Clamp bound of about 1.047 for every integrated angle, in the same units as value times
     * seconds.
     */
    private val MAX_ANGLE = 1.0471975511965976
    private var angleX = 0.0
    private var angleY = 0.0
    private var angleZ = 0.0
    /**
     * The previous fields hold the floored hundredths from the last event and are compared against
     * on the next one.
     */
    private var previousX = 0
    private var previousY = 0
    private var previousZ = 0
    /**
     * Zero means no event has been seen yet; event timestamps are in nanoseconds.
     */
    private var lastTimestamp = 0L
    private var sensorManager: SensorManager? = null
    private val contextRef: WeakReference<Context> = WeakReference(context)

    companion object {
        @JvmField
        var instance: GyroMotionDetector? = null

        @JvmStatic
        fun getInstance(context: Context, listener: MotionListener): GyroMotionDetector? {
            // A caller with another listener gets a detector of its own, which replaces the last one.
            if (instance?.listener !== listener) {
                // The inner check repeats the outer one under the class lock, so two threads
                // arriving with the same new listener do not both construct a detector.
                synchronized(GyroMotionDetector::class.java) {
                    if (instance?.listener !== listener) {
                        instance = GyroMotionDetector(context, listener)
                    }
                }
            }
            return instance
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    override fun onSensorChanged(sensorEvent: SensorEvent) {
        // The first event has no earlier time to diff against, so it skips integration and only
        // stores its timestamp below.
        if (lastTimestamp != 0L) {
            val deltaTime = sensorEvent.timestamp - lastTimestamp

            // Update angle X with limits
            angleX += sensorEvent.values[0] * deltaTime * 1.0E-9f
            // The product is computed as a Float before widening to Double; e.g. a value of 2.0
            // over deltaTime 20000000 adds 0.04, and a total above MAX_ANGLE stops at MAX_ANGLE.
            if (angleX > MAX_ANGLE) angleX = MAX_ANGLE
            if (angleX < -MAX_ANGLE) angleX = -MAX_ANGLE

            // Update angle Y with limits
            angleY += sensorEvent.values[1] * deltaTime * 1.0E-9f
            if (angleY > MAX_ANGLE) angleY = MAX_ANGLE
            if (angleY < -MAX_ANGLE) angleY = -MAX_ANGLE

            // Update angle Z with limits
            angleZ += sensorEvent.values[2] * deltaTime * 1.0E-9f
            if (angleZ > MAX_ANGLE) angleZ = MAX_ANGLE
            if (angleZ < -MAX_ANGLE) angleZ = -MAX_ANGLE

            // Angles in hundredths of a radian
            val currentX = Math.floor(angleX * 100).toInt()
            val currentY = Math.floor(angleY * 100).toInt()
            val currentZ = Math.floor(angleZ * 100).toInt()

            // Floor rounds toward negative infinity, so an angle of -0.005 becomes -1 rather than
            // 0; e.g. angleX 0.123 gives 12, and with previousX 5 the difference is 7.
            val diffX = Math.abs(currentX - previousX)
            val diffY = Math.abs(currentY - previousY)
            val diffZ = Math.abs(currentZ - previousZ)

            // The test is strict: a change of exactly 5 hundredths on every axis does not notify,
            // while 7 on any single axis does.
            if (diffX > 5 || diffY > 5 || diffZ > 5) {
                listener?.onMotion(diffX, diffY, diffZ)
            }


            // The baselines move on every event, not only on notified ones, so a slow drift of 5
            // or less per event never triggers the listener.
            previousX = currentX
            previousY = currentY
            previousZ = currentZ
        }
        // Stored on every event, including the first, so each delta covers only the gap since the
        // immediately preceding event.
        lastTimestamp = sensorEvent.timestamp
    }
}
