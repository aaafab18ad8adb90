/*
 * Reads two display facts from resources: the adaptive_columns switch, and the current width in
 * pixels, which follows the configuration in effect, for instance after rotation.
 */
package com.mivorio.dev637672.app713799;

import android.content.Context;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * Whether grids may add columns to fit their width; set in resources (adaptive_columns).
     */
    public static boolean hasAdaptiveColumns(Context context) {
        return context.getResources().getBoolean(R.bool.adaptive_columns);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
