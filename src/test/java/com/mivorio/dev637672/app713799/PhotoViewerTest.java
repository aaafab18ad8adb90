/*
 * Robolectric tests of the Gallery116856_Content photo viewer. It must open at the intent's
 * index_position with that photo's title, caption and image, using the pinned theme. Captions
 * toggle from the menu and stay hidden across recreation and paging, the current photo can be
 * shared and exported, and a long press offers wallpaper and share. Glide is reset after each test
 * so that loads do not cross from one test to the next.
 */
package com.mivorio.dev637672.app713799;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * Kept so that a test can recreate the same activity and see what state survives.
     */
    private ActivityController<Gallery116856_Content> controller;

    @After
    public void resetGlide() throws Exception {
        Screens.resetGlide();
    }

    private Gallery116856_Content open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery116856_Content.class)
                .putExtra("index_position", position);
        controller = Robolectric.buildActivity(Gallery116856_Content.class, intent).setup();
        return controller.get();
    }

    private static View page(Gallery116856_Content viewer) {
        // Looks up the current page's fragment in the adapter, so that tests check the view that
        // is on screen.
        return viewer.adapter.fragments.get(viewer.pager.getCurrentItem()).get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensAtTheIntentsPositionWithPhotoTitleAndCaption() throws Exception {
        Gallery116856_Content viewer = open(1);
        assertEquals(1, viewer.pager.getCurrentItem());
        final View page = page(viewer);
        assertEquals("Green square", text(page, R.id.photo_title));
        assertEquals("A green square on a light ground.", text(page, R.id.photo_caption));
        // The image arrives only after the load, so the test waits for it instead of reading the
        // drawable at once.
        Screens.idleUntil(() -> ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null);
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeResId());
    }

    @Test
    public void captionsToggleAndStayHiddenWhenRecreated() {
        Gallery116856_Content viewer = open(0);
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // Captions start visible; the first toggle hides them and the second shows them again.
        assertEquals(View.GONE, page(viewer).findViewById(R.id.photo_caption).getVisibility());
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(viewer).findViewById(R.id.photo_caption).getVisibility());

        shadowOf(viewer).clickMenuItem(R.id.captions);
        // A third toggle hides them, and recreation must then keep them hidden rather than return
        // to the default.
        viewer = controller.recreate().get();
        assertEquals(View.GONE, page(viewer).findViewById(R.id.photo_caption).getVisibility());
        // A page made after recreation must also start hidden, so the setting applies to every
        // page, not only the current one.
        viewer.pager.setCurrentItem(1);
        assertEquals(View.GONE, page(viewer).findViewById(R.id.photo_caption).getVisibility());
    }

    @Test
    public void shareSendsTheCurrentPhoto() {
        Gallery116856_Content viewer = open(2);
        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The photo itself is shared as a JPEG stream, unlike the dashboard's text share.
        assertEquals("image/jpeg", send.getType());
        assertEquals("content://com.mivorio.dev637672.app713799.provider.FileAssetProvider/" + Screens.PHOTOS + "photo_3.jpg",
                ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString());
    }

    @Test
    public void setAsWallpaperExportsTheCurrentPhotoAndOffersSetAs() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.withoutMediaProvider();
        Gallery116856_Content viewer = open(1);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // With no earlier export in this test, the free name is plain wallpaper.jpg.
        File exported = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Doll Wallpapers"), "wallpaper.jpg");
        assertEquals(exported.getAbsolutePath(), Screens.lastMediaStoreData());
        Intent setAs = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        // Only the presence of the data is checked here; PhotoIndexTest checks that it is a
        // MediaStore row.
        assertNotNull(setAs.getData());
    }

    @Test
    public void longPressOnThePhotoOffersWallpaperAndShare() {
        Gallery116856_Content viewer = open(0);
        page(viewer).findViewById(R.id.photo).performLongClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The context menu lists exactly two items, in this order.
        assertEquals(2, items.getCount());
        assertArrayEquals(new String[] {"Set as wallpaper", "Share"},
                new String[] {items.getItemAtPosition(0).toString(), items.getItemAtPosition(1).toString()});
        // Position 1 is Share, so the chooser started must wrap an ACTION_SEND.
        items.performItemClick(null, 1, 0);
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }
}
