/*
 * Robolectric tests of the Gallery116856 photo grid. Thumbnails load through Glide and decode as
 * ARGB_8888, a tap starts Gallery116856_Content at that position, and the long-press menu either
 * shares a provider URI or exports the photo for "Set as". Each test builds a new index in
 * openIndex and resets Glide afterwards, so decoded images and Glide state do not carry over
 * between tests. The wallpaper tests grant or withhold WRITE_EXTERNAL_STORAGE and turn off the
 * media provider through Screens before they act.
 */
package com.mivorio.dev637672.app713799;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    private Application app;
    private Gallery116856 index;
    private RecyclerView grid;

    @Before
    public void openIndex() {
        app = RuntimeEnvironment.getApplication();
        index = Robolectric.buildActivity(Gallery116856.class).setup().get();
        grid = (RecyclerView) index.findViewById(R.id.recycler);
    }

    @After
    public void resetGlide() throws Exception {
        // Glide keeps process-wide singletons, and resetting them stops a load still pending from
        // one test from landing in the next.
        Screens.resetGlide();
    }

    private ImageView thumbnail(int position) {
        // Child order matches adapter order here because all three cells are on screen.
        return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void gridShowsALoadedThumbnailInEachCellDecodedAsConfigured() throws Exception {
        assertEquals(3, grid.getChildCount());
        // Loads finish later, so the test waits through Screens.idleUntil until all three cells
        // have a drawable.
        Screens.idleUntil(() -> thumbnail(0).getDrawable() != null && thumbnail(1).getDrawable() != null
                && thumbnail(2).getDrawable() != null);
        Bitmap first = ((BitmapDrawable) thumbnail(0).getDrawable()).getBitmap();
        // GlideConfiguration: a JPEG would decode as RGB_565 by Glide's default.
        assertEquals(Bitmap.Config.ARGB_8888, first.getConfig());
    }

    @Test
    public void tapOpensTheViewerAtThatPosition() {
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery116856_Content.class.getName(), started.getComponent().getClassName());
        // The viewer reads its start page from index_position; the default of -1 makes a missing
        // extra fail the test.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void shareSendsTheContentUriOfThatPhoto() throws Exception {
        Screens.longPressAndChoose(grid.getChildAt(2), "Share");
        Intent chooser = shadowOf(index).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI names the provider and the folder, so receivers read it through the
        // content resolver, as the lines below do.
        assertEquals("content://com.mivorio.dev637672.app713799.provider.FileAssetProvider/" + Screens.PHOTOS + "photo_3.jpg",
                stream.toString());
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Screens.asset("photo_3.jpg"), Screens.readAll(in));
        }
    }

    @Test
    public void setAsWallpaperExportsThePhotoUnderAFreeNameAndOffersSetAs() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Exports go to a folder named after the app, under the public Pictures directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Doll Wallpapers");
        Screens.withoutMediaProvider();
        // The second export finds wallpaper.jpg taken and picks wallpaper1.jpg, so the first
        // export is not overwritten.
        for (String name : new String[] {"wallpaper.jpg", "wallpaper1.jpg"}) {
            Screens.longPressAndChoose(grid.getChildAt(0), "Set as wallpaper");
            File exported = new File(folder, name);
            assertArrayEquals(Screens.asset("photo_1.jpg"), Files.readAllBytes(exported.toPath()));
            Intent setAs = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
            // The "Set as" data is a MediaStore row: with its trailing /id removed, it must be the
            // external images URI.
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Uri.parse(setAs.getData().toString().replaceFirst("/\\d+$", "")));
            // The stored row must point at the exported file's path.
            assertEquals(exported.getAbsolutePath(), Screens.lastMediaStoreData());
        }

        // Two broadcasts after the exports must still give just one success toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.idleUntil(() -> true);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whereNoAppTakesTheSetAsChooserTheWallpaperPickerOpens() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.withoutMediaProvider();
        // With checkActivities(true), starting an intent that no activity matches fails, so only
        // the picker registered below can open.
        shadowOf(app).checkActivities(true);
        ComponentName picker = new ComponentName("android", "WallpaperPicker");
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // An implicit startActivity matches only filters that include CATEGORY_DEFAULT.
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
        Screens.longPressAndChoose(grid.getChildAt(0), "Set as wallpaper");
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
    }

    @Test
    public void setAsWallpaperAfterARefusalExplainsFirst() {
        // When the rationale should be shown, the screen explains with a dialog first and makes no
        // permission request yet.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Screens.longPressAndChoose(grid.getChildAt(0), "Set as wallpaper");
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // No permission request has gone out while the dialog is showing.
        assertNull(shadowOf(index).getLastRequestedPermission());
    }
}
