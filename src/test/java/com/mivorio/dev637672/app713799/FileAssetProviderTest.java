/*
 * Reads a bundled photo through the app's content provider, as any client would. It checks the
 * MIME type, a one-row cursor with the display name and size, and an asset descriptor whose length
 * and bytes equal the asset read directly through Screens.asset. A missing name must fail with a
 * FileNotFoundException whose message holds the requested URI.
 */
package com.mivorio.dev637672.app713799;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private static final String PROVIDER = "content://com.mivorio.dev637672.app713799.provider.FileAssetProvider/";
    /**
     * The path is the provider's authority, then the Screens.PHOTOS folder, then the file name.
     */
    private static final Uri PHOTO = Uri.parse(PROVIDER + Screens.PHOTOS + "photo_2.jpg");

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void servesThePhotoWithTypeNameSizeAndBytes() throws Exception {
        assertEquals("image/jpeg", resolver.getType(PHOTO));
        byte[] photo = Screens.asset("photo_2.jpg");
        try (Cursor row = resolver.query(PHOTO, null, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals("photo_2.jpg", row.getString(row.getColumnIndex("_display_name")));
            // _size must equal the asset's byte count, so that clients can size their buffers
            // before reading.
            assertEquals(photo.length, row.getLong(row.getColumnIndex("_size")));
        }
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(PHOTO, "r");
             InputStream in = fd.createInputStream()) {
            assertEquals(photo.length, fd.getLength());
            assertArrayEquals(photo, Screens.readAll(in));
        }
    }

    @Test
    public void aMissingPhotoIsNotFoundByItsUri() {
        Uri missing = Uri.parse(PROVIDER + Screens.PHOTOS + "missing.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message is also passed as the assertion text, so a failure shows what the
            // provider reported.
            assertTrue(e.getMessage(), e.getMessage().contains(missing.toString()));
        }
    }
}
