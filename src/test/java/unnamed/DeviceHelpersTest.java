/*
 * Runs the device helpers under Robolectric: screen metrics and scaling, bitmap conversion,
 * cropping and masking, registering media files through a content provider, settings and service
 * checks, tilt and gyroscope motion, preference files, a tagged logger and in-process bus
 * channels. Several helpers look up system services or columns by hidden names, so the tests check
 * how far each gets and what it returns when the lookup finds nothing. Work posted to the main
 * looper, such as bus delivery, only runs when a test idles that looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceHelpersTest {
    /**
     * The Robolectric application is the context for every helper, so services and preferences
     * belong to it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void displayMetricsScaleToTheScreen() {
        // The window service's name is a hidden string: reading the display stops there.
        assertThrows(NullPointerException.class, () -> BitmapDisplayUtils.initDisplayMetrics(app));
        // Although init threw, the qualifier's xhdpi density of 2 already fixes the metrics: 360
        // dp wide is 720 pixels, 10 dp is 20 pixels, and 9 pixels is 4.5 dp, which rounds up to 5.
        assertEquals(720, BitmapDisplayUtils.getScreenWidth());
        assertEquals(150, BitmapDisplayUtils.scaleWidth(100));
        assertEquals(160, BitmapDisplayUtils.scaleHeight(100));
        assertEquals(20, BitmapDisplayUtils.dpToPx(10));
        assertEquals(5, BitmapDisplayUtils.pxToDpRounded(9));
        assertEquals(20, DisplayUtils.scale(10));
        // At a fraction of 1 the interpolation reaches the end value; at 0.5 it is already at
        // 8.75, since 1 minus 0.5 cubed gives 0.875 of the way, so the curve slows near the end.
        assertEquals(10f, BitmapDisplayUtils.easeOutInterpolate(0, 10, 1), 1e-6);
        assertEquals(8.75f, BitmapDisplayUtils.easeOutInterpolate(0, 10, 0.5f), 1e-6);
    }

    @Test
    public void bitmapsConvertCropAndMask() {
        ShapeDrawable shape = new ShapeDrawable();
        shape.setIntrinsicWidth(40);
        shape.setIntrinsicHeight(20);
        shape.getPaint().setColor(Color.RED);
        // The shape's intrinsic 40 by 20 size sets the bitmap size, and its paint fills it, so the
        // centre pixel is red.
        Bitmap bitmap = BitmapDisplayUtils.drawableToBitmap(shape);
        assertEquals(Color.RED, bitmap.getPixel(20, 10));

        // Encoding to base64 and decoding again keeps the 40 by 20 size.
        Bitmap decoded = BitmapDisplayUtils.decodeBase64Bitmap(BitmapDisplayUtils.bitmapToBase64(bitmap));
        assertEquals(40, decoded.getWidth());
        assertEquals(20, decoded.getHeight());

        // The circle's size follows the shorter side, 20; the corner lies outside the circle and
        // is transparent, while the centre keeps the colour.
        Bitmap circle = BitmapDisplayUtils.cropToCircle(bitmap);
        assertEquals(20, circle.getWidth());
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        assertEquals(Color.RED, circle.getPixel(10, 10));

        Bitmap mask = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        mask.eraseColor(Color.BLACK);
        mask.setPixel(0, 0, Color.TRANSPARENT);
        // The mask's alpha carries over pixel by pixel: its transparent corner clears that pixel
        // and its opaque black leaves red elsewhere; a null mask gives null instead of a drawable.
        Bitmap masked = BitmapDisplayUtils.applyAlphaMask(app, bitmap, mask).getBitmap();
        assertEquals(0, Color.alpha(masked.getPixel(0, 0)));
        assertEquals(Color.RED, masked.getPixel(5, 5));
        assertNull(BitmapDisplayUtils.applyAlphaMask(app, bitmap, null));
    }

    /** Stands in for the media provider, remembering the cursor it handed out. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Replaced on each query, so the test can check that the helper closed it.
         */
        MatrixCursor cursor;
        /**
         * Id of a row already in the store; a negative value makes the query return no rows.
         */
        long existingId = -1;
        /**
         * Counts update calls and returns the new count as the number of rows changed.
         */
        int updates;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // One column, named by the shared decoder, holding the id of any existing row.
            cursor = new MatrixCursor(new String[] {Constants.decode("")});
            if (existingId >= 0) cursor.addRow(new Object[] {existingId});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Every insert answers with id 9 under the requested URI, which the image case expects
         * back.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "9"); }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return ++updates; }
    }

    @Test
    public void mediaFilesAreRegisteredOnceAndCursorsClosed() {
        // Registering under the media store authority sends the helper's resolver calls for image
        // and video URIs to this provider.
        MediaProvider provider = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        String path = new File(app.getFilesDir(), "a.jpg").getPath();
        // No row exists yet, so the image is inserted and the insert's URI with id 9 comes back.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "9"),
                MediaStoreHelper.insertImage(app, path));
        assertTrue(provider.cursor.isClosed());

        // With a row of id 4 already present, the video is updated in place rather than inserted:
        // the URI carries 4 and exactly one update ran.
        provider.existingId = 4;
        assertEquals(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "4"),
                MediaStoreHelper.insertVideo(app, path, 1000));
        assertTrue(provider.cursor.isClosed());
        assertEquals(1, provider.updates);
        // An empty path yields null rather than a URI.
        assertNull(MediaStoreHelper.insertImage(app, ""));
    }

    @Test
    public void deviceHelpersRunUpToTheirHiddenNames() throws Exception {
        DeviceSettingsUtils.launchSettingsIntent(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        // Starting an activity from the application context needs the new-task flag, which Android
        // requires outside an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A blank service name, and a null context in the accessibility check, both give false.
        assertFalse(DeviceSettingsUtils.isServiceRunning(app, ""));
        assertFalse(DeviceSettingsUtils.isAccessibilityServiceEnabled(app, DeviceHelpersTest.class));
        assertFalse(DeviceSettingsUtils.isAccessibilityServiceEnabled(null, DeviceHelpersTest.class));
        // the clipboard service's name is hidden, so no clipboard is found
        ClipboardUtils.copyText(app, "x");
        assertNull(ClipboardUtils.getText(app));

        DeviceTilt tilt = new DeviceTilt();
        // Angles go in as radians and come back as degrees: a 20 degree X tilt stays 20, while -90
        // on Y comes back as -38, and the scaled setter turns 60 degrees on X into 10.
        tilt.setTilt((float) Math.toRadians(20), (float) Math.toRadians(-90), 0);
        assertEquals(20f, tilt.getTiltX(), 1e-4);
        assertEquals(-38f, tilt.getTiltY(), 1e-4);
        tilt.setScaledTilt((float) Math.toRadians(60), 0, 0);
        assertEquals(10f, tilt.getTiltX(), 1e-4);
    }

    @Test
    public void gyroscopeReportsTurnsAtRealUptimes() {
        List<int[]> motions = new ArrayList<>();
        // The listener records each reported turn as three whole numbers.
        GyroMotionDetector detector = new GyroMotionDetector(app, (x, y, z) -> motions.add(new int[] {x, y, z}));
        long uptime = 1_000_000_000_000_000L; // about eleven and a half days, in nanoseconds
        detector.onSensorChanged(gyro(uptime, 10f, 0f, -1f));
        // Two readings 20 ms apart with the same rates produce one report: X near 20, Y 0 and Z
        // near 2, each within 1.
        detector.onSensorChanged(gyro(uptime + 20_000_000L, 10f, 0f, -1f));
        assertEquals(1, motions.size());
        assertEquals(20, motions.get(0)[0], 1);
        assertEquals(0, motions.get(0)[1]);
        assertEquals(2, motions.get(0)[2], 1);
        // A third reading with a rate of only 1 on X adds no report.
        detector.onSensorChanged(gyro(uptime + 40_000_000L, 1f, 0f, 0f));
        assertEquals(1, motions.size());

        // the shared detector of a later screen reports to that screen
        List<int[]> later = new ArrayList<>();
        GyroMotionDetector.getInstance(app, (x, y, z) -> motions.add(new int[] {x, y, z}));
        // The later call's listener is the one that receives the shared detector's turns.
        GyroMotionDetector shared = GyroMotionDetector.getInstance(app, (x, y, z) -> later.add(new int[] {x, y, z}));
        shared.onSensorChanged(gyro(uptime, 10f, 0f, 0f));
        shared.onSensorChanged(gyro(uptime + 20_000_000L, 10f, 0f, 0f));
        assertEquals(1, later.size());
    }

    /**
     * Builds a gyroscope event with the given timestamp in nanoseconds and the given per-axis
     * rates.
     */
    private static SensorEvent gyro(long timestamp, float x, float y, float z) {
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE)).setTimestamp(timestamp).setValues(new float[] {x, y, z}).build();
    }

    @Test
    public void preferencesLogsAndBusChannelsWork() {
        PreferenceStore store = PreferenceStore.getInstance(app);
        // Files are kept by name, so a second request returns the same object; an empty name gives
        // null.
        PreferenceFile file = store.getPreferences("user");
        assertSame(file, store.getPreferences("user"));
        assertNull(store.getPreferences(""));
        file.putString("k", "v");
        // The backing shared preferences file is named after the package followed by the given
        // name, and the written value can be read from it right away.
        assertEquals("v", app.getSharedPreferences(app.getPackageName() + "user", 0).getString("k", null));

        ShadowLog.clear();
        // Only the warning reaches the log; the debug line under the same tag is not written.
        FileDownloaderLog.debug(this, "hidden %d", 1);
        FileDownloaderLog.warn(DeviceHelpersTest.class, "speed %.1f", 2.5);
        // The tag is the prefix plus the caller's simple class name, whether the caller passes an
        // object or its class, and the message is formatted with the arguments, so 2.5 with one
        // decimal gives speed 2.5.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FileDownloader.DeviceHelpersTest");
        assertEquals(1, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertEquals("speed 2.5", logs.get(0).msg);

        List<String> received = new ArrayList<>();
        // An observer added before the post receives the value, but only once the main looper
        // runs.
        BusChannels.<String>getChannel("news", String.class).observeForever(received::add);
        BusChannels.getChannel("news", String.class).post("hello");
        // A shared channel keeps its last value, so an observer added after the post still gets
        // it.
        BusChannels.getSharedChannel("shared").post("before");
        BusChannels.getSharedChannel("shared").observeForever(value -> received.add("sticky " + value));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper is idled, values arrive in the order they were posted.
        assertEquals(List.of("hello", "sticky before"), received);
        assertNotNull(BusChannels.getGlobalBus().config());
    }
}
