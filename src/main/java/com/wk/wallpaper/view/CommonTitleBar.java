/*
 * Builds a title bar from a layout and styleable attributes: a fake status-bar spacer, a back
 * icon, a title, an optional right icon and a bottom indicator line inside a root bar. The
 * constructor reads the attributes into fields, applies them to the inflated children, then calls
 * the height setters, which write into those children's layout params. Style 1 picks the light
 * background, black back icon and its title color, and any other style picks the dark set; `style
 * == 2` is passed to `StatusBarHelper.setLightStatusBar` when the context is an Activity. The
 * public setters keep fields and views in step, and a back click either calls a set listener or
 * finishes the host Activity.
 */
package com.wk.wallpaper.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blizzard.tool.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import unnamed.StatusBarHelper;
import unnamed.StringDecoder;

public class CommonTitleBar extends FrameLayout {

    /**
     * Style-1 default background, used when no `bar_bg_color` attribute is given and again by
     * `setBarStyle`.
     */
    private final int lightBarBgColor = Color.parseColor(StringDecoder.decode(""));

    /**
     * Default background for every style other than 1.
     */
    private final int darkBarBgColor = Color.parseColor(StringDecoder.decode(""));

    /**
     * The code compares this against 1 and 2; the attribute default is 1.
     */
    private int barStyle;

    private int barBgColor;

    private int backIconRes;

    private int rightIconRes;

    private String barTitle;

    private int barTitleColor;

    /**
     * Pixel height of the title area alone; `setBarBgDrawable` adds it to the status-bar and
     * indicator heights.
     */
    private float barTitleHeight;

    private int barIndicatorColor;

    /**
     * Pixels; zero or less hides the indicator.
     */
    private float barIndicatorHeight;

    private boolean statusBarEnabled;

    private ImageView backImageView;

    private ImageView rightImageView;

    private TextView titleView;

    /**
     * When null, a back click finishes the Activity context instead.
     */
    private OnClickListener onBackClickListener;

    private LinearLayout rootTitleBar;

    private View indicatorView;

    /**
     * Spacer whose height is set to the status bar height when enabled, or to 0 when disabled.
     */
    private View fakeStatusBar;

    private View titleBgView;


    public CommonTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public CommonTitleBar(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates into this frame, so the `findViewById` lookups below can find the children.
        inflate(context, R.layout.common_title_bar, this);

        // With null attrs, as from the one-argument constructor, every read below falls back to
        // its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);

        barStyle = typedArray.getInt(R.styleable.CommonTitleBar_bar_style, 1);

        // The fallback only counts when the attribute is absent, because `getColor` returns the
        // attribute's own value when present; e.g. no attribute and style 1 gives
        // `lightBarBgColor`.
        barBgColor = typedArray.getColor(R.styleable.CommonTitleBar_bar_bg_color,
                typedArray.hasValue(R.styleable.CommonTitleBar_bar_bg_color) ? Color.TRANSPARENT
                        : (barStyle == 1 ? lightBarBgColor : darkBarBgColor));

        // As with the background, the style-based icon is used only when the attribute is missing.
        backIconRes = typedArray.getResourceId(R.styleable.CommonTitleBar_bar_back_icon,
                typedArray.hasValue(R.styleable.CommonTitleBar_bar_back_icon) ? 0
                        : (barStyle == 1 ? R.drawable.icon_common_back_black : R.drawable.icon_common_back_white));

        // -1 marks "no right icon", and the check below then leaves the right view as inflated.
        rightIconRes = typedArray.getResourceId(R.styleable.CommonTitleBar_bar_right_icon, -1);

        barTitle = typedArray.getString(R.styleable.CommonTitleBar_bar_title);

        barTitleColor = typedArray.getColor(R.styleable.CommonTitleBar_bar_title_color,
                typedArray.hasValue(R.styleable.CommonTitleBar_bar_title_color)
                        ? Color.TRANSPARENT : Color.parseColor(StringDecoder.decode(barStyle == 1 ? "" : "")));

        // The fallback is a dimension resource, so it is already converted to pixels.
        barTitleHeight = typedArray.getDimension(R.styleable.CommonTitleBar_bar_title_height,
                getResources().getDimension(R.dimen.base_dp_44));

        barIndicatorColor = typedArray.getColor(R.styleable.CommonTitleBar_bar_indicator_color,
                Color.parseColor(StringDecoder.decode("")));

        // This fallback is a raw float, so it is 1 pixel rather than 1 dp.
        barIndicatorHeight = typedArray.getDimension(R.styleable.CommonTitleBar_bar_indicator_height, 1);

        // 0 is left, 1 is center (the default) and 2 is right, as handled by
        // `setBarTitlePosition`.
        final int barTitlePosition = typedArray.getInt(R.styleable.CommonTitleBar_bar_title_position, 1);

        statusBarEnabled = typedArray.getBoolean(R.styleable.CommonTitleBar_bar_status_bar, true);

        // All attribute reads must finish before this, since the array cannot be used after
        // recycling.
        typedArray.recycle();

        backImageView = findViewById(R.id.iv_back);
        rightImageView = findViewById(R.id.iv_right);
        titleView = findViewById(R.id.title);
        rootTitleBar = findViewById(R.id.rootTitleBar);
        indicatorView = findViewById(R.id.indicator);
        fakeStatusBar = findViewById(R.id.fake_status_bar);
        titleBgView = findViewById(R.id.rl_bg);

        rootTitleBar.setBackgroundColor(barBgColor);
        backImageView.setImageResource(backIconRes);
        titleView.setText(barTitle);
        titleView.setTextColor(barTitleColor);
        setBarTitlePosition(barTitlePosition);
        indicatorView.setBackgroundColor(barIndicatorColor);
        if (rightIconRes != -1) {
            rightImageView.setVisibility(View.VISIBLE);
            rightImageView.setImageResource(rightIconRes);
        }

        // Keeps the constructor's context, so the back action works on that context and not on a
        // later one.
        backImageView.setOnClickListener(view -> onLeftClick(context, view));

        // These run last because each one writes into the layout params of the children found
        // above.
        setStatusBarEnable(statusBarEnabled);
        setBarTitleHeight(barTitleHeight);
        setBarIndicatorHeight(barIndicatorHeight);
    }

    @SensorsDataInstrumented
    private void onLeftClick(Context context, View view) {
        // Without a listener, the host is finished only if the context is an Activity that is not
        // already finishing; any other context makes the click do nothing.
        if (onBackClickListener == null) {
            Activity activity = context instanceof Activity ? (Activity) context : null;
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        } else {
            onBackClickListener.onClick(view);
        }
        // The click is tracked in both branches.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Enabling sizes the spacer from `StatusBarHelper`. Disabling changes layout params only when
     * the spacer has a positive height, and then reapplies the stored title height.
     */
    private void setStatusBarEnable(final boolean enabled) {
        this.statusBarEnabled = enabled;
        ViewGroup.LayoutParams layoutParams = fakeStatusBar.getLayoutParams();
        if (this.statusBarEnabled) {
            layoutParams.height = StatusBarHelper.getStatusBarHeight(getContext().getResources());
            fakeStatusBar.setLayoutParams(layoutParams);
            if (getContext() instanceof Activity) {
                StatusBarHelper.setLightStatusBar((Activity) getContext(), barStyle == 2);
            }
        } else {
            if (layoutParams.height > 0) {
                layoutParams.height = 0;
                fakeStatusBar.setLayoutParams(layoutParams);
                setBarTitleHeight(barTitleHeight);
            }
        }
    }

    public void setOnBackClickListener(OnClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    @SuppressLint("RtlHardcoded")
    public void setBarTitlePosition(int position) {
        // Any value other than 0, 1 or 2 leaves the current gravity unchanged.
        switch (position) {
            case 1:
                titleView.setGravity(Gravity.CENTER);
                break;
            case 0:
                titleView.setGravity(Gravity.LEFT);
                break;
            case 2:
                titleView.setGravity(Gravity.RIGHT);
                break;
        }
    }

    /**
     * Fades `rootTitleBar` and everything drawn inside it, not this frame's own background.
     */
    public void setBarAlpha(float alpha) {
        rootTitleBar.setAlpha(alpha);
    }

    public void setBarIndicatorColor(int indicatorColor) {
        this.barIndicatorColor = indicatorColor;
        indicatorView.setBackgroundColor(barIndicatorColor);
    }

    /**
     * The `(int)` cast truncates: 1.7f becomes 1 pixel, and 0.5f passes the check but gives a
     * visible view of height 0.
     */
    public void setBarIndicatorHeight(float indicatorHeight) {
        this.barIndicatorHeight = indicatorHeight;
        if (indicatorHeight > 0) {
            indicatorView.setVisibility(VISIBLE);
            ViewGroup.LayoutParams layoutParams = indicatorView.getLayoutParams();
            layoutParams.height = (int) barIndicatorHeight;
            indicatorView.setLayoutParams(layoutParams);
        } else {
            indicatorView.setVisibility(GONE);
        }
    }

    public void setBarBgColor(int barBgColor) {
        this.barBgColor = barBgColor;
        rootTitleBar.setBackgroundColor(this.barBgColor);
    }

    /**
     * Fixes the root's height to spacer plus indicator plus title; e.g. a 24-pixel spacer, 1-pixel
     * indicator and 132-pixel title give 157.
     */
    public void setBarBgDrawable(Drawable drawable) {
        rootTitleBar.setBackground(drawable);
        ViewGroup.LayoutParams layoutParams = rootTitleBar.getLayoutParams();
        // The status bar's height is its set height, known before the first layout pass.
        layoutParams.height = (int) ((fakeStatusBar.getLayoutParams().height + barIndicatorHeight + barTitleHeight));
        rootTitleBar.setLayoutParams(layoutParams);
    }

    /**
     * Forces the back view visible even if it was hidden before.
     */
    public void setBarLeftView(int resId) {
        backImageView.setVisibility(VISIBLE);
        backImageView.setImageResource(resId);
    }

    public void setBarRightView(int resId) {
        rightImageView.setVisibility(VISIBLE);
        rightImageView.setImageResource(resId);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        rightImageView.setOnClickListener(listener);
    }

    /**
     * Overwrites any custom background, back icon or title color set earlier with the style
     * defaults, and leaves the indicator alone. Unlike `setStatusBarEnable`, it calls
     * `setLightStatusBar` whether or not the status bar spacer is enabled.
     */
    public void setBarStyle(int style) {
        barStyle = style;
        barBgColor = barStyle == 1 ? lightBarBgColor : darkBarBgColor;
        backIconRes = (barStyle == 1 ? R.drawable.icon_common_back_black
                : R.drawable.icon_common_back_white);
        barTitleColor = Color.parseColor(StringDecoder.decode(barStyle == 1 ? "" : ""));
        rootTitleBar.setBackgroundColor(barBgColor);
        backImageView.setImageResource(backIconRes);
        titleView.setTextColor(barTitleColor);
        if (getContext() instanceof Activity) {
            StatusBarHelper.setLightStatusBar((Activity) getContext(), style == 2);
        }
    }

    public void setBarTitle(String barTitle) {
        this.barTitle = barTitle;
        titleView.setText(this.barTitle);
    }

    public void setBarTitleColor(int barTitleColor) {
        this.barTitleColor = barTitleColor;
        titleView.setTextColor(this.barTitleColor);
    }

    /**
     * Resizes only the title background view; the spacer and indicator keep their heights.
     */
    public void setBarTitleHeight(float titleHeight) {
        this.barTitleHeight = titleHeight;
        ViewGroup.LayoutParams layoutParams = titleBgView.getLayoutParams();
        layoutParams.height = (int) barTitleHeight;
        titleBgView.setLayoutParams(layoutParams);
    }

}
