/*
 * Looks up the views of the theme detail layout once and keeps them in public fields: the back
 * button, title, preview and app lists, app count, set-up and tutorial buttons and an ad
 * container. inflate builds the layout and wraps its root; getRoot hands that root to whoever
 * shows it.
 */
package com.wk.theme.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.wk.theme.R;

/** View binding of fragment_theme_detail, written as the generated ones are. */
public final class FragmentThemeDetailBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivBack;
    public final TextView tvTitle;
    public final RecyclerView rvPreview;
    public final TextView tvAppCount;
    public final RecyclerView rvAppList;
    public final View btnSetUp;
    public final View btnTutorial;
    public final FrameLayout adContainer;

    /**
     * Each field is the first view with that id under the root, or null if the layout has none.
     */
    private FragmentThemeDetailBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.iv_back);
        tvTitle = rootView.findViewById(R.id.tv_title);
        rvPreview = rootView.findViewById(R.id.rv_preview);
        tvAppCount = rootView.findViewById(R.id.tv_app_count);
        rvAppList = rootView.findViewById(R.id.rv_app_list);
        btnSetUp = rootView.findViewById(R.id.btn_set_up);
        btnTutorial = rootView.findViewById(R.id.btn_tutorial);
        adContainer = rootView.findViewById(R.id.ad_container);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentThemeDetailBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must add the root; the cast
        // fails unless the layout's root is a LinearLayout.
        return new FragmentThemeDetailBinding((LinearLayout) inflater.inflate(R.layout.fragment_theme_detail, null, false));
    }
}
