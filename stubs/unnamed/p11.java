package unnamed;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Stand-in for SmartRefreshLayout 1.x's refresh layout type under its obfuscated name (not served). */
public interface p11 extends RefreshLayout {
}
