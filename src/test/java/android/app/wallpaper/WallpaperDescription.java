package android.app.wallpaper;

/**
 * Empty: Robolectric 4.18.1's WallpaperManager shadow names this class of a later SDK, and fails to load without it.
 */
public class WallpaperDescription {
}
