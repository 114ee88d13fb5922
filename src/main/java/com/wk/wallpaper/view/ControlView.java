/*
 * Wallpaper control bar: it inflates a container layout, adds a separately inflated row of
 * favourite, download and set-wallpaper buttons into it, and sends each click to
 * `WallpaperActions`. It keeps the record and page name given by `setData`. `loadData` looks up
 * whether that record is a favourite and passes the answer to `setFavorite`, the
 * `FavoriteCallback` method other code can also call. The favourite click sends the negation of
 * the last stored state, so that flag must be kept current through `setFavorite`. Downloads check
 * a runtime permission first, and request it through the hosting `FragmentActivity` when it is
 * missing.
 */
package com.wk.wallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.databinding.WidgetControlViewBinding;

import java.util.List;

import unnamed.FavoriteCallback;
import unnamed.PermissionUtil;
import unnamed.StringDecoder;
import unnamed.ThreadUtil;
import unnamed.ToastUtil;
import unnamed.WallpaperActions;

/**
 * 壁纸控制View，收藏，下载，设置壁纸，分享
 */
public class ControlView extends ConstraintLayout implements FavoriteCallback {

    private WidgetControlViewBinding binding;

    private ImageView downloadView;

    private ImageView favoriteView;

    private ImageView setWallpaperView;

    private TextView downloadTextView;

    private TextView favoriteTextView;

    private TextView setWallpaperTextView;

    /**
     * Last known favourite state; the favourite click sends its negation.
     */
    private boolean favorite;

    private int favoriteNum;

    private WallPaperSourceBean.RecordsBean record;

    private String pageName;

    /**
     * Only stored and returned by this class.
     */
    private int type;

    public ControlView(@NonNull Context context) {
        super(context);
        init();
    }

    public ControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void updateFavoriteState(boolean favorite) {
        favoriteView.setSelected(favorite);
    }

    private void init() {
        // Inflating with `this` as root returns this view, so the binding below binds to
        // `ControlView` itself.
        View rootView = inflate(getContext(), R.layout.widget_control_view, this);

        // Inflated without a parent so it can be added to `buttonContainer`; the button lookups
        // use this view, not the binding.
        View buttonsView = inflate(getContext(), R.layout.layout_setting_buttons, null);

        binding = WidgetControlViewBinding.bind(rootView);
        binding.buttonContainer.addView(buttonsView);
        binding.guideView.setVisibility(GONE);

        favoriteView = buttonsView.findViewById(R.id.iv_favorite);
        downloadView = buttonsView.findViewById(R.id.iv_download);
        setWallpaperView = buttonsView.findViewById(R.id.iv_set_wallpaper);

        favoriteTextView = buttonsView.findViewById(R.id.tv_favorite);
        downloadTextView = buttonsView.findViewById(R.id.tv_download);
        setWallpaperTextView = buttonsView.findViewById(R.id.tv_set_wallpaper);

        binding.actionView.setOnClickListener(v -> {
            WallpaperActions.share();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Each button's click is tracked inside its handler.
        favoriteView.setOnClickListener(v -> onFavoriteClick(v));

        downloadView.setOnClickListener(v -> onDownloadClick(v));

        setWallpaperView.setOnClickListener(v -> {
            WallpaperActions.setWallpaper(2);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @SensorsDataInstrumented
    private void onFavoriteClick(View v) {
        // Changes neither the field nor the icon here; both change only through `setFavorite`.
        WallpaperActions.setFavorite(!favorite);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onDownloadClick(View v) {
        if (getContext() == null) {
            // Tracks the click even on this early return.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (PermissionUtil.hasPermission(getContext(), StringDecoder.decode(""))) {
            WallpaperActions.download();
        } else {
            // Casts the context to `FragmentActivity`, so the view must be hosted by one whenever
            // the permission is missing.
            PermissionUtil.request((FragmentActivity) getContext())
                    .permission(StringDecoder.decode(""))
                    .onResult((allGranted, granted, deniedForever) -> onPermissionResult(allGranted, granted, deniedForever));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onPermissionResult(boolean allGranted, List<String> granted, List<String> deniedForever) {
        // Downloads only when every requested permission was granted; otherwise it shows a toast
        // and does nothing else.
        if (allGranted) {
            WallpaperActions.download();
        } else {
            ToastUtil.showToast(getContext(), StringDecoder.decode(""));
        }
    }

    /** Shows the kept record's favourite state. */
    public void loadData() {
        // Before any `setData` call, `record` is null and is passed as such.
        setFavorite(WallpaperActions.isFavorite(record));
    }

    public void setData(WallPaperSourceBean.RecordsBean record, String pageName) {
        this.record = record;
        this.pageName = pageName;
    }

    public WallPaperSourceBean.RecordsBean getRecord() {
        return record;
    }

    public String getPageName() {
        return pageName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void startLoading() {
        setLoadingVisibility(true);
    }

    public void stop() {
        setLoadingVisibility(false);
    }

    public void setLoadingVisibility(boolean visible) {
        // Hidden uses `GONE`, so the loading view frees its layout space.
        binding.loadingView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setUserGuide(boolean isExistFreeWallpaper) {
    }

    /**
     * The set-wallpaper button and the share action stay visible.
     */
    public void hideButtons() {
        favoriteView.setVisibility(GONE);
        favoriteTextView.setVisibility(GONE);

        downloadView.setVisibility(GONE);
        downloadTextView.setVisibility(GONE);
    }

    public void reset() {
    }

    @Override
    public void setFavorite(boolean favorite) {
        // Stores the flag at once on the caller's thread and hands the icon update to
        // `ThreadUtil.runOnMain`.
        this.favorite = favorite;
        ThreadUtil.runOnMain(() -> {
            updateFavoriteState(favorite);
        });
    }

    @Override
    public void setFavoriteNum(int num) {
        // Only stored; nothing in this class displays it.
        favoriteNum = num;
    }
}
