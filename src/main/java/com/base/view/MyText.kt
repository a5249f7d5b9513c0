package com.base.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView

/**
 * Scrolling notice: after init() and startScroll() the text runs from right to left, over and over.
 */
class MyText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var textLength = 0f
    private var viewWidth = 0f
    private var step = 0f
    private var textY = 0f
    private var drawString = ""
    private var isStarting = false

    /**
     * Measures the current text; the view width falls back to the screen width before layout.
     */
    fun init(windowManager: WindowManager) {
        drawString = text.toString()
        paint.color = currentTextColor
        textLength = paint.measureText(drawString)
        viewWidth = width.toFloat()
        if (viewWidth == 0f) {
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            viewWidth = metrics.widthPixels.toFloat()
        }
        step = textLength
        textY = textSize + paddingTop
    }

    fun startScroll() {
        isStarting = true
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (!isStarting) {
            super.onDraw(canvas)
            return
        }
        canvas.drawText(drawString, viewWidth + textLength - step, textY, paint)
        step += 1.5f
        if (step > viewWidth + textLength * 2) {
            step = textLength
        }
        invalidate()
    }
}
