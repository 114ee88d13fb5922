/*
 * Keeps the views of the preview screen's layout: the root frame, its RecyclerView and the back
 * button. inflate builds the layout; getRoot hands out its root.
 */
package com.wk.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.wk.wallpaper.R;

/** View binding of activity_unity_preview, written as the generated ones are. */
public final class ActivityUnityPreviewBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final RecyclerView recyclerView;
    public final View backButton;

    /**
     * A field is null where the layout has no view with that id.
     */
    private ActivityUnityPreviewBinding(FrameLayout rootView) {
        this.rootView = rootView;
        recyclerView = rootView.findViewById(R.id.recycler_view);
        backButton = rootView.findViewById(R.id.back_button);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityUnityPreviewBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the caller adds the root; the root must be a FrameLayout or
        // the cast fails.
        return new ActivityUnityPreviewBinding((FrameLayout) inflater.inflate(R.layout.activity_unity_preview, null, false));
    }
}
