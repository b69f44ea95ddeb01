/*
 * Passes straight to the support library's FileProvider.getUriForFile, which maps a file under a
 * configured authority to a content URI.
 */
package com.mivorio.dev623845.app684459;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class FileProviderWrapper {
    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
