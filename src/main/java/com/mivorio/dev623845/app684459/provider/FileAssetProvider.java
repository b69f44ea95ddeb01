/*
 * Only openAssetFile and getType do any work; query returns null, and insert, delete and update
 * throw UnsupportedOperationException.
 */
package com.mivorio.dev623845.app684459.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the app's assets read-only: content://<authority>/<asset path> gives that asset's bytes
 * and its type.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = uri.getPath();
        try {
            return getContext().getAssets().openFd(path.substring(1));
        } catch (IOException e) {
            // FileNotFoundException is the only checked exception this method may throw, so the
            // IOException is wrapped and kept as its cause.
            FileNotFoundException notFound = new FileNotFoundException("No asset for " + uri);
            notFound.initCause(e);
            throw notFound;
        }
    }

    @Override
    public String getType(Uri uri) {
        // Takes the extension from the whole URI: .../photo_4.jpg gives jpg and so image/jpeg; an
        // unknown extension gives null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up before serving.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read only");
    }
}
