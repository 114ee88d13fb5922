/*
 * Shows a dynamic wallpaper on the detail page: a small cover image comes first, then a
 * VideoPlayView passed in from outside is placed in this view's video container and takes over
 * playback. bind() stores the record, shows the cover, sets up the control view and preloads the
 * video URL. attachVideoPlayView() installs the player, listens to its state events, and starts
 * playback once the player reports that loading is complete. Player callbacks carry a page
 * position and act only when it matches this view's position, so events about another page do not
 * hide this cover or change its loading indicator.
 */
package com.wk.wallpaper.realpage.details.view.real;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.databinding.ViewDynamicWallpaperLazyBinding;
import com.wk.wallpaper.realpage.details.view.VideoPlayView;
import com.wk.wallpaper.view.BaseWallpaperView;

import unnamed.AppLog;
import unnamed.WallpaperSetListener;
import unnamed.StringDecoder;
import unnamed.WallpaperSetter;
import unnamed.VideoPreloader;
import unnamed.WallpaperActions;

public class LazyDynamicWallpaperView extends BaseWallpaperView<ViewDynamicWallpaperLazyBinding> {

    // Page index compared against the positions reported by the video player
    private int position;
    /**
     * Holds the position passed to bind(); the player callbacks compare against position instead,
     * which only attachVideoPlayView() sets.
     */
    private int state;

    public LazyDynamicWallpaperView(@NonNull Context context) {
        super(context);
    }

    public LazyDynamicWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LazyDynamicWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until attachVideoPlayView() runs; pause() and resume() check for null, while playAt()
     * uses it directly.
     */
    private VideoPlayView videoPlayView;

    /**
     * Shows the loading indicator right away; it stays up until a matching onBufferEnd, a matching
     * onFirstFrame, or any onError hides it.
     */
    public void attachVideoPlayView(VideoPlayView videoPlayView, int position) {
        this.position = position;
        this.videoPlayView = videoPlayView;
        binding.controlView.setLoadingVisibility(true);
        binding.controlView.startLoading();
        // onRenderStart, onBufferStart, onBufferEnd and onFirstFrame act only for this page. For
        // example, with position 3, onBufferStart(4) leaves this page's indicator alone.
        videoPlayView.setOnVideoStateListener(new VideoPlayView.OnVideoStateListener() {
            @Override
            public void onRenderStart(int position) {
                if (position == LazyDynamicWallpaperView.this.position) {
                    binding.ivCover.setVisibility(GONE);
                }
            }

            @Override
            public void onBufferStart(int position) {
                if (position == LazyDynamicWallpaperView.this.position) {
                    binding.controlView.setLoadingVisibility(true);
                }
            }

            @Override
            public void onBufferEnd(int position) {
                if (position == LazyDynamicWallpaperView.this.position) {
                    binding.controlView.setLoadingVisibility(false);
                }
            }

            @Override
            public void onPlay() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onPrepared(int position) {
            }

            @Override
            public void onFirstFrame(int position) {
                String string = StringDecoder.decode("") + position + StringDecoder.decode("") + LazyDynamicWallpaperView.this.position;
                // The first frame hides both the cover and the loading indicator, because the
                // video now fills the container.
                if (position == LazyDynamicWallpaperView.this.position) {
                    binding.ivCover.setVisibility(GONE);
                    binding.controlView.setLoadingVisibility(false);
                }
            }

            @Override
            public void onError(int position, String message) {
                String string = StringDecoder.decode("") + position;
                AppLog.e(message + StringDecoder.decode("") + position);
                // Unlike the other callbacks, this has no position check, so an error reported for
                // any page clears this indicator; the cover stays visible.
                binding.controlView.setLoadingVisibility(false);
            }
        });


        // An Android View can have only one parent, so addView throws IllegalStateException if the
        // caller has not first removed the player from the container of a previous page.
        binding.videoContainer.addView(videoPlayView);
        // Playback starts only when the player reports that loading is complete, not at attach
        // time.
        videoPlayView.setLoadCompleteListener(new Runnable() {
            @Override
            public void run() {
                videoPlayView.startPlay();
            }
        });
    }

    public VideoPlayView getVideoPlayView() {
        return videoPlayView;
    }

    @Override
    public void loadContent() {
        // Shows the cover again and reloads the small image, then calls load on the full source
        // URL, whereas bind() calls preload.
        if (getContext() != null) {
            binding.ivCover.setVisibility(VISIBLE);
            Glide.with(getContext())
                    .load(data.getSourceUrlSmall())
                    .into(binding.ivCover);
            binding.controlView.loadData();
            VideoPreloader.load(data.getSourceUrl());
        }
    }

    @Override
    public int getWallpaperType() {
        // Returns 1, while LazyStaticWallpaperView returns 2.
        return 1;
    }

    @Override
    public void initView(Context context) {
        View view = ViewGroup.inflate(context, R.layout.view_dynamic_wallpaper_lazy, this);
        binding = ViewDynamicWallpaperLazyBinding.bind(view);
        binding.controlView.setVisibility(VISIBLE);
    }

    @Override
    public void openWallpaper(WallpaperSetListener listener, boolean isNewAppLive, int value) {
        if (getContext() == null) return;
        // Requires the view to have been created with an Activity context; any other context makes
        // this cast throw ClassCastException.
        Activity activity = (Activity) getContext();
        WallpaperSetter.getInstance().setDynamicWallpaper(activity, data, true, value, listener, isNewAppLive, 1);
    }

    @Override
    public void onSelectedChange(boolean selected) {

    }

    public void playAt(int playPosition) {
        // Must run after attachVideoPlayView(), because videoPlayView is null before that.
        videoPlayView.play(getData(), playPosition);
    }

    @Override
    public void bind(WallPaperSourceBean.RecordsBean data, int position, String pageName) {
        this.data = data;
        this.state = position;
        // Makes the cover visible so the new record's image shows until a matching render or
        // first-frame event hides it.
        binding.ivCover.setVisibility(VISIBLE);
        binding.controlView.setData(data, pageName);
        Glide.with(getContext())
                .load(data.getSourceUrlSmall())
                .into(binding.ivCover);
        attachControls(binding.controlView);
        updateType(position);
        String tag = getClass().getSimpleName();
        VideoPreloader.preload(data.getSourceUrl());
    }

    @Override
    public void updateType(int position) {
        // Only the value 2 reaches the control view; any other value leaves its type unchanged, so
        // bind(data, 5, name) sets no type.
        if (position== 2) {
            binding.controlView.setType(position);
        }
    }

    @Override
    public void stop() {
        binding.controlView.stop();
    }

    @Override
    public void onItemClick() {
        WallpaperActions.handleClick();
    }

    @Override
    public void setFavorite(boolean status) {
        binding.controlView.setFavorite(status);
    }


    public void pause() {
        // Both pause() and resume() do nothing when no player has been attached yet.
        if (videoPlayView != null) videoPlayView.pause();
    }

    public void resume() {
        if (videoPlayView != null) videoPlayView.resume();
    }

}
