/*
 * Keeps the views of the home page's inner layout: the top banner and its spacer, a tip, the label
 * bar with its list and all-labels icon, and the ViewPager2 of pages. inflate builds the layout
 * detached; getRoot returns its LinearLayout root.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.wk.wallpaper.R;

/** View binding of fragment_lazy_home_inner, written as the generated ones are. */
public final class FragmentLazyHomeInnerBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ViewGroup topBannerLayout;
    public final View topBannerSpace;
    public final View tipLayout;
    public final View labelBar;
    public final RecyclerView rvLabels;
    public final ImageView ivAllLabels;
    public final ViewPager2 viewPager;

    /**
     * Each lookup searches the whole tree under the root once; a missing id leaves the field null.
     */
    private FragmentLazyHomeInnerBinding(LinearLayout rootView) {
        this.rootView = rootView;
        topBannerLayout = rootView.findViewById(R.id.top_banner_layout);
        topBannerSpace = rootView.findViewById(R.id.top_banner_space);
        tipLayout = rootView.findViewById(R.id.tip_layout);
        labelBar = rootView.findViewById(R.id.label_bar);
        rvLabels = rootView.findViewById(R.id.rv_labels);
        ivAllLabels = rootView.findViewById(R.id.iv_all_labels);
        viewPager = rootView.findViewById(R.id.view_pager);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentLazyHomeInnerBinding inflate(LayoutInflater inflater) {
        // The null parent means no layout params from a container; the cast needs a LinearLayout
        // root.
        return new FragmentLazyHomeInnerBinding((LinearLayout) inflater.inflate(R.layout.fragment_lazy_home_inner, null, false));
    }
}
