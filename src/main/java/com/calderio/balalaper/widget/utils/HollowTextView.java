/*
 * Draws text cut out of a fill, so that what lies behind the view shows through the glyphs. When
 * selected, the fill (a tinted bitmap, a plain color or a rounded rectangle) is drawn into one
 * offscreen bitmap and the text into a second mask bitmap. The mask is then composited over the
 * fill with DST_OUT inside a saved layer. Both bitmaps are created in onSizeChanged, so until a
 * non-zero size arrives, or while not selected, the view draws as an ordinary TextView. Attributes
 * are read before the paints are built, so the way fillPaint colors things is fixed by the state
 * at construction.
 */
package com.calderio.balalaper.widget.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wk.theme.R;

@SuppressLint("AppCompatCustomView")
public final class HollowTextView extends TextView {
    private Bitmap baseBitmap;
    private Canvas baseCanvas;
    private Paint clearPaint;
    private BitmapDrawable backgroundDrawable;
    /**
     * Starting value used only when no attribute set is given; readAttributes replaces it with the
     * attribute value, which defaults to 0.
     */
    private int cornerRadius = 10;
    private Paint fillPaint;
    private int fillColor;
    private RectF bounds;
    private Bitmap maskBitmap;
    private Canvas maskCanvas;
    private boolean selected = true;

    public HollowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must come before initPaints, which reads the fillColor and backgroundDrawable loaded
        // here.
        readAttributes(attrs, defStyle);
        initPaints();
    }

    public HollowTextView(Context context, AttributeSet attrs) {
        // -1 is passed on as the default style attribute, both to the superclass and to the
        // attribute lookup in readAttributes.
        this(context, attrs, -1);
    }

    /**
     * Does not invalidate. The new radius shows on the next draw, and only when there is no
     * background bitmap.
     */
    public final void setBgCornerRadius(int r) {
        cornerRadius = r;
    }

    public final void setHollowBackgroundColor(int color) {
        // A plain fill without corners is drawn with fillColor itself.
        this.fillColor = color;
        // With a bitmap, an SRC_IN filter repaints the bitmap's visible pixels in this color and
        // keeps its alpha shape. Without one, the paint's color is used for the rounded rectangle.
        if (hasBackgroundBitmap()) {
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
            Paint paint = fillPaint;
            if (paint == null) {
                return;
            }
            paint.setColorFilter(colorFilter);
            return;
        }
        Paint paint = fillPaint;
        if (paint == null) {
            return;
        }
        paint.setColor(color);
    }

    public final void setSelectState(boolean isSelect) {
        if (this.selected != isSelect) {
            this.selected = isSelect;
            invalidate();
        }
    }

    /**
     * fillPaint is not rebuilt here. To switch the paint to color-filter mode for the new bitmap,
     * call setHollowBackgroundColor afterwards.
     */
    public final void setBackgroundDrawable(BitmapDrawable drawable) {
        this.backgroundDrawable = drawable;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Bitmap bitmap;
        if (this.selected) {
            Canvas mask = this.maskCanvas;
            // All four offscreen objects exist only after onSizeChanged has seen a non-zero size;
            // otherwise drawing falls through to the plain TextView path.
            if (mask != null && this.baseCanvas != null && this.baseBitmap != null && (bitmap = this.maskBitmap) != null) {
                // The text goes into the mask bitmap, not onto the screen. Its alpha later decides
                // which fill pixels are removed. The glyphs of the last draw are cleared first.
                bitmap.eraseColor(0);
                super.onDraw(mask);
                drawHollowFill(this.baseCanvas);
                // The isolated layer holds only the fill, so the DST_OUT step below erases fill
                // pixels alone and not whatever was drawn beneath the view.
                int sc = canvas.saveLayer(0.0f, 0.0f, (float) getMeasuredWidth(), (float) getMeasuredHeight(), null);
                canvas.drawBitmap(this.baseBitmap, 0.0f, 0.0f, null);
                // DST_OUT keeps the fill where the mask is transparent and removes it where the
                // glyphs are opaque.
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.clearPaint);
                canvas.restoreToCount(sc);
                return;
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width or height keeps the previous bitmaps instead of creating empty ones.
        if (w != 0 && h != 0) {
            // New bitmaps are created on each size change. bounds is refreshed with them because
            // the rounded fill is drawn into it.
            Bitmap base = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            this.baseBitmap = base;
            this.baseCanvas = new Canvas(base);
            Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            this.maskBitmap = mask;
            this.maskCanvas = new Canvas(mask);
            this.bounds = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        }
    }

    private void initPaints() {
        Paint clear = new Paint();
        // This paint removes destination pixels in proportion to the source alpha; it is used only
        // to stamp the text mask.
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        clear.setAntiAlias(true);
        this.clearPaint = clear;
        if (hasBackgroundBitmap()) {
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(this.fillColor, PorterDuff.Mode.SRC_IN);
            Paint paint = new Paint();
            paint.setColorFilter(colorFilter);
            paint.setAntiAlias(true);
            this.fillPaint = paint;
            return;
        }
        Paint paint = new Paint();
        paint.setColor(this.fillColor);
        paint.setAntiAlias(true);
        this.fillPaint = paint;
    }

    private boolean hasBackgroundBitmap() {
        BitmapDrawable bitmapDrawable = this.backgroundDrawable;
        // True only when both the drawable and its bitmap are non-null.
        return bitmapDrawable != null && (bitmapDrawable == null ? null : bitmapDrawable.getBitmap()) != null;
    }

    private void readAttributes(AttributeSet attrs, int defStyle) {
        // With no attributes, fillColor stays 0, cornerRadius 10, selected true, and there is no
        // drawable.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HollowTextView, defStyle, 0);
        this.fillColor = typedArray.getColor(R.styleable.HollowTextView_htvColor, Color.WHITE);
        this.cornerRadius = typedArray.getDimensionPixelOffset(R.styleable.HollowTextView_htvRadius, 0);
        this.selected = typedArray.getBoolean(R.styleable.HollowTextView_htvSelected, true);
        // The cast requires the attribute to resolve to a BitmapDrawable; any other drawable type
        // throws ClassCastException.
        this.backgroundDrawable = (BitmapDrawable) typedArray.getDrawable(R.styleable.HollowTextView_htvDrawable);
        typedArray.recycle();
    }

    private void drawHollowFill(Canvas base) {
        if (hasBackgroundBitmap()) {
            // The whole source bitmap is stretched to the view, so a 100x50 bitmap on a 300x90
            // view is drawn scaled to 300x90.
            Rect dst = new Rect(0, 0, getWidth(), getHeight());
            BitmapDrawable bitmapDrawable = this.backgroundDrawable;
            int height = 0;
            int width = (bitmapDrawable == null ? null : bitmapDrawable.getBitmap()) == null ? 0 : bitmapDrawable.getBitmap().getWidth();
            BitmapDrawable bitmapDrawable2 = this.backgroundDrawable;
            if ((bitmapDrawable2 == null ? null : bitmapDrawable2.getBitmap()) != null) {
                height = bitmapDrawable2.getBitmap().getHeight();
            }
            Rect src = new Rect(0, 0, width, height);
            if (base == null) {
                return;
            }
            BitmapDrawable bitmapDrawable3 = this.backgroundDrawable;
            base.drawBitmap(bitmapDrawable3 != null ? bitmapDrawable3.getBitmap() : null, src, dst, this.fillPaint);
        } else if (this.cornerRadius <= 0) {
            if (base == null) {
                return;
            }
            base.drawColor(this.fillColor);
        } else if (base != null) {
            // Uses fillPaint, so its color is whatever initPaints or setHollowBackgroundColor last
            // set.
            base.drawRoundRect(this.bounds, (float) this.cornerRadius, (float) this.cornerRadius, this.fillPaint);
        }
    }
}
