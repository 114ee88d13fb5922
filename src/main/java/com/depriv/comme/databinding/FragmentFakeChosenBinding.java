package com.depriv.comme.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.depriv.comme.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/** View binding of fragment_fake_chosen, written as the generated ones are. */
public final class FragmentFakeChosenBinding implements ViewBinding {
    private final SmartRefreshLayout rootView;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;

    private FragmentFakeChosenBinding(SmartRefreshLayout rootView) {
        this.rootView = rootView;
        this.refreshLayout = rootView;
        recyclerView = rootView.findViewById(R.id.recycler_view);
    }

    @Override
    public SmartRefreshLayout getRoot() {
        return rootView;
    }

    public static FragmentFakeChosenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentFakeChosenBinding((SmartRefreshLayout) inflater.inflate(R.layout.fragment_fake_chosen, parent, attachToParent));
    }
}
