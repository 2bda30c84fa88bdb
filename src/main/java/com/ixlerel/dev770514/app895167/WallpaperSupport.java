package com.ixlerel.dev770514.app895167;

/**
 * The app-wide switch that turns the wallpaper action off.
 */
public final class WallpaperSupport {
    // Wallpapers are on in this app.
    public static boolean isDisabled() {
        return false;
    }
}
