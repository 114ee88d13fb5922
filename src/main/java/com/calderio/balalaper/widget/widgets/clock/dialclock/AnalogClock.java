/*
 * Draws an analog clock from stacked bitmaps. The dial (a bitmap plus an optional rounded color
 * fill) comes first, then the frame, then the hour, minute and second hands rotated about one
 * shared rectangle, and last a full-size overlay. refresh reads the current time into fractional
 * hours, minutes and seconds. While attached, a broadcast receiver refreshes on minute ticks and
 * on time and zone changes. When a second-hand bitmap is set, each draw also posts a one-second
 * refresh, which keeps a redraw loop going until detach removes it. The setters take a flag that
 * chooses whether to invalidate at once, so callers can batch several changes. setSize should be
 * called before drawing, because frame and hand rectangles are built from its values.
 */
package com.calderio.balalaper.widget.widgets.clock.dialclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.wk.theme.R;

import java.util.TimeZone;

public final class AnalogClock extends View {
    /**
     * Inset of the dial rectangle from each view edge, read from a dimension resource.
     */
    private final int borderOffset;
    private Bitmap dialBitmap;
    private Bitmap frameBitmap;
    private int frameHeight;
    private int frameWidth;
    private int handSize;
    private Bitmap hourHandBitmap;
    /**
     * Fractional hour, 0 up to just under 24, filled by updateTime.
     */
    private float hours;
    private Bitmap minuteHandBitmap;
    private float minutes;
    private Bitmap overlayBitmap;
    private Bitmap secondHandBitmap;
    private float seconds;
    private boolean useCustomSize;
    private int customWidth;
    private int customHeight;
    private int radius;
    private boolean timeChanged;
    private Integer dialColor;
    private final Paint dialPaint;
    private final Paint framePaint;
    private final Paint hourPaint;
    private final Paint minutePaint;
    private final Paint secondPaint;
    /**
     * Ensures the receiver is registered and unregistered at most once per attach cycle.
     */
    private boolean registered;
    private final BroadcastReceiver timeTickReceiver;
    private final Rect frameRect;
    private final Rect handRect;
    private final Rect dialRect;
    private Time currentTime;
    /**
     * Refreshes the time and invalidates; onDraw re-posts it every second while a second hand is
     * shown.
     */
    private final Runnable tickRunnable;

    public AnalogClock(Context context) {
        this(context, null);
    }

    public AnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.frameRect = new Rect();
        this.handRect = new Rect();
        this.dialRect = new Rect();

        this.dialPaint = new Paint();
        this.dialPaint.setFilterBitmap(true);
        this.dialPaint.setDither(true);
        this.dialPaint.setDither(true);

        this.framePaint = new Paint();
        this.framePaint.setFilterBitmap(true);

        this.hourPaint = new Paint();
        this.hourPaint.setFilterBitmap(true);

        this.minutePaint = new Paint();
        this.minutePaint.setFilterBitmap(true);

        this.secondPaint = new Paint();
        this.secondPaint.setFilterBitmap(true);

        this.timeTickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

                // Only a zone change replaces the Time object, using the zone id from the
                // broadcast extra; every action then refreshes and redraws.
                if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
                    currentTime = new Time(TimeZone.getTimeZone(intent.getStringExtra(Intent.EXTRA_TIMEZONE)).getID());
                }
                refresh();
                invalidate();
            }
        };

        this.tickRunnable = new Runnable() {
            @Override
            public final void run() {
                refreshAndInvalidate();
            }
        };

        this.currentTime = new Time();

        Resources r = context.getResources();
        this.radius = r.getDimensionPixelOffset(R.dimen.cf_wallpaper_widget_radius);
        this.borderOffset = r.getDimensionPixelOffset(R.dimen.cf_wallpaper_widget_border_offset);

        // Starts with a yellow dial fill and no dial bitmap, without invalidating because nothing
        // has been drawn yet.
        setDial(Color.YELLOW, null, false);
    }

    
    private final void drawFrame(Canvas canvas, Rect rect) {
        Bitmap frame = this.frameBitmap;
        if (!(frame == null) && !frame.isRecycled()) {
            canvas.drawBitmap(frame, null, rect, this.framePaint);
        }
    }


    
    private final void drawDial(Canvas canvas, Rect dialRect) {
        Bitmap bmp = this.dialBitmap;
        if (!(bmp == null) && !bmp.isRecycled()) {
            // The dial bitmap is stretched to dialRect untinted. The color fill, when set, is
            // drawn on top, so an opaque color covers the bitmap.
            canvas.drawBitmap(bmp, null, dialRect, null);
        }

        Integer color = this.dialColor;
        if (color == null) return;

        this.dialPaint.setColor(color.intValue());

        float height = (float) dialRect.bottom;
        int borderRadius = this.radius;
        canvas.drawRoundRect(
                (float) dialRect.left,
                (float) dialRect.top,
                (float) dialRect.right,
                height,
                (float) borderRadius,
                (float) borderRadius,
                this.dialPaint);
    }


    
    private final void drawOverlay(Canvas canvas, Rect overlayRect) {
        Bitmap overlay = this.overlayBitmap;
        if (!(overlay == null) && !overlay.isRecycled()) {
            canvas.drawBitmap(overlay, null, overlayRect, null);
        }
    }


    private final void updateContentDescription(Time time) {
        // Formats the current time with the 24-hour flag as the view's accessibility description.
        setContentDescription(DateUtils.formatDateTime(getContext(), time.toMillis(false),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR));
    }

    
    private final void drawRotatedHand(Canvas canvas, Rect handRect, Bitmap handBitmap, float angle, Paint paint) {
        if (!(handBitmap == null) && !handBitmap.isRecycled()) {
            canvas.save();

            // Rotating about the hand rectangle's center turns an upright hand image clockwise by
            // angle degrees. save and restore keep the rotation from reaching later draws.
            canvas.rotate(angle, (float) handRect.centerX(), (float) handRect.centerY());
            canvas.drawBitmap(handBitmap, null, handRect, paint);


            canvas.restore();
        }
    }

    
    private final void applyTint(Paint paint, int color) {
        // SRC_IN keeps each bitmap pixel's alpha and replaces its color with the tint.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
        paint.setColorFilter(filter);
    }


    private final void registerTimeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // Any exception from registration is swallowed.
        try {
            getContext().registerReceiver(this.timeTickReceiver, filter);
        } catch (Exception e) {
        }
    }

    
    private final void refreshAndInvalidate() {
        refresh();
        invalidate();
    }

    
    public final void setMinuteColor(int color, boolean refreshInvalidate) {
        applyTint(this.minutePaint, color);
        if (refreshInvalidate) {
            invalidate();
        }
    }


    public final void setFrameColor(int color, boolean refreshInvalidate) {
        applyTint(this.framePaint, color);
        if (refreshInvalidate) {
            invalidate();
        }
    }

    
    public final void setSecondBitmap(Bitmap bitmap, boolean refreshInvalidate) {
        this.secondHandBitmap = bitmap;
        if (refreshInvalidate) {
            invalidate();
        }
    }


    
    public final void setDial(Integer color, Bitmap bitmap, boolean refreshInvalidate) {
        this.dialBitmap = bitmap;
        this.dialColor = color;
        if (refreshInvalidate) {
            invalidate();
        }
    }

    
    public final void setSecondColor(int color, boolean refreshInvalidate) {
        applyTint(this.secondPaint, color);
        if (refreshInvalidate) {
            invalidate();
        }
    }


    
    public final void updateTime() {
        this.currentTime.setToNow();

        // Example: at 10:30:45 seconds is 45, minutes is 30 + 45/60 = 30.75 and hours is 10 +
        // 30.75/60 = 10.5125. onDraw turns these into angles of 270, 184.5 and 315.375 degrees.
        this.seconds = (float) this.currentTime.second;
        this.minutes = ((float) this.currentTime.minute) + (this.seconds / 60.0f);
        // hour runs 0 to 23, so afternoon angles exceed 360 degrees, which draws the same as the
        // value minus 360.
        this.hours = ((float) this.currentTime.hour) + (this.minutes / 60.0f);

        this.timeChanged = true;
    }


    /**
     * 表盘框
     *
     * @param bitmap 表盘框图片
     * @param refreshInvalidate 是否需要立刻刷新
     */
    public final void setFrameBitmap(Bitmap bitmap, boolean refreshInvalidate) {
        this.frameBitmap = bitmap;
        if (refreshInvalidate) {
            invalidate();
        }
    }


    
    public final void refresh() {
        updateTime();

        updateContentDescription(this.currentTime);
    }

    /**
     * @param frameWidth 框宽度
     * @param frameHeight 框高度
     * @param handSize 指针尺寸
     *
     * 三个尺寸都让时钟尽量在同一个位置，所有指针都一定要保持方向向上的图片
     */

    public final void setSize(int frameWidth, int frameHeight, int handSize) {
        // Only stores the sizes; the new layout shows at the next invalidate.
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.handSize = handSize;

    }

    /**
     * 时针颜色
     *
     * @param color 颜色
     * @param refreshInvalidate 是否需要立刻刷新
     */
    public final void setHourColor(int color, boolean refreshInvalidate) {
        applyTint(this.hourPaint, color);
        if (refreshInvalidate) {
            invalidate();
        }
    }

    /**
     * 时针图标
     *
     * @param bitmap 指针图片
     * @param refreshInvalidate 是否需要立刻刷新
     */
    public final void setHourBitmap(Bitmap bitmap, boolean refreshInvalidate) {
        this.hourHandBitmap = bitmap;
        if (refreshInvalidate) {
            invalidate();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registers once per attach; onDetachedFromWindow clears the flag.
        if (!this.registered) {
            this.registered = true;
            registerTimeReceiver();
        }

        // A fresh Time in the default zone replaces any zone-specific Time set by an earlier
        // broadcast.
        this.currentTime = new Time();

        refresh();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (this.registered) {
            try {
                // Exceptions from unregistering are swallowed and the flag is cleared anyway.
                getContext().unregisterReceiver(this.timeTickReceiver);
            } catch (Exception e) {
            }
            this.registered = false;
        }

        // Drops any pending tick so the one-second loop stops while detached.
        removeCallbacks(this.tickRunnable);
    }

    /**
     * 分针图标
     *
     * @param bitmap 指针图片
     * @param refreshInvalidate 是否需要立刻刷新
     */

    public final void setMinuteBitmap(Bitmap bitmap, boolean refreshInvalidate) {
        this.minuteHandBitmap = bitmap;
        if (refreshInvalidate) {
            invalidate();
        }
    }


    /**
     * 表盘上层内容 如表盘装饰、数字、指针中心等
     *
     * @param bitmap 图片
     * @param refreshInvalidate 是否需要立刻刷新
     */

    public final void setOverlayBitmap(Bitmap bitmap, boolean refreshInvalidate) {
        this.overlayBitmap = bitmap;
        if (refreshInvalidate) {
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.timeChanged) {
            this.timeChanged = false;
        }

        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();

        if (this.useCustomSize) {
            viewWidth = this.customWidth;
            viewHeight = this.customHeight;
        }

        Rect dialRect = this.dialRect;
        int offset = this.borderOffset;
        // Example: a 200-pixel width with offset 8 gives a dial spanning 8 to 192.
        this.dialRect.set(offset, offset, viewWidth - offset, viewHeight - offset);

        drawDial(canvas, dialRect);

        // The frame is centered. With width 200 and frameWidth 160 it spans 20 to 180. An odd
        // leftover pixel goes to the right or bottom, because left uses integer division and right
        // mirrors it.
        int frameLeft = ((viewWidth - this.frameWidth) / 2);
        int frameTop = ((viewHeight - this.frameHeight) / 2);
        int frameRight = (viewWidth - frameLeft);
        int frameBottom = (viewHeight - frameTop);

        this.frameRect.set(frameLeft, frameTop, frameRight, frameBottom);

        this.drawFrame(canvas, this.frameRect);

        // Hands share the frame's vertical extent and are handSize wide, centered horizontally. A
        // 20-pixel hand on a 200-pixel view spans 90 to 110, so each hand image covers the full
        // frame height and turns about the clock center.
        int handLeft = ((viewWidth - this.handSize) / 2);
        int handTop = frameTop;
        int handRight = (viewWidth - handLeft);
        int handBottom = frameBottom;

        this.handRect.set(handLeft, handTop, handRight, handBottom);

        this.drawRotatedHand(canvas, this.handRect, this.hourHandBitmap, ((this.hours / 12.0F) * 360.0F), this.hourPaint);
        this.drawRotatedHand(canvas, this.handRect, this.minuteHandBitmap, ((this.minutes / 60.0F) * 360.0F), this.minutePaint);
        this.drawRotatedHand(canvas, this.handRect, this.secondHandBitmap, ((this.seconds / 60.0F) * 360.0F), this.secondPaint);

        // The dialRect object is reused so the overlay covers the whole view.
        this.dialRect.set(0, 0, viewWidth, viewHeight);
        drawOverlay(canvas, this.dialRect);


        // Each draw posts another refresh one second later. Without a second hand, updates come
        // only from the receiver's broadcasts.
        if ((this.secondHandBitmap != null) && this.registered) {
            this.postDelayed(this.tickRunnable, 1000L);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Flags the time as changed after a resize.
        this.timeChanged = true;
    }
}
