/*
 * Robolectric tests of the start screen. They check that the launcher entry resolves to
 * MainDashboardActivity and that its list holds one row, labelled from the manifest, that opens
 * Gallery116856. They also check that the share item offers a text chooser with the app's name,
 * and that the grid layout manager adds columns on a wide screen and goes back to two when the
 * recycler has no width.
 */
package com.mivorio.dev637672.app713799;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void launcherOpensAndListsThePhotoIndex() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // Index 0 is correct only while the dashboard is the package's first launcher match.
        assertEquals(MainDashboardActivity.class.getName(), launchers.get(0).activityInfo.name);

        MainDashboardActivity dashboard = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
        // One child means activity_000_classes holds a single entry here, since getItemCount is
        // the array's length.
        assertEquals(1, recycler.getChildCount());
        assertEquals("Photos", ((TextView) recycler.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals(0, dashboard.matchedIndex);
        // GONE is what AdBanner.show sets on the layout it is given.
        assertEquals(View.GONE, dashboard.findViewById(R.id.contentAdLayout).getVisibility());

        recycler.getChildAt(0).performClick();
        assertEquals(Gallery116856.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareOffersTheAppsNameAsText() {
        MainDashboardActivity dashboard = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        shadowOf(dashboard).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // This matches the app_name resource, which createShareIntent puts in EXTRA_TEXT.
        assertEquals("Doll Wallpapers", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void gridAddsColumnsToFitItsWidth() {
        MainDashboardActivity dashboard = Robolectric.buildActivity(MainDashboardActivity.class).setup().get();
        RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
        ColumnGridLayoutManager columns = (ColumnGridLayoutManager) recycler.getLayoutManager();
        recycler.layout(0, 0, 1600, 1000);
        // With 1600 px of width, the manager computes 3 columns from the default of 2.
        assertEquals(3, columns.computeSpanCount(2));
        ViewGroup parent = (ViewGroup) recycler.getParent();
        // Detaching and re-attaching twice must keep the computed 3 and must not fall back to the
        // default.
        for (int attach = 0; attach < 2; attach++) {
            parent.removeView(recycler);
            parent.addView(recycler, 0);
            assertEquals(3, columns.getSpanCount());
        }
        // A zero width leaves the default of 2 columns.
        recycler.layout(0, 0, 0, 0);
        assertEquals(2, columns.computeSpanCount(2));
    }
}
