package com.bga

import androidx.fragment.app.FragmentActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity

object BGAPhotoPickerHelper {

    /**
     * Picks one photo; the result comes back to the activity with requestCode 1.
     */
    fun photoPicker(activity: FragmentActivity) {
        val intent = BGAPhotoPickerActivity.IntentBuilder(activity)
            .maxChooseCount(1)
            .build()
        activity.startActivityForResult(intent, 1)
    }
}
