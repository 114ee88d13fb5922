package com.scwang.smartrefresh.layout.constant;

/** Stand-in for SmartRefreshLayout 1.x's SpinnerStyle (not served): how a header or footer moves. */
public enum SpinnerStyle {
    /**
     * The library's FixedBehind, FixedFront and MatchLayout styles are missing.
     */
    Translate, Scale
}
