package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its methods; SDK 35
 * lacks it, so the shadow could not load. Tests give the name a class; nothing uses it.
 */
public final class WallpaperDescription {
}
