package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout 1.x's RefreshLayout (not served): what a refresh listener is handed. */
public interface RefreshLayout {
    RefreshLayout finishRefresh();
}
