/*
 * Menu helpers that screens call from their own handlers: the home button finishes the activity,
 * and the title's label resource is read from the manifest.
 */
package com.mivorio.dev637672.app713799;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.MenuItem;

/**
 * Menu handling shared by the app's screens.
 */
public final class MenuActions {
    private MenuActions() {
    }

    /**
     * Handles the app's own items (the home button goes back); false for any other item.
     */
    public static boolean handleItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * The string resource of the activity's title in the manifest, or -1 where it has none.
     */
    public static int getResourceId(Activity activity) {
        try {
            int labelRes = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).labelRes;
            // A labelRes of 0 means the manifest gives no label resource, for instance a literal
            // string or no label, and -1 is then returned, the same as for an unknown component.
            return labelRes != 0 ? labelRes : -1;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
