/*
 * Saves bitmaps into shared storage in two ways. saveImage fetches each URL through Glide on a
 * worker thread and posts every decoded bitmap to saveImageToGallerys on the main thread. That
 * method writes a timestamp-named JPEG into a "share" folder at the external storage root, then
 * broadcasts a media-scan intent for it. saveImageToGallery2 instead inserts a pending MediaStore
 * row under Pictures, streams a PNG into it and then clears the pending flag. Every outcome is
 * reported only through ToastHelper toasts; no method returns a result.
 */
package com.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.format.DateUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

object ImageHelper {

    /**
     * Loads every URL on a background thread and hands each bitmap to the main thread to be
     * written. An exception stops any remaining images and shows an error toast; otherwise the
     * closing toast follows the last image.
     */
    fun saveImage(context: Context?, imageList: MutableList<String>, msg:String = "图片已经保存到本地!") {
        // This toast runs on the calling thread, while every later toast in this method is posted
        // through MainLooper from the worker.
        ToastHelper.shortToast(context, "请稍后...")
        Thread(Runnable {
            try {
                imageList.let {
                    for (i in it.indices) {
                        //创建图片
                        val options = RequestOptions()
                            .fitCenter()
                        // Glide's get() blocks until the bitmap is decoded, which is why the loop
                        // runs on its own Thread. The target size is the full screen in pixels,
                        // and fitCenter scales within it. A null context makes context!! throw,
                        // and the catch below turns that into the error toast.
                        val image = Glide.with(context!!)
                            .asBitmap()
                            .load(imageList[i])
                            .apply(options)
                            .into(Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels).get()
                        // Each bitmap is handed off as soon as it loads, so writing happens on the
                        // main thread while the worker goes on loading the next URL.
                        MainLooper.runOnUiThread {
                            saveImageToGallerys(context, image)
                        }
                    }
                }
                // Reached only when every URL loaded without throwing.
                MainLooper.runOnUiThread { ToastHelper.shortToast(context, msg) }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                MainLooper.runOnUiThread { ToastHelper.shortToast(context, "保存出错了...") }
            }
        }).start()
    }

    fun saveImageToGallerys(context: Context?, bmp: Bitmap?) {
        // A null bitmap ends with an error toast and nothing written or scanned.
        if (bmp == null) {
            ToastHelper.shortToast(context, "保存出错了..")
            return
        }
        // mkdir creates only this last directory level, directly under the external storage root.
        val appDir = File(Environment.getExternalStorageDirectory(), "share")
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        LogHelper.i("data===","===fileName===$fileName")
        val file = File(appDir, fileName)
        try {
            // use closes the stream even when compress throws. Quality 100 is the highest value
            // the JPEG encoder accepts.
            FileOutputStream(file).use { fos ->
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
        } catch (e: FileNotFoundException) {
            ToastHelper.shortToast(context, "文件未发现")
            e.printStackTrace()
        } catch (e: IOException) {
            ToastHelper.shortToast(context, "保存出错了...")
            e.printStackTrace()
        } catch (e: Exception) {
            ToastHelper.shortToast(context, "保存出错了...")
            e.printStackTrace()
        }

        val uri = Uri.fromFile(file)
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = uri
        context?.sendBroadcast(intent)
    }

    fun saveImageToGallery2(context: Context, image: Bitmap) {
        // One timestamp feeds both the name and the date columns. MediaStore dates are in seconds,
        // so 1,234,567 ms is stored as 1234.
        val timestamp = System.currentTimeMillis()
        val format = SimpleDateFormat("yyyyMMdd-HHmmss")
        val dt = format.format(Date(timestamp))
        val displayName = String.format("winetalk_%s.png", dt)
        val values = ContentValues()
        // RELATIVE_PATH, IS_PENDING and DATE_EXPIRES are MediaStore columns from API 29, so this
        // method relies on Android 10 or later.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "winetalk")
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        values.put(MediaStore.Images.Media.DATE_ADDED, timestamp / 1000)
        values.put(MediaStore.Images.Media.DATE_MODIFIED, timestamp / 1000)
        // The expiry, one day ahead, only matters while the row stays pending; the success path
        // removes it.
        values.put(MediaStore.Images.Media.DATE_EXPIRES, (timestamp + DateUtils.DAY_IN_MILLIS) / 1000)
        // While IS_PENDING is 1, other apps do not see the item.
        values.put(MediaStore.Images.Media.IS_PENDING, 1)
        val resolver = context.contentResolver
        val headUri: Uri? = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        try {
            // A failed insert is turned into an IOException so it shares the catch path below.
            if (headUri == null) throw IOException("Failed to insert")
            resolver.openOutputStream(headUri).use {
                if (!image.compress(Bitmap.CompressFormat.PNG, 100, it)) {
                    throw IOException("Failed to compress")
                }
            }
            // The same ContentValues is reused. Clearing it means the update only sets pending to
            // 0 and nulls the expiry, which publishes the image.
            values.clear()
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            values.putNull(MediaStore.Images.Media.DATE_EXPIRES)
            resolver.update(headUri, values, null, null)
            ToastHelper.shortToast(context, "保存成功...")
        } catch (e: IOException) {
            ToastHelper.shortToast(context, "保存出错了...")
            // The two-argument delete that takes a Bundle exists from API 30, hence the version
            // check. It removes the half-written pending row.
            if (headUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                resolver.delete(headUri, null)
            }
        }
    }

}
