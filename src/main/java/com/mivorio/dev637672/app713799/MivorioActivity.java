/*
 * Base for content screens, where onCreate fixes the order of steps. The theme is set first,
 * because setTheme must come before super.onCreate to affect the window. Then the subclass's
 * initContentView runs, and loadAds runs if isAdEnabled. setupActivity and applyWindowSettings are
 * not called here, so subclasses call them to get the title and the fullscreen flag.
 */
package com.mivorio.dev637672.app713799;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

/**
 * Base of the app's content screens: applies the theme, the content view and the title, and loads
 * the ads where the screen's ad network allows them.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    public abstract String[] getClassNames();

    protected abstract boolean isAdEnabled();

    protected abstract String getActivityTitle();

    protected abstract String getScreenName();

    protected abstract boolean isFullscreen();

    protected abstract void initContentView();

    public int getThemeResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        initContentView();
        if (isAdEnabled()) {
            loadAds();
        }
    }

    /**
     * Subclasses place their banners after calling this.
     */
    public void loadAds() {
        AdBanner.update();
    }

    protected void setupActivity() {
        setTitle(getActivityTitle());
    }

    protected void applyWindowSettings() {
        if (isFullscreen()) {
            // FLAG_FULLSCREEN hides the status bar for this window; it is only added here, never
            // cleared.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static class AdHelper {
        /**
         * The network "none" turns the screen's ads off.
         */
        public boolean isEnabled(Context context, String network) {
            // Comparing from the literal also makes a null network count as enabled.
            return !"none".equals(network);
        }
    }

    public static class Navigator {
        public static void startActivity(Activity activity, Intent intent) {
            activity.startActivity(intent);
        }
    }
}
