/*
 * Answers two questions for the screens: whether this user is barred from setting the wallpaper,
 * and which chooser shares the app. The restriction check reads the application singleton, so
 * MivorioApplication.onCreate must have run first.
 */
package com.mivorio.dev637672.app713799;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.UserManager;

/**
 * What the device lets the app do, and the app's own share intent.
 */
public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /**
     * True where the device's user may not change the wallpaper.
     */
    public static boolean isWallpaperRestricted() {
        // User restrictions on the wallpaper exist only from API 24 (N) on, so earlier devices
        // always count as unrestricted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        UserManager users = (UserManager) MivorioApplication.getInstance().getSystemService(Context.USER_SERVICE);
        return users.hasUserRestriction(UserManager.DISALLOW_SET_WALLPAPER);
    }

    /**
     * A chooser that shares the app's name as plain text.
     */
    public static Intent createShareIntent(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name));
        return Intent.createChooser(share, activity.getString(R.string.share_using));
    }
}
