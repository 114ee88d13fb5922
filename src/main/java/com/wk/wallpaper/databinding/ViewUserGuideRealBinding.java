/*
 * Wraps an inflated user guide view and keeps its container, the four step layouts, the next-step
 * view, a Lottie animation and a hint text. bind wraps the given view without inflating, and
 * fields stay as found at that moment.
 */
package com.wk.wallpaper.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.wk.wallpaper.R;

/** View binding of view_user_guide_real, written as the generated ones are. */
public final class ViewUserGuideRealBinding implements ViewBinding {
    private final View rootView;
    public final View guideContainer;
    public final View layoutStep1;
    public final View layoutStep2;
    public final View layoutStep3;
    public final View layoutStep4;
    public final View layoutNext;
    public final LottieAnimationView lottieGuide;
    public final TextView tvGuideHint;

    /**
     * Lookups run once; any id missing from the view leaves its field null.
     */
    private ViewUserGuideRealBinding(View rootView) {
        this.rootView = rootView;
        guideContainer = rootView.findViewById(R.id.guide_container);
        layoutStep1 = rootView.findViewById(R.id.layout_step1);
        layoutStep2 = rootView.findViewById(R.id.layout_step2);
        layoutStep3 = rootView.findViewById(R.id.layout_step3);
        layoutStep4 = rootView.findViewById(R.id.layout_step4);
        layoutNext = rootView.findViewById(R.id.layout_next);
        lottieGuide = rootView.findViewById(R.id.lottie_guide);
        tvGuideHint = rootView.findViewById(R.id.tv_guide_hint);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * The caller must inflate the guide view first.
     */
    public static ViewUserGuideRealBinding bind(View view) {
        return new ViewUserGuideRealBinding(view);
    }
}
