package com.scwang.smartrefresh.layout.constant;

/** Stand-in for SmartRefreshLayout 1.x's RefreshState (not served): the states a footer follows. */
public enum RefreshState {
    /**
     * Only part of the library's states; PullDownToRefresh, RefreshFinish and others are missing.
     */
    None, PullUpToLoad, ReleaseToLoad, LoadReleased, Loading, Refreshing, LoadFinish
}
