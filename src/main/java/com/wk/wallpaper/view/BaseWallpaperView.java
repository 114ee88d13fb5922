/*
 * Gives each wallpaper page a view binding and the record it shows, and leaves showing, setting
 * and selection to subclasses. Every constructor leads into the three-argument one, so initView
 * runs once per view. It runs inside the constructor, before a subclass's own field initializers,
 * so it must not rely on them.
 */
package com.wk.wallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.bean.WallPaperSourceBean;

import unnamed.WallpaperActions;
import unnamed.WallpaperSetListener;

/**
 * One wallpaper page of the detail screen: it binds a record, shows it and, once its control view
 * is attached, is the page that WallpaperActions act on.
 */
public abstract class BaseWallpaperView<VB extends ViewBinding> extends FrameLayout {
    protected VB binding;
    /**
     * Stays null until a subclass assigns it; getData returns it unchanged.
     */
    protected WallPaperSourceBean.RecordsBean data;

    public BaseWallpaperView(@NonNull Context context) {
        this(context, null);
    }

    public BaseWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWallpaperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public WallPaperSourceBean.RecordsBean getData() {
        return data;
    }

    /** Makes this page the one its control view's buttons act on, and its taps reach onItemClick. */
    public void attachControls(ControlView controlView) {
        WallpaperActions.attach(this);
        // This replaces any earlier click listener on the view, so a tap on the page only calls
        // onItemClick.
        setOnClickListener(v -> onItemClick());
    }

    public abstract int getWallpaperType();

    public abstract void loadContent();

    public abstract void initView(Context context);

    public abstract void openWallpaper(WallpaperSetListener listener, boolean isNewAppLive, int value);

    public abstract void onSelectedChange(boolean selected);

    public abstract void bind(WallPaperSourceBean.RecordsBean data, int position, String pageName);

    public abstract void stop();

    public abstract void updateType(int position);

    public abstract void onItemClick();

    public abstract void setFavorite(boolean status);
}
