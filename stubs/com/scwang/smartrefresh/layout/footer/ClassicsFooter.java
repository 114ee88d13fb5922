package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (not served), with the members the app's
 * footer uses: an arrow, a progress view and a title whose text follows the load
 * states.
 */
public class ClassicsFooter extends LinearLayout {
    /** The text shown when loading has finished. */
    protected String mTextFinish = "加载完成";
    protected String mTextPulling = "上拉加载更多";
    protected String mTextLoading = "正在加载...";
    protected String mTextRelease = "释放立即加载";
    protected String mTextRefreshing = "正在刷新...";
    /** True once there is no more data to load. */
    protected boolean mNoMoreData;
    protected final TextView mTitleText;
    protected final View mArrowView;
    protected final View mProgressView;

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER);
        mArrowView = new ImageView(context);
        mProgressView = new ProgressBar(context);
        mTitleText = new TextView(context);
        mTitleText.setText(mTextPulling);
        addView(mArrowView, new LayoutParams(48, 48));
        addView(mProgressView, new LayoutParams(48, 48));
        addView(mTitleText);
    }

    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    /** Loading has finished; gives how long the finish is shown, in ms. */
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Shows the finish text whatever success is; the library's footer shows its failure text
        // when success is false and leaves the title alone once mNoMoreData is set.
        mTitleText.setText(mTextFinish);
        return 500;
    }

    /** The refresh layout moved from one state to another. */
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }
}
