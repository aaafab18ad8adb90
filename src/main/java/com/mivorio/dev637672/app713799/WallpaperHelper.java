/*
 * Asks the package manager whether any activity takes a "Set as" image request or opens the system
 * wallpaper picker, and starts the picker. The checks go through MivorioApplication, so they need
 * the application to be created first. startActivity throws when nothing handles
 * ACTION_SET_WALLPAPER, so check hasWallpaperFallback before showWallpaperFallback.
 */
package com.mivorio.dev637672.app713799;

import android.app.Activity;
import android.content.Intent;

/**
 * The ways to a new wallpaper besides setting it directly.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * Whether some app takes an image through the "Set as" chooser (ACTION_ATTACH_DATA).
     */
    public static boolean isChooserSupported() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * Whether the system's wallpaper picker can stand in where the "Set as" chooser fails.
     */
    public static boolean hasWallpaperFallback() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void showWallpaperFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent) {
        return MivorioApplication.getInstance().getPackageManager().resolveActivity(intent, 0) != null;
    }
}
