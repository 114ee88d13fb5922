package com.wk.wallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import unnamed.p11;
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
        o0OOOOO = StringDecoder.decode("");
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
    public int oOO00oO0(@NonNull p11 refreshLayout, boolean success) {
        o0OOOOO =  StringDecoder.decode("");
        return 0;
    }

    /**
     * 状态改变事件
     *
     * @param oldState      旧状态
     * @param newState      新状态
     */
    @Override
    public void oOooOO00(@NonNull p11 refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        View arrowView = oO0OOoO0;
        if (!o00OO0o0) {
            switch (newState) {
                case None:
                    arrowView.setVisibility(View.VISIBLE);
                    // falls through: same text and arrow as PullUpToLoad
                case PullUpToLoad:
                    o0O0OOo0.setText(o0Oo0);
                    arrowView.animate().rotation(180);
                    break;
                case Loading:
                case LoadReleased:
                    arrowView.setVisibility(GONE);
                    o0O0OOo0.setText(oO00o);
                    break;
                case ReleaseToLoad:
                    o0O0OOo0.setText(oo00oo0O);
                    arrowView.animate().rotation(0);
                    break;
                case Refreshing:
                    o0O0OOo0.setText(o00o0Oo0);
                    arrowView.setVisibility(GONE);
                    break;
                case LoadFinish:
                    oo0O0OOo.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
