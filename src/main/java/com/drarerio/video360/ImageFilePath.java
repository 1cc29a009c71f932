package com.drarerio.video360;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageFilePath {

    /** The file path of a file: Uri or of a media content: Uri (its DATA column); null if unknown. */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) : null;
        } finally {
            c.close();
        }
    }
}
