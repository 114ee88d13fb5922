/*
 * Wraps an already inflated dynamic wallpaper item view and keeps its video container, cover image
 * and ControlView. bind does no inflating, so creating the view is the caller's job.
 */
package com.wk.wallpaper.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;
import com.wk.wallpaper.view.ControlView;

/** View binding of view_dynamic_wallpaper_lazy, written as the generated ones are. */
public final class ViewDynamicWallpaperLazyBinding implements ViewBinding {
    private final View rootView;
    public final FrameLayout videoContainer;
    public final ImageView ivCover;
    public final ControlView controlView;

    /**
     * A field is null when the given view has no child with that id.
     */
    private ViewDynamicWallpaperLazyBinding(View rootView) {
        this.rootView = rootView;
        videoContainer = rootView.findViewById(R.id.video_container);
        ivCover = rootView.findViewById(R.id.iv_cover);
        controlView = rootView.findViewById(R.id.control_view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Any view is accepted; what the fields hold depends on its content.
     */
    public static ViewDynamicWallpaperLazyBinding bind(View view) {
        return new ViewDynamicWallpaperLazyBinding(view);
    }
}
