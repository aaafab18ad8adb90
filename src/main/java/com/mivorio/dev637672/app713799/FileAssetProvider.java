/*
 * Content provider that exposes app assets read-only. The URI path without its leading slash is
 * opened as an asset name. Every type is reported as image/jpeg. Insert, update and delete change
 * nothing, and openFile returns null, so reads go through openAssetFile or openTypedAssetFile.
 * query returns a one-row cursor with name, MIME type and data, plus a size column when the
 * asset's length is nonzero.
 */
package com.mivorio.dev637672.app713799;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate and used by every open and query.
     */
    private AssetManager assetManager;

    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Strips the leading slash; e.g. path "/images/a.jpg" becomes asset name "images/a.jpg".
        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            // An IOException from openFd, such as for a missing asset, is reported as
            // FileNotFoundException with the URI in the message.
            return this.assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    /**
     * Same lookup as openAssetFile; mimeTypeFilter and opts are not consulted.
     */
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return this.assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    private static String buildErrorMessage(Uri uri) {
        // Formats the unable_to_open_file string resource with the URI, read through the
        // application instance.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath().substring(1);
        // Stays 0 when the asset cannot be opened, which leaves the size column out.
        long length = 0;
        if (path != null) {
            try {
                AssetFileDescriptor fd = this.assetManager.openFd(path);
                if (fd != null) {
                    length = fd.getLength();
                    try {
                        // The descriptor is opened only to read its length, so it is closed at
                        // once; close failures are ignored.
                        fd.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e) {
            }
        }
        // A known length adds _size between name and MIME type; e.g. a 2048-byte asset yields four
        // columns, an unreadable one three.
        MatrixCursor matrixCursor = new MatrixCursor(length == 0 ? new String[]{"_display_name", "mime_type", "_data"} : new String[]{"_display_name", "_size", "mime_type", "_data"});
        if (length == 0) {
            Object[] row = new Object[3];
            // Display name and _data both hold the last path segment, e.g. "a.jpg" for
            // "/images/a.jpg".
            row[0] = uri.getLastPathSegment();
            row[1] = "image/jpeg";
            row[2] = uri.getLastPathSegment();
            matrixCursor.addRow(row);
        } else {
            Object[] rowWithSize = new Object[4];
            rowWithSize[0] = uri.getLastPathSegment();
            rowWithSize[1] = length;
            rowWithSize[2] = "image/jpeg";
            rowWithSize[3] = uri.getLastPathSegment();
            matrixCursor.addRow(rowWithSize);
        }
        return matrixCursor;
    }
}
