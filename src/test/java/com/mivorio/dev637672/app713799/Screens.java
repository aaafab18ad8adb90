/*
 * Provides helpers for Robolectric screen tests: reading photo bytes from the assets, pumping the
 * main looper while polling a condition, choosing an entry from a long-press menu, reading back
 * recorded media-store inserts, and clearing Glide's static instances. The class keeps no state of
 * its own. Its methods act on static state held by Robolectric's shadows and by Glide.
 * lastMediaStoreData only sees the inserts that the shadow content resolver has recorded.
 */
package com.mivorio.dev637672.app713799;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the screen tests share: waiting for the images, long-press menus and a fresh Glide.
 */
final class Screens {
    /**
     * Asset path prefix that asset joins directly to the file name, so it must end with a slash.
     */
    static final String PHOTOS = "Gallery116856/gallery_713799_637672_116856/";

    private Screens() {
    }

    /** The bytes of one of the app's photos, as the assets hold them. */
    static byte[] asset(String name) throws Exception {
        // The try-with-resources block closes the asset stream even if reading it throws.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(PHOTOS + name)) {
            return readAll(in);
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at end of stream, and only the bytes read in each round are copied. For
        // example, a 10000-byte asset is copied as 8192 bytes and then 1808, with no stale bytes
        // from the earlier fill.
        for (int read; (read = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, read);
        }
        return bytes.toByteArray();
    }

    /** Runs the main looper until the condition holds: Glide decodes on threads of its own. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // There are at most 500 rounds with a 10 ms sleep in each, so the wait is roughly five
        // seconds plus the idling time before the test fails.
        for (int i = 0; i < 500; i++) {
            // Idling runs the tasks already posted to the main looper, such as callbacks that
            // deliver decoded images, before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Long-presses the view and clicks the entry of its context menu with that title. */
    static void longPressAndChoose(View view, String title) {
        view.performLongClick();
        // This assumes the long click opened an AlertDialog that is now the latest dialog;
        // otherwise the cast throws.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Entries are matched by the adapter item's toString, exactly and case-sensitively,
            // and the first match wins.
            if (title.equals(items.getAdapter().getItem(i).toString())) {
                // The click is dispatched by position alone, with a null view and an id of 0.
                items.performItemClick(null, i, 0);
                return;
            }
        }
        fail("no menu entry " + title);
    }

    /**
     * Robolectric's media store takes no file path in an insert (Android's own does): without it,
     * the content resolver records the app's media-store inserts.
     */
    static void withoutMediaProvider() {
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
    }

    /** The file path of the media-store row that the app inserted last. */
    static String lastMediaStoreData() {
        List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements();
        // This throws if nothing was inserted, because the index becomes -1. It returns null if
        // the last insert has no DATA value.
        return inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.MediaColumns.DATA);
    }

    /**
     * Glide and its application-wide request manager outlive the test's application and looper:
     * a load left running would hold back the same load in the next test.
     */
    static void resetGlide() throws Exception {
        Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        // Clearing the static field drops the Glide instance that this test used.
        glide.set(null, null);
        Field manager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        manager.setAccessible(true);
        // The application request manager, held on the retriever's singleton, is cleared in the
        // same way.
        manager.set(RequestManagerRetriever.get(), null);
    }
}
