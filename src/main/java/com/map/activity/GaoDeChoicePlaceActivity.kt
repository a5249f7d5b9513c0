/*
 * Address screen opened for a result. It asks GaoDeMapHelper for the current location and shows
 * the coordinates. Confirm returns the four typed fields plus those coordinates as string extras
 * with RESULT_OK. Back just finishes, so the caller gets RESULT_CANCELED.
 */
package com.map.activity

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.base.activity.BaseActivity
import com.map.utils.GaoDeMapHelper
import com.utils.ColorHelper
import com.belsaren.cn.R

/**
 * 选择地点：取当前定位的经纬度，手动填写省市区及详细地址后返回
 */
class GaoDeChoicePlaceActivity : BaseActivity() {

    companion object {
        /**
         * Default request code is 2, and a null activity starts nothing. The caller reads the
         * extras address, provinceName, cityName, adName, lng and lat.
         */
        fun startActivityForResult(activity: Activity?, requestCode: Int = 2) {
            activity?.startActivityForResult(Intent(activity, GaoDeChoicePlaceActivity::class.java), requestCode)
        }
    }

    /**
     * Both stay empty until the location callback runs, so confirming earlier returns empty lng
     * and lat.
     */
    private var getLng = ""
    private var getLat = ""

    override fun getLayoutResource(): Int {
        return R.layout.activity_gao_de_choice_place
    }

    override fun initView() {}

    override fun setListener() {
        findViewById<LinearLayout>(R.id.backLayout)?.setOnClickListener {
            mBaseActivity().finish()
        }
        findViewById<TextView>(R.id.confirmTextView)?.setOnClickListener {
            val data = Intent()
            data.putExtra("address", findViewById<EditText>(R.id.addressEditText)?.text.toString().trim())
            data.putExtra("provinceName", findViewById<EditText>(R.id.provinceEditText)?.text.toString().trim())
            data.putExtra("cityName", findViewById<EditText>(R.id.cityEditText)?.text.toString().trim())
            data.putExtra("adName", findViewById<EditText>(R.id.adNameEditText)?.text.toString().trim())
            data.putExtra("lng", getLng)
            data.putExtra("lat", getLat)
            // The result is set before finish() so it reaches the caller.
            setResult(Activity.RESULT_OK, data)
            mBaseActivity().finish()
        }
    }

    override fun initData() {
        setTitleLayoutColor(mBaseActivity(), ColorHelper.getColor(mBaseActivity(), R.color.main_color))
        findViewById<TextView>(R.id.centerTextView)?.text = "选择地址"
        // The first callback argument is ignored. Longitude and latitude are kept as their
        // toString() text.
        GaoDeMapHelper.getInstance()?.uploadLocation(mBaseActivity()) { _, lng, lat ->
            getLng = lng.toString()
            getLat = lat.toString()
            findViewById<TextView>(R.id.locationTextView)?.text = "当前定位：$getLng,$getLat"
        }
    }
}
