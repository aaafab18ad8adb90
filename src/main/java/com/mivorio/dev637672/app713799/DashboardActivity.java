/*
 * Base for dashboard screens. onCreate either hides the action bar or records this activity's
 * position among the dashboard activity names. It then shows a content ad when the subclass asks
 * for one and refreshes banners. Subclasses decide both through the two abstract hooks. The
 * options menu inflates the dashboard menu and adds a share item. Selections go to share first,
 * then MenuActions, then the superclass.
 */
package com.mivorio.dev637672.app713799;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView backgroundImage;
    /**
     * -1 means not yet computed or not found; the lookup runs only while it is -1 and the action
     * bar is not hidden.
     */
    int matchedIndex = -1;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (this.matchedIndex == -1) {
            // Find this activity's position among the dashboard activities
            String[] activities = getDashboardActivityNames();
            String currentActivity = getClass().getName();
            // Entries are package-relative: an entry "Home" matches the class name package +
            // ".Home".
            String activityNamePrefix = getPackageName() + ".";
            int length = activities.length;
            int i = 0;
            while (i < length) {
                if (!currentActivity.equals(activityNamePrefix + activities[i])) {
                    i++;
                } else {
                    break;
                }
            }
            // Reaching length means no entry matched, so the index is stored as -1.
            if (i >= length) {
                i = -1;
            }
            this.matchedIndex = i;
        }
        if (shouldShowContentAd()) {
            AdBanner.show(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
        }
        // Runs whether or not a content ad was shown.
        AdBanner.update();
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowContentAd();

    protected void onDestroy() {
        super.onDestroy();
        // Clears both the image and the background drawable before dropping the view reference, so
        // the view no longer holds those drawables after destroy.
        if (this.backgroundImage != null) {
            this.backgroundImage.setImageDrawable(null);
            this.backgroundImage.setBackgroundDrawable(null);
            this.backgroundImage = null;
        }
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onPause() {
        super.onPause();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onResume() {
        super.onResume();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added in code after the XML menu is inflated.
        MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        // The item is forced to show as an action with a share icon; both checks guard the same
        // item.
        if (shareMenuItem != null) {
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        // The superclass result decides whether the menu is displayed.
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Share is checked before MenuActions, so this item is always handled here and never
        // reaches MenuActions or the superclass.
        if (item.getItemId() == R.id.share) {
            startActivity(DeviceCapabilities.createShareIntent(this));
            return true;
        } else if (MenuActions.handleItemSelected(this, item)) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
