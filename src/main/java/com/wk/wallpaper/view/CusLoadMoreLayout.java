/*
 * Load-more footer built on SmartRefreshLayout's `ClassicsFooter`. It replaces the finish text,
 * uses the `Scale` spinner style, and sets its own title text and arrow for each refresh state.
 * `onFinish` sets the finish text and returns 0, and `onStateChanged` changes nothing once the
 * no-more-data flag is set.
 */
package com.wk.wallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import unnamed.StringDecoder;

public class CusLoadMoreLayout extends ClassicsFooter {

    public CusLoadMoreLayout(Context context) {
        this(context, null);
    }

    public CusLoadMoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CusLoadMoreLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Replaces the finish text inherited from `ClassicsFooter` at construction.
        mTextFinish = StringDecoder.decode("");
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Scale;
    }

    /**
     * 结束动画
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mTextFinish =  StringDecoder.decode("");
        // The return value is the finish delay in milliseconds, so 0 asks for none.
        return 0;
    }

    /**
     * 状态改变事件
     *
     * @param oldState      旧状态
     * @param newState      新状态
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        View arrowView = mArrowView;
        // With `mNoMoreData` set, every state change is ignored and the current display stays as
        // it is.
        if (!mNoMoreData) {
            switch (newState) {
                case None:
                    arrowView.setVisibility(View.VISIBLE);
                    // falls through: same text and arrow as PullUpToLoad
                case PullUpToLoad:
                    mTitleText.setText(mTextPulling);
                    // Rotations animate to absolute angles, so repeated pull states end at 180
                    // rather than adding up.
                    arrowView.animate().rotation(180);
                    break;
                case Loading:
                case LoadReleased:
                    arrowView.setVisibility(GONE);
                    mTitleText.setText(mTextLoading);
                    break;
                case ReleaseToLoad:
                    mTitleText.setText(mTextRelease);
                    arrowView.animate().rotation(0);
                    break;
                // Hides the arrow and shows the refreshing text.
                case Refreshing:
                    mTitleText.setText(mTextRefreshing);
                    arrowView.setVisibility(GONE);
                    break;
                // Only hides the progress view and leaves the title text as it was; states not
                // listed change nothing.
                case LoadFinish:
                    mProgressView.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
