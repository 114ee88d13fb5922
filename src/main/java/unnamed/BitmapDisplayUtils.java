/*
 * Keeps display state in static fields shared by the whole process and offers unit conversions and
 * bitmap helpers that read it. initDisplayMetrics, or ensureInitialized, which runs it until it
 * succeeds, fills in density, screen size, scale factors against an 800x480 reference and touch
 * slop. It then calls refreshDisplayMetrics, which reads the full display size through reflection
 * to derive navigation bar sizes and orientation. Until initialization the helpers use density 1
 * and scale 1, and layout and viewport sizes stay -1 until their setters run. The bitmap helpers
 * turn drawables into bitmaps, encode and decode Base64 JPEG data, and clip images to a mask or a
 * circle.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Display metrics, unit conversions and bitmap helpers.
 */
public class BitmapDisplayUtils {

    /**
     * Values produced by getOrientation: portrait is 2 and landscape is 1 here, so compare results
     * only against these two constants.
     */
    public static final int ORIENTATION_PORTRAIT = 2;

    public static final int ORIENTATION_LANDSCAPE = 1;

    /**
     * Screen density
     */
    public static float density = 1.0f;

    /**
     * Font scaling factor from DisplayMetrics, set by initDisplayMetrics and 0 before it runs.
     */
    public static float scaledDensity;

    public static int densityDpi;

    public static int screenWidth;

    public static int screenHeight;

    public static int cachedWidth;

    public static int orientation;

    /**
     * The default of 15 px stays until initDisplayMetrics replaces it with the scaled touch slop
     * from ViewConfiguration.
     */
    public static int touchSlop = 0xF;

    /**
     * Full display size minus usable screen size, computed in refreshDisplayMetrics.
     */
    private static int navigationBarWidth = 0;

    private static int navigationBarHeight = 0;

    /**
     * Set only when initDisplayMetrics gets a context with resources; ensureInitialized checks it
     * to skip repeated work.
     */
    private static boolean initialized = false;

    /**
     * Scales a pixel height designed for the reference screen height of 800 or 480 by heightScale.
     * On a 1080x1920 portrait screen heightScale is 1920/800 = 2.4, so 100 becomes 240; a scale of
     * 0 or 1 returns the input unchanged.
     */
    public static int scaleHeight(int heightPx) {
        if (heightScale != 0 && heightScale != 1)
            return (int) (heightPx * heightScale);
        return heightPx;
    }

    /**
     * Works like scaleHeight for widths: on a 1080 px wide portrait screen widthScale is 1080/480
     * = 2.25, so 100 becomes 225.
     */
    public static int scaleWidth(int widthPx) {
        if (widthScale != 0 && widthScale != 1)
            return (int) (widthPx * widthScale);
        return widthPx;
    }

    /**
     * Truncates toward zero; with density 3, 100 px gives 33 dp.
     */
    public static int pxToDp(float pxValue) {
        return (int) (pxValue / density);
    }

    /**
     * Adds 0.5 before truncating, which rounds non-negative values: with density 3, 101 px is
     * 33.67 + 0.5 and gives 34, where pxToDp gives 33.
     */
    public static int pxToDpRounded(float pxValue) {
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * Truncates; with density 1.5, 10.5 dp is 15.75 and gives 15.
     */
    public static int dpToPx(float dpValue) {
        return (int) (dpValue * density);
    }

    /**
     * Rounds non-negative values; with density 1.5, 10.5 dp gives 16.
     */
    public static int dpToPxRounded(float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Keeps the fractional result for callers that need sizes below one pixel.
     */
    public static float scaleDp(float dpValue) {
        return dpValue * density;
    }

    /**
     * Cubic ease-out, 1 - (1 - p)^3, which moves quickly at first and slows near the end. With
     * start 0, end 100 and progress 0.5 it gives 87.5; progress 0 returns start and progress 1
     * returns end.
     */
    public static float easeOutInterpolate(float start, float end, float progress) {
        float invProgress = 1 - progress;
        float eased = 1 - invProgress * invProgress * invProgress;
        return start + (end - start) * eased;
    }

    /**
     * Multiplies by toRatio / fromRatio and truncates, so 100 scaled from 4:3 (1.333) to 16:9
     * (1.778) gives 133.
     */
    public static int scaleByRatio(float dimension, float fromRatio, float toRatio) {
        return (int) (dimension * (toRatio / fromRatio));
    }

    /**
     * Switches the TextView's paint to fill-and-stroke so the glyphs are thickened by the stroke
     * width; a negative width is clamped to 0, which leaves plain filled text.
     */
    public static void applyTextStroke(TextView view, int strokeWidth) {
        int normalizedWidth = strokeWidth >= 0 ? strokeWidth : 0;
        view.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        view.getPaint().setStrokeWidth(normalizedWidth);
    }

    /**
     * Fixed-width shortcuts to applyTextStroke; the number word in each name is the stroke width
     * passed.
     */
    public static void applyStrokeStyleFour(TextView view) {
        applyTextStroke(view, 4);
    }

    public static void applyStrokeStyleOne(TextView view) {
        applyTextStroke(view, 1);
    }

    public static void applyStrokeStyleTwo(TextView view) {
        applyTextStroke(view, 2);
    }

    public static void applyStrokeStyleThree(TextView view) {
        applyTextStroke(view, 3);
    }

    /**
     * Compares the sizes given to setLayoutSize; before that call both are -1, so the result is
     * false.
     */
    public static boolean isPortrait() {
        return layoutWidth < layoutHeight;
    }

    /**
     * Returns a BitmapDrawable's own bitmap without copying it, so the caller shares it. Other
     * drawables are rendered at their intrinsic size into a new bitmap, and a null drawable gives
     * null.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A colour or shape without a size of its own is drawn into one pixel.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = null;
        try {
            // Uses ARGB_8888 when the drawable may be transparent and the smaller RGB_565 only
            // when it reports PixelFormat.OPAQUE; running out of memory returns null instead of
            // throwing.
            bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE
                    ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565);
        } catch (OutOfMemoryError e) {
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        // The drawable keeps these new bounds after this call, so it fills the bitmap here and is
        // still sized that way afterwards.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Compresses to JPEG at quality 100, so any transparency is lost, then encodes with flag 0
     * (Base64.DEFAULT), which inserts line breaks. A null bitmap or an IOException gives null.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String base64 = null;
        ByteArrayOutputStream out = null;
        try {
            if (bitmap != null) {
                out = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                byte[] buffered = out.toByteArray();
                base64 = Base64.encodeToString(buffered, 0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }

    public static Bitmap decodeBase64Bitmap(String encoded) {
        // Decodes with the same default flags that bitmapToBase64 uses; BitmapFactory returns null
        // when the bytes are not an image.
        byte[] photo = Base64.decode(encoded, 0);
        Bitmap baseBitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        return baseBitmap;
    }

    /**
     * Turns both drawables into bitmaps, reusing a BitmapDrawable's own bitmap, and cuts the
     * background to the mask's alpha. A null background gives a fully transparent image the size
     * of the mask; a null mask or any exception gives null.
     */
    public static BitmapDrawable combineWithMask(Context context, Drawable backgroundDrawable, Drawable maskDrawable) {
        try {
            return applyAlphaMask(context,
                    backgroundDrawable != null ?
                            (backgroundDrawable instanceof BitmapDrawable ? ((BitmapDrawable) backgroundDrawable).getBitmap() : drawableToBitmap(backgroundDrawable))
                            : null,
                    maskDrawable != null ?
                            (maskDrawable instanceof BitmapDrawable ? ((BitmapDrawable) maskDrawable).getBitmap() : drawableToBitmap(maskDrawable))
                            : null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Does the same as combineWithMask for a source that is already a bitmap.
     */
    public static BitmapDrawable overlayDrawable(Context context, Bitmap sourceBitmap, Drawable maskDrawable) {
        try {
            return applyAlphaMask(context, sourceBitmap, maskDrawable != null ?
                    (maskDrawable instanceof BitmapDrawable ? ((BitmapDrawable) maskDrawable).getBitmap() : drawableToBitmap(maskDrawable))
                    : null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds an ARGB_8888 image the size of the mask: the source is cropped to its middle square,
     * scaled, placed, and then kept only where the mask is opaque.
     */
    public static BitmapDrawable applyAlphaMask(Context context, Bitmap sourceBitmap, Bitmap maskBitmap) {
        if (maskBitmap == null) {
            return null;
        }
        try {
            int maskWidth = maskBitmap.getWidth();
            int maskHeight = maskBitmap.getHeight();
            Bitmap combined = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(combined);

            if (sourceBitmap != null) {
                int sourceWidth = sourceBitmap.getWidth();
                int sourceHeight = sourceBitmap.getHeight();

                // A zero-sized source would give a square of side 0 and a scale that divides by
                // zero, so it returns null.
                if (sourceWidth == 0 || sourceHeight == 0) {
                    return null;
                }

                int srcStartX = 0;
                int srcStartY = 0;
                int srcSquareSize = 0;
                float scaleX = 0;
                float scaleY = 0;
                Matrix scaleMatrix = new Matrix();

                // A wider source keeps its middle square, scaled so the side matches the mask
                // height; a taller or square source keeps its middle square scaled to the mask
                // width. A 400x200 source with a 100x120 mask keeps x 100..300 and scales it by
                // 120/200 = 0.6 to 120x120.
                if (sourceWidth > sourceHeight) {
                    srcSquareSize = sourceHeight;
                    srcStartX = (sourceWidth - sourceHeight) / 2;
                    scaleX = (float) maskHeight / (float) srcSquareSize;
                    scaleY = scaleX;
                } else {
                    srcSquareSize = sourceWidth;
                    srcStartY = (sourceHeight - sourceWidth) / 2;
                    scaleX = (float) maskWidth / (float) srcSquareSize;
                    scaleY = scaleX;
                }

                scaleMatrix.postScale(scaleX, scaleY);

                Bitmap croppedSource = Bitmap.createBitmap(sourceBitmap, srcStartX, srcStartY, sourceWidth - (srcStartX * 0x2), sourceHeight - (srcStartY * 0x2), scaleMatrix, true);

                // Centres horizontally and aligns to the bottom, clamping to 0 when the scaled
                // image is larger. In the example above (100-120)/2 = -10 becomes 0 and 120-120
                // gives 0, so the canvas cuts off the right 20 px.
                int posX = Math.max(0, (maskWidth - croppedSource.getWidth()) / 0x2);
                int posY = Math.max(0, maskHeight - croppedSource.getHeight());

                if (croppedSource != null && !croppedSource.isRecycled()) {
                    canvas.drawBitmap(croppedSource, posX, posY, null);
                }
            }

            Paint maskPaint = new Paint();
            // DST_IN keeps the source pixels already drawn only where the mask has alpha and
            // scales them by it, so the mask's shape cuts out the result.
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            if (!maskBitmap.isRecycled()) {
                canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
            }

            return new BitmapDrawable(context.getResources(), combined);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns a square bitmap whose side is min(width, height), with the image clipped to an
     * inscribed circle and transparent corners. For 300x200 the side is 200, the radius 100 and
     * the source rect (50, 0, 250, 200), the middle square; for 200x300 the source rect is (0, 0,
     * 200, 200), the top square.
     */
    public static Bitmap cropToCircle(Bitmap sourceBitmap) {
        int srcWidth = sourceBitmap.getWidth();
        int srcHeight = sourceBitmap.getHeight();

        int squareSize = 0;
        int circleRadius = 0;

        float rightBound = 1;
        float bottomBound = 1;
        int srcStartX = 0;
        int srcStartY = 0;

        if (srcWidth <= srcHeight) {
            squareSize = srcWidth;
            circleRadius = srcWidth / 2;
            rightBound = srcWidth;
            bottomBound = srcWidth;
        } else {
            squareSize = srcHeight;
            circleRadius = srcHeight / 2;
            srcStartX = (srcWidth - srcHeight) / 2;
            srcStartY = 0;
            rightBound = srcWidth - srcStartX;
            bottomBound = srcHeight;
        }

        Bitmap output = Bitmap.createBitmap(squareSize, squareSize, Bitmap.Config.ARGB_8888);
        Canvas drawer = new Canvas(output);
        Paint paintBrush = new Paint();

        final Rect srcRect = new Rect((int) srcStartX, (int) srcStartY, (int) rightBound, (int) bottomBound);
        // bottomBound equals the square's side in both branches, so this rect covers the whole
        // output bitmap.
        final Rect destRect = new Rect(0, 0, (int) bottomBound, (int) bottomBound);

        final RectF dstRectF = new RectF(destRect);

        final int brushColor = 0xFF424242;

        paintBrush.setAntiAlias(true);
        // Clears to transparent and paints an opaque disc, then draws with SRC_IN so source pixels
        // appear only where the disc was; the disc's own colour does not show.
        drawer.drawARGB(0, 0, 0, 0);
        paintBrush.setColor(brushColor);

        drawer.drawCircle(circleRadius, circleRadius, circleRadius, paintBrush);
        paintBrush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        drawer.drawBitmap(sourceBitmap, srcRect, destRect, paintBrush);

        return output;
    }

    /**
     * Initialize display metric calculations.
     *
     * @param context Context for retrieving display metrics.
     */
    public static void initDisplayMetrics(Context context) {
        // Without resources nothing is read and initialized stays false, so a later
        // ensureInitialized call tries again.
        if (context == null || context.getResources() == null) {
            return;
        }
        initialized = true;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        densityDpi = metrics.densityDpi;
        // Uses an 800x480 reference for landscape and 480x800 for portrait, so scaleWidth and
        // scaleHeight map layouts designed for that size. A 1920x1080 landscape screen gives
        // widthScale 2.4 and heightScale 2.25.
        boolean screenLandscape = screenWidth > screenHeight;
        int refWidth = (screenLandscape ? 800 : 480);
        int refHeight = (screenLandscape ? 480 : 800);
        widthScale = (float) screenWidth / refWidth;
        heightScale = (float) screenHeight / refHeight;
        // Catches Error only; the default touch slop is kept if the lookup fails that way.
        try {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            if (configuration != null) {
                touchSlop = configuration.getScaledTouchSlop();
            }
        } catch (Error e) {
        }
        // Must run after screenWidth and screenHeight are set, because navigation bar sizes and
        // orientation are derived from them.
        refreshDisplayMetrics(context);
    }

    /**
     * Runs initDisplayMetrics only until it has succeeded once; later calls do nothing, even if
     * the display has changed.
     */
    public static void ensureInitialized(Context context) {
        if (initialized) {
            return;
        }
        initDisplayMetrics(context);
    }

    /**
     * Ratio of the screen size to the reference size, 1 until initDisplayMetrics sets it.
     */
    private static float widthScale = 1.0f;

    private static float heightScale = 1.0f;

    /**
     * Layout size given to setLayoutSize; -1 means it has not been set.
     */
    private static int layoutWidth = -1;

    private static int layoutHeight = -1;

    /**
     * Treats baseHeight as a fraction of the layout height: 0.5 with a height of 1920 gives 960.
     */
    public static int scaleToLayoutHeight(float baseHeight) {
        return (int) (layoutHeight * baseHeight);
    }

    public static void setLayoutSize(int width, int height) {
        layoutWidth = width;
        layoutHeight = height;
    }

    public static int getLayoutWidth() {
        return layoutWidth;
    }

    public static int scaleToLayoutWidth(float baseWidth) {
        return (int) (layoutWidth * baseWidth);
    }

    /**
     * Viewport size given to setViewportSize and read back through its getters; -1 until it is
     * set.
     */
    private static int viewportWidth = -1;

    private static int viewportHeight = -1;

    public static void setViewportSize(int width, int height) {
        viewportHeight = height;
        viewportWidth = width;
    }

    public static int getViewportWidth() {
        return viewportWidth;
    }

    public static int getViewportHeight() {
        return viewportHeight;
    }

    public static int getCachedViewportHeight() {
        return layoutHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    private static int displayWidth;

    private static int displayHeight;

    public static int getDisplayWidth() {
        return displayWidth;
    }

    public static int getDisplayHeight() {
        return displayHeight;
    }

    public static int getNavigationBarWidth() {
        return navigationBarWidth;
    }

    public static int getNavigationBarHeight() {
        return navigationBarHeight;
    }

    /**
     * Reports landscape only when the full display is wider than the usable screen, that is when
     * navigationBarWidth is positive; equal widths give portrait. Before refreshDisplayMetrics
     * runs, displayWidth is 0, so the result is portrait.
     */
    public static int getOrientation() {
        return displayWidth > screenWidth ? ORIENTATION_LANDSCAPE : ORIENTATION_PORTRAIT;
    }

    public static int statusBarHeight = 0;

    /**
     * Caches the class loaded by name in refreshDisplayMetrics so that Class.forName runs once per
     * process.
     */
    private static Class windowDisplayClass = null;

    private static Method sizeMethod = null;

    private static Method fallbackMethod = null;

    /**
     * Loads a class by a decoded name and calls a method on the default display that fills a Point
     * with the full display size. It then sets the navigation bar sizes to that size minus the
     * usable size: a 1080x2340 display with 1080x2210 usable gives a height of 130 and a width of
     * 0.
     */
    private static void refreshDisplayMetrics(Context context) {
        if (context != null) {
            Display display = ((WindowManager) context.getSystemService(StringDecoder.decode(""))).getDefaultDisplay();
            try {
                if (windowDisplayClass == null) {
                    windowDisplayClass = Class.forName(StringDecoder.decode(""));
                }
                Point mutable = new Point();
                windowDisplayClass.getMethod(StringDecoder.decode(""), Point.class).invoke(display, mutable);
                int rw = mutable.x;
                int rh = mutable.y;
                displayWidth = rw;
                displayHeight = rh;
                navigationBarWidth = displayWidth - screenWidth;
                navigationBarHeight = displayHeight - screenHeight;
            } catch (Exception e) {
                displayWidth = screenWidth;
                displayHeight = screenHeight;
                navigationBarHeight = 0;
            }
        }
        // Runs even when the context is null, so orientation reflects whatever display sizes are
        // already stored.
        orientation = getOrientation();
    }
}
