package com.depriv.comme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.depriv.comme.R;

/** View binding of fake_activity_local_wallpaper, written as the generated ones are. */
public final class FakeActivityLocalWallpaperBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final TextView btnApply;
    public final TextView btnCheck;
    public final TextView btnSetWallpaper;
    public final ImageView ivBack;
    public final ImageView ivCover;
    public final ImageView ivPreview;
    public final FrameLayout layoutRoot;
    public final FrameLayout layoutVideo;
    public final View loadingView;
    public final FrameLayout videoContainer;

    private FakeActivityLocalWallpaperBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.layoutRoot = rootView;
        btnApply = rootView.findViewById(R.id.btn_apply);
        btnCheck = rootView.findViewById(R.id.btn_check);
        btnSetWallpaper = rootView.findViewById(R.id.btn_set_wallpaper);
        ivBack = rootView.findViewById(R.id.iv_back);
        ivCover = rootView.findViewById(R.id.iv_cover);
        ivPreview = rootView.findViewById(R.id.iv_preview);
        layoutVideo = rootView.findViewById(R.id.layout_video);
        loadingView = rootView.findViewById(R.id.loading_view);
        videoContainer = rootView.findViewById(R.id.video_container);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FakeActivityLocalWallpaperBinding inflate(LayoutInflater inflater) {
        return new FakeActivityLocalWallpaperBinding((FrameLayout) inflater.inflate(R.layout.fake_activity_local_wallpaper, null, false));
    }
}
