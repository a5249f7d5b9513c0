// Stand-in for BGA photopicker's BGAPhotoPickerActivity (library not served in this API): opens the system image
// picker (ACTION_GET_CONTENT, image/*), and returns RESULT_OK with the picked images' file paths (content URIs are
// copied into cacheDir; file URIs are used as they are), read back with getSelectedPhotos(data).
package cn.bingoogolapple.photopicker.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import java.io.File

class BGAPhotoPickerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            // The real BGAPhotoPickerActivity shows its own grid of album photos for choosing;
            // this stub hands the choice to whichever app answers ACTION_GET_CONTENT instead.
            val pick = Intent(Intent.ACTION_GET_CONTENT)
            pick.type = "image/*"
            pick.addCategory(Intent.CATEGORY_OPENABLE)
            if (intent.getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1) > 1) pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            startActivityForResult(pick, REQUEST_PICK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uris = ArrayList<Uri>()
        val clip = data?.clipData
        if (clip != null) {
            for (i in 0 until clip.itemCount) uris.add(clip.getItemAt(i).uri)
        } else {
            data?.data?.let { uris.add(it) }
        }
        if (resultCode != RESULT_OK || uris.isEmpty()) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        val max = intent.getIntExtra(EXTRA_MAX_CHOOSE_COUNT, 1)
        val paths = ArrayList<String>()
        for ((i, uri) in uris.take(max).withIndex()) paths.add(toPath(uri, i))
        setResult(RESULT_OK, Intent().putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, paths))
        finish()
    }

    private fun toPath(uri: Uri, index: Int): String {
        if ("file" == uri.scheme) return uri.path!!
        val file = File(cacheDir, "bga_photo_${System.currentTimeMillis()}_$index.jpg")
        contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        return file.absolutePath
    }

    class IntentBuilder(context: Context?) {
        private val intent = Intent(context, BGAPhotoPickerActivity::class.java)

        fun maxChooseCount(maxChooseCount: Int): IntentBuilder {
            intent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount)
            return this
        }

        fun build(): Intent = intent
    }

    companion object {
        private const val REQUEST_PICK = 1
        private const val EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT"
        private const val EXTRA_SELECTED_PHOTOS = "EXTRA_SELECTED_PHOTOS"

        @JvmStatic
        fun getSelectedPhotos(intent: Intent?): ArrayList<String> =
            intent?.getStringArrayListExtra(EXTRA_SELECTED_PHOTOS) ?: ArrayList()
    }
}
