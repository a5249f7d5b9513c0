/*
 * Binds MerchantCouponBean rows in one of two panels chosen by receive_type: "1" shows a
 * time-limited panel with a countdown to end_receive, and any other value shows a plain coupon
 * panel. Both panels show how many remain as allow_num minus receive_num. The countdown value
 * comes from stringToTimestamp, which turns the date into epoch seconds, then getCountDownNum,
 * which scales that to milliseconds and subtracts the current time.
 */
package com.fenviren.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import cn.iwgang.countdownview.CountdownView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenviren.bean.MerchantCouponBean
import com.utils.GlideHelper
import com.utils.LogHelper
import com.belsaren.cn.R
import java.math.BigDecimal
import java.sql.Timestamp

class NearbyMerchantCouponFiveAdapter(data: MutableList<MerchantCouponBean>) : BaseQuickAdapter<MerchantCouponBean, BaseViewHolder>(R.layout.item_nearby_merchant_coupon_five,data) {
    override fun convert(holder: BaseViewHolder, item: MerchantCouponBean) {
        var layoutOne=holder.getView<LinearLayout>(R.id.layoutOne)
        var layoutTwo=holder.getView<LinearLayout>(R.id.layoutTwo)

        // Each branch sets the visibility of both layouts because recycled holders may still show
        // the other panel.
        if ("1" == item.receive_type){
            GlideHelper.loadImage(context, holder.getView<ImageView>(R.id.couponImageView), item.img_url)
            holder.setText(R.id.timeLimitTitle, item.title)
            // end_receive is a bare date, so midnight is appended to give the form
            // Timestamp.valueOf parses; the countdown then targets the start of that day in local
            // time.
            holder.getView<CountdownView>(zennodex.hklm.top.R.id.countdownView).start(getCountDownNum(stringToTimestamp(item.end_receive+" 00:00:00")))
            holder.setText(R.id.timeLimitNowPrice, "¥" + item.denomination)
            // The remaining count is allow_num minus receive_num, so 100 and 37 show 63 left.
            holder.setText(R.id.timeLimitDescribeText, "有" + item.receive_num.toString() + "人已抢购，仅剩" + (item.allow_num.toInt()-item.receive_num.toInt()) + "件，快快下手抢购吧～")
            layoutOne.visibility=View.VISIBLE
            layoutTwo.visibility=View.GONE
        }else{
            GlideHelper.loadImage(context, holder.getView<ImageView>(zennodex.hklm.top.R.id.imageView), item.img_url)
            holder.setText(R.id.couponTitleText, item.title)
            holder.setText(R.id.couponDescribeText, item.dec)
            holder.setText(R.id.couponPriceText, "面值" + item.denomination)
            holder.setText(R.id.couponNumberText, "仅剩" + (item.allow_num.toInt()-item.receive_num.toInt()) + "张")
            layoutOne.visibility=View.GONE
            layoutTwo.visibility=View.VISIBLE
        }
    }
    //获取倒计时毫秒
    private fun getCountDownNum(time:String):Long{
        // The input is epoch seconds, so "1700000000" becomes 1700000000000 ms. A past date gives
        // a negative result.
        var times=time.toLong()*1000
        return  times-System.currentTimeMillis()
    }


    /**
     * Dividing by one at the given scale rounds half up, so 2.345f at scale 2 gives 2.35. Going
     * through toString keeps the float's short decimal form.
     */
    fun round(v: Float, scale: Int): Float {
        require(scale >= 0) { "The scale must be a positive integer or zero" }
        val b1 = BigDecimal(v.toString())
        val b2 = BigDecimal("1")
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toFloat()
    }

    /**
     * 将String 日期时间转换为 10位时间戳
     * @param time
     * @return
     */
    private fun stringToTimestamp(time: String): String {
        var times = 0
        try {
            val ts = Timestamp.valueOf(time)
            // Milliseconds become seconds; an Int holds epoch seconds only up to 2038.
            times = (ts.time / 1000).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Zero marks a failed parse, and it is still returned as "0".
        if (times==0)
            LogHelper.i("data===","===String转10位时间戳失败===")

        return times.toString()
    }
}
