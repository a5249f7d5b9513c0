/*
 * Edits the user's nickname on a screen started for result, with the current name prefilled from
 * the "nickName" extra. The confirm button sends the typed text through
 * NtsViewModel.requestChangeInfo. The observer set up in initViewModel shows a toast with the
 * reply message and, on code 1, returns RESULT_OK to the caller. ntsViewModel is only created at
 * the end of initData, so a confirm click before that sends nothing.
 */
package com.beltara.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.base.activity.BaseActivity
import com.ixbevan.goneViews
import com.ixbevan.showViews
import com.dravera.DraveRaResult
import com.utils.ColorHelper
import com.utils.ToastHelper
import com.dorreria.NtsViewModel
import com.belsaren.cn.R

class NickNameActivity : BaseActivity() {

    companion object {
        lateinit var mActivity: NickNameActivity

        /**
         * The caller gets the outcome in onActivityResult under requestCode, which defaults to 0.
         * A null activity returns silently.
         */
        fun startActivity(activity: Activity?, showBack: String = "show", title: String = "修改昵称", nickName: String = "", requestCode: Int = 0) {
            if (activity == null) return
            val mIntent = Intent(activity, NickNameActivity::class.java)
            mIntent.putExtra("showBack", showBack)
            mIntent.putExtra("title", title)
            mIntent.putExtra("nickName", nickName)
            activity?.startActivityForResult(mIntent, requestCode)
        }
    }

    private var ntsViewModel: NtsViewModel? = null

    /**
     * Only "show" shows the back button; a missing extra leaves "" and hides it.
     */
    private var getShowBack: String = "" //是否显示返回按钮
    private var getTitle: String = "" //Title标题
    private var getNickName: String = "" //昵称

    override fun getLayoutResource(): Int {
        return R.layout.activity_nick_name
    }

    override fun initView() {
        mActivity = this

    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.apply {

            setOnClickListener{

                if ("show" == getShowBack){
                    mBaseActivity().finish()
                }
            }
        }

        findViewById<TextView>(R.id.confirmTextView)?.apply {

            setOnClickListener {

                // Only emptiness is checked, so a name made of spaces is sent. When the field is
                // empty, the field's hint is shown as the toast text and nothing is sent.
                if (TextUtils.isEmpty(this@NickNameActivity.findViewById<EditText>(R.id.inputNickName)?.text)){

                    ToastHelper.shortToast(mBaseActivity(), this@NickNameActivity.findViewById<EditText>(R.id.inputNickName)?.hint)
                    return@setOnClickListener
                }

                // The text is sent exactly as typed, without trimming.
                ntsViewModel?.requestChangeInfo(mBaseActivity(), nickName = this@NickNameActivity.findViewById<EditText>(R.id.inputNickName)?.text.toString())
            }
        }
    }

    override fun initData() {

        if (!TextUtils.isEmpty(intent.getStringExtra("showBack"))){

            getShowBack = intent.getStringExtra("showBack").toString()
        }

        if ("show" == getShowBack){

            setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
            showViews(findViewById<LinearLayout>(R.id.backLayout))

        }else{

            goneViews(findViewById<LinearLayout>(R.id.backLayout))
        }

        if (!TextUtils.isEmpty(intent.getStringExtra("title"))){

            getTitle = intent.getStringExtra("title").toString()
        }

        findViewById<TextView>(R.id.centerTextView)?.apply {

            text = getTitle
        }

        // A missing nickName extra leaves the field empty, so a confirm click without typing only
        // shows the hint.
        if (!TextUtils.isEmpty(intent.getStringExtra("nickName"))){

            getNickName = intent.getStringExtra("nickName").toString()
        }

        findViewById<EditText>(R.id.inputNickName)?.apply {

            setText(getNickName)
        }

        // Puts the cursor after the prefilled name, for example at position 5 for a five-character
        // name.
        findViewById<EditText>(R.id.inputNickName)?.apply {

            setSelection(getNickName.length)
        }

        initViewModel()
    }

    private fun initViewModel(){

        ntsViewModel = ViewModelProvider(this).get(NtsViewModel::class.java)

        ntsViewModel?.apply {

            requestChangeInfoResult()?.observe(this@NickNameActivity, Observer<DraveRaResult<*>> {

                // The message is shown for every reply, whether it succeeds or fails.
                ToastHelper.shortToast(mBaseActivity(), it?.msg)

                // Only code 1 counts as success here; any other code keeps the screen open so the
                // user can try again.
                if (null != it && 1 == it.code){

                    // The returned Intent carries no data, so the caller learns only that the
                    // change succeeded and must get the new name some other way.
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                }
            })
        }
    }
}
