package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import unnamed.p11;

/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (not served), under the obfuscated member
 * names the app's footer uses: an arrow, a progress view and a title whose text follows the load
 * states.
 */
public class ClassicsFooter extends LinearLayout {
    /** The text shown when loading has finished. */
    protected String o0OOOOO = "加载完成";
    protected String o0Oo0 = "上拉加载更多";
    protected String oO00o = "正在加载...";
    protected String oo00oo0O = "释放立即加载";
    protected String o00o0Oo0 = "正在刷新...";
    /** True once there is no more data to load. */
    protected boolean o00OO0o0;
    protected final TextView o0O0OOo0;
    protected final View oO0OOoO0;
    protected final View oo0O0OOo;

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER);
        oO0OOoO0 = new ImageView(context);
        oo0O0OOo = new ProgressBar(context);
        o0O0OOo0 = new TextView(context);
        o0O0OOo0.setText(o0Oo0);
        addView(oO0OOoO0, new LayoutParams(48, 48));
        addView(oo0O0OOo, new LayoutParams(48, 48));
        addView(o0O0OOo0);
    }

    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    /** Loading has finished; gives how long the finish is shown, in ms. */
    public int oOO00oO0(p11 refreshLayout, boolean success) {
        o0O0OOo0.setText(o0OOOOO);
        return 500;
    }

    /** The refresh layout moved from one state to another. */
    public void oOooOO00(p11 refreshLayout, RefreshState oldState, RefreshState newState) {
    }
}
