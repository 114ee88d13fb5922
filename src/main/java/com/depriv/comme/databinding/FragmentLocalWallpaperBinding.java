package com.depriv.comme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.depriv.comme.R;

/** View binding of fragment_local_wallpaper, written as the generated ones are. */
public final class FragmentLocalWallpaperBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final View btnFirstMode;
    public final View btnSecondMode;
    public final View btnSettings;
    public final RecyclerView rvTopBanner;
    public final RecyclerView rvBottomBanner;

    private FragmentLocalWallpaperBinding(LinearLayout rootView) {
        this.rootView = rootView;
        btnFirstMode = rootView.findViewById(R.id.btn_first_mode);
        btnSecondMode = rootView.findViewById(R.id.btn_second_mode);
        btnSettings = rootView.findViewById(R.id.btn_settings);
        rvTopBanner = rootView.findViewById(R.id.rv_top_banner);
        rvBottomBanner = rootView.findViewById(R.id.rv_bottom_banner);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentLocalWallpaperBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentLocalWallpaperBinding((LinearLayout) inflater.inflate(R.layout.fragment_local_wallpaper, parent, attachToParent));
    }
}
