/*
 * Ad calls that place nothing: show collapses the layout it is given and ignores the activity and
 * the placement, and update does nothing.
 */
package com.mivorio.dev637672.app713799;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not part of this build: it shows no ad, and the layout
 * meant for one takes no room.
 */
public final class AdBanner {
    private AdBanner() {
    }

    public static void show(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
        // A null layout is skipped without error.
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Would refresh the shown ads; with no ad service there is none to refresh.
     */
    public static void update() {
    }
}
