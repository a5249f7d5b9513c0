/*
 * ImageSpan that centers its drawable on the font's vertical center instead of the baseline, both
 * when sizing the line and when drawing.
 */
package com.telrozo.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * 与文字垂直居中的图片
 */
class MyImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val rect = drawable.bounds
        if (fm != null) {
            val fontFm = paint.fontMetricsInt
            val fontHeight = fontFm.descent - fontFm.ascent
            // Example: ascent -30 and descent 10 give a height of 40 and a center of -10, so a
            // 20px image sets ascent -20 and descent 0.
            val centerY = fontFm.ascent + fontHeight / 2
            fm.ascent = centerY - rect.height() / 2
            fm.top = fm.ascent
            fm.descent = centerY + rect.height() / 2
            fm.bottom = fm.descent
        }
        // The reported width is bounds.right, so the drawable's bounds must be set before the span
        // is laid out.
        return rect.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        canvas.save()
        val fontFm = paint.fontMetricsInt
        // This finds the same center from the baseline: with y at 100 and the metrics above, the
        // center is 90, so a 20px image is drawn from 80.
        val transY = y + (fontFm.descent + fontFm.ascent) / 2 - drawable.bounds.height() / 2
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
