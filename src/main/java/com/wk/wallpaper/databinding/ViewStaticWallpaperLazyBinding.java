/*
 * Wraps an already inflated still wallpaper item view, keeping its image and ControlView; bind
 * inflates nothing.
 */
package com.wk.wallpaper.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;
import com.wk.wallpaper.view.ControlView;

/** View binding of view_static_wallpaper_lazy, written as the generated ones are. */
public final class ViewStaticWallpaperLazyBinding implements ViewBinding {
    private final View rootView;
    public final ImageView ivWallpaper;
    public final ControlView controlView;

    /**
     * Each field is looked up once, so views swapped under the root later are not reflected.
     */
    private ViewStaticWallpaperLazyBinding(View rootView) {
        this.rootView = rootView;
        ivWallpaper = rootView.findViewById(R.id.iv_wallpaper);
        controlView = rootView.findViewById(R.id.control_view);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ViewStaticWallpaperLazyBinding bind(View view) {
        return new ViewStaticWallpaperLazyBinding(view);
    }
}
