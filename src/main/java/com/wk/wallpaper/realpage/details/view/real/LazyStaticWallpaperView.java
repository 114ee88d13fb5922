/*
 * Shows a static image wallpaper on the detail page. bind() stores the record, gives it to the
 * control view and loads the full source image with Glide into ivWallpaper. It uses a loading
 * drawable both as placeholder and on error, center-crops the image and cross-fades it in. It has
 * no cover or player; loadContent() only asks the control view to load data, and setting the
 * wallpaper goes through WallpaperSetter.setStaticWallpaper.
 */
package com.wk.wallpaper.realpage.details.view.real;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.databinding.ViewStaticWallpaperLazyBinding;
import com.wk.wallpaper.view.BaseWallpaperView;

import unnamed.WallpaperSetListener;
import unnamed.StringDecoder;
import unnamed.WallpaperSetter;
import unnamed.WallpaperActions;

public class LazyStaticWallpaperView extends BaseWallpaperView<ViewStaticWallpaperLazyBinding> {

    /**
     * Set by bind() and passed straight on to updateType().
     */
    private int position;

    public LazyStaticWallpaperView(@NonNull Context context) {
        super(context);
    }

    public LazyStaticWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LazyStaticWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getWallpaperType() {
        // Returns 2, while LazyDynamicWallpaperView returns 1.
        return 2;
    }

    @Override
    public void loadContent() {
        binding.controlView.loadData();
    }


    @Override
    public void initView(Context context) {
        View view = ViewGroup.inflate(context, R.layout.view_static_wallpaper_lazy, this);
        binding = ViewStaticWallpaperLazyBinding.bind(view);
    }

    /**
     * Marked for API level 24 (Build.VERSION_CODES.N) and above, so callers must not reach it on
     * older devices.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void openWallpaper(WallpaperSetListener listener, boolean isNewAppLive, int value) {
        if (getContext() == null) return;
        // Requires the view to have been created with an Activity context; any other context makes
        // this cast throw ClassCastException.
        Activity activity = (Activity) getContext();
        WallpaperSetter.getInstance().setStaticWallpaper(activity, data, value, listener, isNewAppLive, 3);
    }

    @Override
    public void onSelectedChange(boolean selected) {

    }

    @Override
    public void bind(WallPaperSourceBean.RecordsBean data, int position, String pageName) {
        this.data = data;
        this.position = position;
        binding.controlView.setData(data, pageName);
        String tag = getClass().getSimpleName();
        // Loads getSourceUrl() directly, not the small URL the dynamic view uses for its cover.
        // The loading drawable stays in place both while loading and when the load fails.
        Glide.with(getContext())
                .load(data.getSourceUrl())
                .placeholder(R.drawable.bg_detail_loading)
                .error(R.drawable.bg_detail_loading)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.ivWallpaper);
        attachControls(binding.controlView);
        updateType(position);
    }

    @Override
    public void stop() {
        binding.controlView.stop();
    }

    @Override
    public void updateType(int position) {
        // Only the value 2 reaches the control view; any other position leaves its type unchanged.
        if (position == 2) {
            binding.controlView.setType(position);
        }
    }

    /**
     * Starts the control view's loading animation on demand; the dynamic view does this inside
     * attachVideoPlayView().
     */
    public void startLoading() {
        binding.controlView.startLoading();
    }

    @Override
    public void onItemClick() {
        WallpaperActions.handleClick();
    }

    @Override
    public void setFavorite(boolean status) {
        binding.controlView.setFavorite(status);
    }

}
