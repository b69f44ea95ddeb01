package com.mivorio.dev623845.app684459;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Wallpaper choices for both screens.
 */
public final class WallpaperHelper {
    /**
     * Whether old devices, which set the wallpaper directly, still go through the chooser.
     */
    public static boolean isChooserForced() {
        // Always false, so old devices never get the chooser forced on them.
        return false;
    }

    /**
     * Whether the system wallpaper picker is tried when no app takes the "set as" chooser;
     * without it the photo is set directly.
     */
    public static boolean hasFallback() {
        // Always false, so callers that check it set the photo directly.
        return false;
    }

    public static void runFallback(Activity activity) {
        // Throws ActivityNotFoundException when no app handles ACTION_SET_WALLPAPER.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Adds an exported picture to the media store and returns its row. Before Android 10 the row
     * takes the file's path; since then the store refuses a path and makes the row's file itself,
     * so the picture's bytes are copied into it.
     */
    static Uri insertPicture(ContentResolver resolver, File picture) {
        ContentValues values = new ContentValues();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put(Media.DATA, picture.getAbsolutePath());
            return resolver.insert(Media.EXTERNAL_CONTENT_URI, values);
        }
        values.put(Media.DISPLAY_NAME, picture.getName());
        // The file lands under Pictures in a folder named after the picture's own folder, such as
        // Pictures/Thunderstorm Wallpaper. The picture must have a parent directory.
        values.put(Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + picture.getParentFile().getName());
        Uri uri = resolver.insert(Media.EXTERNAL_CONTENT_URI, values);
        // If the store made no row, the null is returned as is.
        if (uri != null) {
            try (OutputStream out = resolver.openOutputStream(uri)) {
                Files.copy(picture.toPath(), out);
            } catch (IOException e) {
                // A failed copy removes the half-made row, so no empty picture stays listed.
                resolver.delete(uri, null, null);
                return null;
            }
        }
        return uri;
    }
}
