/*
 * Saves a bitmap as a PNG under Pictures/winetalk through MediaStore. It first inserts a pending
 * entry, writes the image bytes, and only then publishes the entry, removing it on failure where
 * the API allows.
 */
package com.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Test {

    public static void saveImageToGallery2(Context context, Bitmap bmp) {
        // 首先保存图片
        Long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        String str = new SimpleDateFormat("yyyyMMdd-HHmmss").format(date);
        // Gives a name of the form winetalk_yyyyMMdd-HHmmss.png, built from the current local
        // time.
        String fileName = String.format("winetalk_%s.png", str);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "winetalk");
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");

        // MediaStore date columns are in seconds, hence the division by 1000.
        values.put(MediaStore.MediaColumns.DATE_ADDED, currentTime/1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, currentTime/1000);
        // The pending entry expires one day ahead, so an unfinished row does not stay for good;
        // the expiry is cleared once writing succeeds.
        values.put(MediaStore.MediaColumns.DATE_EXPIRES, (currentTime + DateUtils.DAY_IN_MILLIS)/1000);
        // Pending hides the entry from other apps until the update below sets the flag to 0.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);

        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            // First, write the actual image data
            try (OutputStream out = resolver.openOutputStream(uri)) {
                // A failed compress is turned into an IOException, so the cleanup path below runs.
                if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Failed to compress");
                }
            }
            values.clear();
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
            resolver.update(uri, values, null, null);
        }catch(IOException e){
            // resolver.delete(uri, null) without selection arguments exists only from API 30, so
            // older versions skip the removal.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Don't leave an orphan entry in the MediaStore
                resolver.delete(uri, null);
            }
        }
    }
}
