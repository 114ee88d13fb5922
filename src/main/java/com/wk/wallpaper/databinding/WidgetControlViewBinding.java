/*
 * Wraps an inflated control view, keeping its button container and its guide, action and loading
 * views; bind only looks them up.
 */
package com.wk.wallpaper.databinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;

/** View binding of widget_control_view, written as the generated ones are. */
public final class WidgetControlViewBinding implements ViewBinding {
    private final View rootView;
    public final ViewGroup buttonContainer;
    public final View guideView;
    public final View actionView;
    public final View loadingView;

    /**
     * Each id missing from the view leaves that field null.
     */
    private WidgetControlViewBinding(View rootView) {
        this.rootView = rootView;
        buttonContainer = rootView.findViewById(R.id.button_container);
        guideView = rootView.findViewById(R.id.guide_view);
        actionView = rootView.findViewById(R.id.action_view);
        loadingView = rootView.findViewById(R.id.loading_view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Wraps the given view as it is.
     */
    public static WidgetControlViewBinding bind(View view) {
        return new WidgetControlViewBinding(view);
    }
}
