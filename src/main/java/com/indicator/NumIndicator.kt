/*
 * Draws a page counter such as "2/5" for a banner, using a fixed-size pill with centered text.
 * Nothing is drawn with one page or none, and in that case the base measure stands.
 */
package com.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.utils.DensityHelper
import com.youth.banner.indicator.BaseIndicator

/**
 * Banner indicator showing "current/total" on a dark rounded label.
 */
class NumIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseIndicator(context, attrs) {

    private val indicatorWidth = DensityHelper.dp2px(40f)
    private val indicatorHeight = DensityHelper.dp2px(20f)

    init {
        mPaint.textSize = DensityHelper.dp2px(12f).toFloat()
        mPaint.textAlign = Paint.Align.CENTER
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (config.indicatorSize <= 1) {
            return
        }
        setMeasuredDimension(indicatorWidth, indicatorHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = config.indicatorSize
        if (count <= 1) {
            return
        }
        // Half the height as corner radius turns the ends into semicircles.
        val radius = indicatorHeight / 2f
        // mPaint is shared by the label and the text, so its color is set before each draw.
        mPaint.color = Color.parseColor("#66000000")
        canvas.drawRoundRect(RectF(0f, 0f, indicatorWidth.toFloat(), indicatorHeight.toFloat()), radius, radius, mPaint)
        mPaint.color = Color.WHITE
        // Positions are zero-based: position 0 of 5 shows "1/5".
        val text = "${config.currentPosition + 1}/$count"
        // Centers the text vertically. Ascent is negative, so ascent -11 and descent 3 give a
        // baseline of h/2 + 4.
        val baseline = indicatorHeight / 2f - (mPaint.descent() + mPaint.ascent()) / 2f
        canvas.drawText(text, indicatorWidth / 2f, baseline, mPaint)
    }
}
