/*
 * Shows and edits the signed-in user's profile: avatar, nickname, a password-change entry and
 * logout. initData reads the launch extras and configures the back button and title. It then
 * registers the view-model observers before issuing the first user-info request. A picked avatar
 * is shrunk, cached, uploaded, saved through requestChangeInfo and shown at once, and a successful
 * change triggers a fresh user-info request so the screen reloads from the server data.
 */
package com.beltara.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity

import com.base.activity.BaseActivity
import com.base.utils.FileUtils
import com.base.utils.UploadFileHelper
import com.bga.BGAPhotoPickerHelper
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.login.bean.UserInfoBean
import com.login.utils.LoginHelper
import com.utils.ColorHelper
import com.utils.GlideHelper
import com.utils.MainLooper
import com.utils.ToastHelper
import com.dorreria.NtsViewModel
import com.belsaren.cn.R

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 设置界面
 */
class SetActivity : BaseActivity() {

    companion object {

        /**
         * Holds the instance that most recently ran initView, so it is only initialized once a
         * SetActivity has gone through initView.
         */
        lateinit var mActivity: SetActivity

        /**
         * @param context 上下文
         * @param showBack 是否返回键
         * @param title 标题信息
         */
        fun startActivity(
            context: Context?,
            showBack: String = "show",
            title: String = "设置"
        ) {
            // Both extras are always put, with the defaults "show" and "设置" unless the caller
            // passes others. With a null context the intent is built but nothing is started.
            val intent = Intent(context, SetActivity::class.java)
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            context?.startActivity(intent)
        }
    }

    private var ntsViewModel: NtsViewModel? = null
    /**
     * Stays "" unless the "showBack" extra is non-empty, and "" hides the back button in initData.
     */
    private var getShowBack = ""
    private var getTitle = ""
    private var getWeChatAvatar = ""
    private var getNickName = ""

    override fun getLayoutResource(): Int = R.layout.activity_set

    override fun initView() {
        mActivity = this
    }

    override fun setListener() {
        //返回键
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            // The same "show" check as initData, so a click does nothing on screens launched
            // without a back button.
            if ("show" == getShowBack) {
                mBaseActivity().finish()
            }
        }

        //头像设置
        findViewById<ImageView>(R.id.headerImageView)?.setOnClickListener {
            BGAPhotoPickerHelper.photoPicker(mBaseActivity())
        }

        //用户昵称设置
        findViewById<LinearLayout>(R.id.nickNameLayout)?.setOnClickListener {
            NickNameActivity.startActivity(mBaseActivity(), nickName = getNickName)
        }

        //密码设置
        findViewById<LinearLayout>(R.id.changePassWord)?.setOnClickListener {
            ChangePassWordActivity.startActivity(mBaseActivity())
        }

        //退出登录
        findViewById<TextView>(R.id.confirmTextView)?.setOnClickListener {
            LoginHelper.loginOut(mBaseActivity(), "quit")
        }
    }

    override fun initData() {

        // Only a non-empty extra replaces the field, so a missing or "" extra keeps the "" default
        // rather than the launcher's "show" default.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            getShowBack = intent.getStringExtra("showBack").toString()
        }
        if ("show" == getShowBack) {
            setTitleLayoutColor(
                mBaseActivity(),
                ColorHelper.getColor(mBaseActivity(), R.color.main_color)
            )
            findViewById<LinearLayout>(R.id.backLayout).showViews()
        } else {
            findViewById<LinearLayout>(R.id.backLayout).goneViews()
        }
        // A missing or empty "title" extra leaves getTitle as "", which the centre text view then
        // shows.
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            getTitle = intent.getStringExtra("title").toString()
        }
        //title
        findViewById<TextView>(R.id.centerTextView)?.text = getTitle

        // Observers are attached before the request on the next line, so its result is caught by
        // the observer in initViewModel.
        initViewModel()
        ntsViewModel?.requestUserInfo(mBaseActivity())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 only refreshes user info, and request code 1 is treated as a photo-picker
        // result. Any other code, or a non-OK result, is ignored.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            //昵称修改
            ntsViewModel?.requestUserInfo(mBaseActivity())

        }else  if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                //获取要上传图片的路径
                var upload_file_path = ""
                try {
                    // An empty selection makes [0] throw, and the catch below leaves
                    // upload_file_path as "".
                    if (BGAPhotoPickerActivity.getSelectedPhotos(data)[0] != null) {
                        upload_file_path =
                            BGAPhotoPickerActivity.getSelectedPhotos(data)[0]
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                //压缩图片
                // The picked image is shrunk to 200x200 bounds and written as JPEG at quality 70
                // to a cache copy. The upload below then sends that smaller copy.
                val getBitmap = FileUtils.getSmallBitmap(upload_file_path, 200, 200)
                // A fixed name in cacheDir, so each new pick replaces the previous cached avatar.
                val imageFile = File(cacheDir, "avatar_upload.jpg")
                try {
                    // The picked file itself is never overwritten; only the cache copy is written.
                    BufferedOutputStream(FileOutputStream(imageFile)).use { bos ->
                        getBitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos)
                        bos.flush()
                    }
                    // The path switches to the cached copy only after the write succeeds. On
                    // IOException, the originally picked path is uploaded instead.
                    upload_file_path = imageFile.path
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                //上传图片
                UploadFileHelper.requestUploadFile(
                    mBaseActivity(),
                    upload_file_path
                ) { state, result ->
                    run {
                        // The callback is posted to the UI thread before views and the view model
                        // are touched.
                        MainLooper.runOnUiThread {
                            // State "1" means the result string is treated as the uploaded image
                            // address: it is saved as the new avatar and drawn immediately. Any
                            // other state shows the result as a toast message.
                            if ("1" == state) {
                                ntsViewModel?.requestChangeInfo(
                                    mBaseActivity(),
                                    result
                                )
                                GlideHelper.setRoundPicture(
                                    mBaseActivity(),
                                    findViewById(R.id.headerImageView),
                                    result
                                )
                            } else {
                                ToastHelper.shortToast(mBaseActivity(), result)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun initViewModel() {

        ntsViewModel = ViewModelProvider(this).get(NtsViewModel::class.java)

        //获取用户信息
        ntsViewModel?.requestUserInfoResult()?.observe(this) {
            // Code 1 is success, and anything else, including a null value, only shows the message
            // as a toast.
            if (it != null && it.code == 1) {
                val getUserInfoEntity = it.data as UserInfoBean
                getWeChatAvatar = getUserInfoEntity.wechat_avatar
                GlideHelper.setRoundPicture(
                    mBaseActivity(),
                    findViewById<ImageView>(R.id.headerImageView),
                    if (TextUtils.isEmpty(getWeChatAvatar)) {
                        R.mipmap.app_logo
                    } else {
                        getWeChatAvatar
                    }
                )

                // An empty nickname falls back to the app_name string. The value is kept in
                // getNickName so the nickname screen opens with it.
                getNickName = if (TextUtils.isEmpty(getUserInfoEntity.wechat_nickname)) {
                    getString(com.jd.jdsdk.R.string.app_name)
                } else {
                    getUserInfoEntity.wechat_nickname
                }
                findViewById<TextView>(R.id.nickNameView)?.text = getNickName

            } else {
                ToastHelper.shortToast(mBaseActivity(), it?.msg)
            }
        }

        //修改用户信息
        ntsViewModel?.requestChangeInfoResult()?.observe(this) {
            // The message is shown whether the change succeeded or not. Only code 1 refreshes user
            // info so the avatar and nickname reload.
            ToastHelper.shortToast(mBaseActivity(), it?.msg)
            if (it != null && it.code == 1) {
                ntsViewModel?.requestUserInfo(mBaseActivity())
            }
        }
    }
}
