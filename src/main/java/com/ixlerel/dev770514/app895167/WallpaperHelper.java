package com.ixlerel.dev770514.app895167;

import android.app.Activity;
import android.content.Intent;

/**
 * How a gallery sets a wallpaper.
 */
public final class WallpaperHelper {
    // Whether a device below API 9 should also go through the "set as" chooser; it need not: the API level
    // picks the path.
    public static boolean prefersChooser() {
        return false;
    }

    // Whether to open the system wallpaper picker, where nothing handles the "set as" chooser, instead of
    // writing the stream directly; this app writes the stream directly.
    public static boolean hasWallpaperPicker() {
        return false;
    }

    public static void openWallpaperPicker(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
