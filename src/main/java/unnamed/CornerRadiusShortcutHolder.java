/*
 * Supplies a shortcut holder that draws with a fixed small layout and rounds its background by the
 * widget radius dimension, read from theme resources as whole pixels.
 */
package unnamed;

import android.content.Context;

import com.calderio.balalaper.widget.widgets.shortcut.BaseShortcutHolder;

public final class CornerRadiusShortcutHolder extends BaseShortcutHolder {
   public CornerRadiusShortcutHolder(Context context, String name) {
      super(context, name);
   }

   @Override
   public int getLayoutId() {
      return com.wk.theme.R.layout.cf_wallpaper_shortcut_small_type0;
   }

   @Override
   public int getShortcutBgRadius() {
      return this.getContext().getResources().getDimensionPixelSize(com.wk.theme.R.dimen.cf_wallpaper_widget_radius);
   }
}
