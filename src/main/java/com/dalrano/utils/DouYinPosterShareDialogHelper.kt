/*
 * Shows a centered poster dialog with a goods image, a title, a number text and a second image
 * loaded from bean.url at the size given in the bean. Long-pressing the top layout draws it into a
 * screen-sized bitmap and saves it; the cancel layout closes the dialog. mCustomDialog is shared
 * object state: each call overwrites it with a new dialog.
 */
package com.dalrano.utils

import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.base.view.CustomDialog
import com.dalrano.bean.DouYinLiveCouponsRrCodeBean
import com.utils.BitmapHelper
import com.utils.DensityHelper
import com.utils.GlideHelper
import com.utils.GlobalData
import com.utils.SaveImageHelper
import com.belsaren.cn.R

object DouYinPosterShareDialogHelper {
    private var mCustomDialog: CustomDialog? = null

    fun shareChoiceDialog(
        context: FragmentActivity?,
        image: String,
        name: String,
        number: String,
        bean: DouYinLiveCouponsRrCodeBean
    ) {
        mCustomDialog = CustomDialog(context, R.layout.dialog_dou_yin_poster_share)
        mCustomDialog?.setGravity(Gravity.CENTER)
        mCustomDialog?.show()
        // Each cast on a nullable lookup throws if the dialog is null or the id is absent, so the
        // layout must contain all six views.
        val commodityImageView = mCustomDialog?.getView(zennodex.hklm.top.R.id.commodityImageView) as ImageView
        val commodityTitleView = mCustomDialog?.getView(zennodex.hklm.top.R.id.commodityTitleView) as TextView
        val numberTextView = mCustomDialog?.getView(R.id.numberTextView) as TextView
        val imageView = mCustomDialog?.getView(zennodex.hklm.top.R.id.imageView) as ImageView
        val rootTopLayout = mCustomDialog?.getView(R.id.rootTopLayout) as RelativeLayout
        val cancelImageLayout = mCustomDialog?.getView(R.id.cancelImageLayout) as LinearLayout

        commodityImageView.apply {
            GlideHelper.loadImage(context, this, image)
        }
        commodityTitleView.apply {
            text = name
        }
        numberTextView.apply {
            text = number
        }
        imageView.apply {
            GlideHelper.loadImage(context, this, bean.url)
            // The values are converted to Float and then truncated, so 200.7 becomes 200 pixels;
            // LinearLayout params require a LinearLayout parent.
            val width = bean.width.toFloat().toInt()
            val height = bean.height.toFloat().toInt()
            layoutParams = LinearLayout.LayoutParams(width, height)
        }
        // Returning false reports the long click as not consumed.
        rootTopLayout.setOnLongClickListener {
            val bitmap = BitmapHelper.createBitmap3(
                rootTopLayout,
                GlobalData.getInstance().screenData.screenWidth,
                GlobalData.getInstance().screenData.screenHeight
            )
            SaveImageHelper.saveBitmap(context, bitmap)
            false
        }
        cancelImageLayout.setOnClickListener {
            // Dismisses whatever dialog mCustomDialog holds at click time, which is the most
            // recently shown one.
            mCustomDialog?.dismiss()
        }
    }
}
