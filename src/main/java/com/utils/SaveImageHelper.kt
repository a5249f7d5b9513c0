/*
 * Asks the user to confirm saving an image, then makes sure storage permission is held before
 * handing the image to ImageHelper. Both entry points run the same chain: a confirm dialog, a
 * permission check, and, if permission is missing, a second dialog explaining why it is needed,
 * then a runtime request. Saving happens right after a successful check, or in the request
 * callback once every requested permission is granted. Declining the explanation dialog or the
 * request ends in a short toast. save passes a file path and message through, while saveBitmap
 * picks the gallery call by Android version.
 */
package com.utils

import android.graphics.Bitmap
import android.os.Build

import androidx.fragment.app.FragmentActivity

import com.jd.jdsdk.R

/**
 * 保存图片
 */
object SaveImageHelper {

    /**
     * When activity is null, this throws a NullPointerException at the activity!! below, before
     * any dialog appears. msg defaults to an empty string and is only logged and forwarded to
     * ImageHelper.saveImage.
     */
    fun save(activity: FragmentActivity?, file: String, msg: String = "") {
        CommonMsgPromptDialogHelper.commonMsgPromptDialog(
            activity!!,
            null,
            "是否保存图片到本地",
            callback = { pos, text ->
                if (1 == pos) {
                    // Logs the path and message before any permission work, so they appear even if
                    // saving is later refused.
                    LogHelper.i("data===", "===file===${file}")
                    LogHelper.i("data===", "===msg===${msg}")

                    // The new thread does nothing but pass the block to MainLooper.runOnUiThread,
                    // so the permission check, both dialogs and the save all run inside that call.
                    Thread{
                        MainLooper.runOnUiThread {
                            // ImageHelper.saveImage takes a list, so the single path is wrapped in
                            // a one-element list used by both save calls below.
                            val list = ArrayList<String>()
                            list.clear()
                            list.add(file)
                            if (PermissionsHelper.isHasExternalStoragePermissionX(activity)) {
                                ImageHelper.saveImage(activity, list, msg)
                            } else {
                                // Reached only without permission. Only position 1 from this
                                // dialog leads to the runtime request, and any other position
                                // shows the toast below.
                                CommonMsgPromptDialogHelper.commonMsgPromptDialog(activity,
                                    "权限申请",
                                    "该功能需要您同意" + activity.getString(R.string.app_name)
                                            + "申请存储权限，是否同意权限申请？",
                                    "不同意",
                                    "同意",
                                    callback = { pos, text ->
                                        if (1 == pos) {
                                            PermissionsHelper.getPermissionsX(activity,
                                                PermissionsHelper.getExternalStoragePermissionX(),
                                                callBack = { allGranted, grantedList, deniedList ->
                                                    if (allGranted) {
                                                        // Saves only when allGranted is true. If anything
                                                        // lands in deniedList, the app-name toast is shown
                                                        // instead.
                                                        ImageHelper.saveImage(activity, list, msg)
                                                    } else {
                                                        ToastHelper.shortToast(
                                                            activity,
                                                            activity.getString(R.string.app_name) + "需要您同意存储权限才能正常使用"
                                                        )
                                                    }
                                                })
                                        } else {
                                            // Shown when the explanation dialog returns any
                                            // position other than 1, so no runtime request is
                                            // made.
                                            ToastHelper.shortToast(activity, "请打开存储权限后再使用！")
                                        }
                                    })
                            }
                        }

                    }.start()

                }
            })
    }

    /**
     * Follows the same flow as save, but for an in-memory Bitmap with no message. A null activity
     * also fails at the !! below.
     */
    fun saveBitmap(activity: FragmentActivity?, bitmap: Bitmap) {
        CommonMsgPromptDialogHelper.commonMsgPromptDialog(
            activity!!,
            null,
            "是否保存图片到本地",
            callback = { pos, text ->
                if (1 == pos) {
                    Thread{
                        MainLooper.runOnUiThread {
                            if (PermissionsHelper.isHasExternalStoragePermissionX(activity)) {
                                // Build.VERSION_CODES.R is API level 30. Devices at or above it
                                // use saveImageToGallery2 and older ones use saveImageToGallerys,
                                // and the grant callback repeats the same split.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    ImageHelper.saveImageToGallery2(activity, bitmap)
                                } else {
                                    ImageHelper.saveImageToGallerys(activity, bitmap)
                                }
                            } else {
                                CommonMsgPromptDialogHelper.commonMsgPromptDialog(activity,
                                    "权限申请",
                                    "该功能需要您同意" + activity.getString(R.string.app_name)
                                            + "申请存储权限，是否同意权限申请？",
                                    "不同意",
                                    "同意",
                                    callback = { pos, text ->
                                        if (1 == pos) {
                                            // Requests the storage permissions listed by
                                            // PermissionsHelper. The version split runs only when
                                            // all of them are granted.
                                            PermissionsHelper.getPermissionsX(activity,
                                                PermissionsHelper.getExternalStoragePermissionX(),
                                                callBack = { allGranted, grantedList, deniedList ->
                                                    if (allGranted) {
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                            ImageHelper.saveImageToGallery2(
                                                                activity,
                                                                bitmap
                                                            )
                                                        } else {
                                                            ImageHelper.saveImageToGallerys(
                                                                activity,
                                                                bitmap
                                                            )
                                                        }
                                                    } else {
                                                        ToastHelper.shortToast(
                                                            activity,
                                                            activity.getString(R.string.app_name) + "需要您同意存储权限才能正常使用"
                                                        )
                                                    }
                                                })
                                        } else {
                                            ToastHelper.shortToast(activity, "请打开存储权限后再使用！")
                                        }
                                    })
                            }
                        }

                    }.start()

                }
            })
    }

}
