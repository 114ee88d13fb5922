package unnamed;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/** Glide's transitions under the obfuscated name the wallpaper views call. */
public final class si {
    private si() {
    }

    /** DrawableTransitionOptions.withCrossFade(). */
    public static DrawableTransitionOptions o00o0OoO() {
        return DrawableTransitionOptions.withCrossFade();
    }
}
