/*
 * Shows one image loaded from a URL under a title bar, all driven by Intent extras. The
 * companion's startActivity packs showBack, title and imageUrl into the Intent. initData reads
 * each extra back only when it is non-empty, and otherwise keeps the field's empty default. It
 * then sets the title text, the back button's visibility and the image. The back click listener
 * checks showBack again when clicked, so the back button is both shown and working only when the
 * value is "show".
 */
package com.beltara.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.base.activity.BaseActivity
import com.ixbevan.goneViews
import com.ixbevan.loadBigImgUrl
import com.ixbevan.showViews
import com.utils.ColorHelper
import com.belsaren.cn.R

/**
 * 面对面分享Activity
 */
class FaceShareActivity : BaseActivity() {

    //定义全局对象
    companion object {
        /**
         * Set in initView to the most recent instance; because it is lateinit, reading it before
         * any instance has run initView throws UninitializedPropertyAccessException.
         */
        lateinit var mActivity: FaceShareActivity
        /**
         * 传递参数跳转到该Activity
         *
         * @param context          跳转页面参数
         * @param showBack         传递参数 show or not(显示返回)
         * @param title            传递参数 titleStr (标题)
         * @param imageUrl         传递参数 imageUrl (图片地址)
         */
        fun startActivity(
            context: Context?,
            showBack: String = "show",
            title: String = "面对面分享",
            imageUrl:String=""
        ) {
            // A null context returns before any Intent is built, so nothing starts.
            if (context == null) return
            val intent = Intent(context, FaceShareActivity::class.java)
            // Callers that omit arguments send "show", so the back button appears, and an empty
            // imageUrl, which initData skips.
            intent.putExtra("showBack", showBack)
            intent.putExtra("title", title)
            intent.putExtra("imageUrl", imageUrl)
            context?.startActivity(intent)
        }

    }

    //定义变量
    private var showBack: String = "" //传递参数 show or not(显示返回)
    private var title: String = "" //传递参数 titleStr (标题)
    private var imageUrl: String = "" //传递参数 imageUrl (图片地址)


    /**
     * 初始化页面控件
     */
    override fun initView() {
        mActivity = this

    }

    /**
     * 设置监听器
     */
    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            // Any value other than "show" makes the click do nothing.
            if ("show" == showBack) {
                mBaseActivity().finish()
            }
        }

    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // An absent or empty extra leaves showBack as "", which fails the "show" check. For
        // example, an Intent without this extra hides the back layout.
        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))) {
            showBack = intent.getStringExtra("showBack").toString()
        }
        if ("show" == showBack) {
            // The title bar is recolored only in the shown-back case; the else branch leaves its
            // color as it is.
            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(),R.color.main_color))
            showViews(findViewById<LinearLayout>(R.id.backLayout))
        } else {
            goneViews(findViewById<LinearLayout>(R.id.backLayout))
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("title"))) {
            title = intent.getStringExtra("title").toString()
        }
        // The title is applied even when it is still the empty default.
        findViewById<TextView>(R.id.centerTextView)?.text = title
        if (!TextUtils.isEmpty(intent.getStringExtra("imageUrl"))) {
            imageUrl = intent.getStringExtra("imageUrl").toString()
        }
        // The loader receives the field as it stands, which is empty when the extra was missing or
        // empty.
        findViewById<ImageView>(R.id.imageView)?.let {
            it.loadBigImgUrl(imageUrl)
        }
    }
    override fun getLayoutResource():Int{
        return R.layout.activity_face_share
    }
}
