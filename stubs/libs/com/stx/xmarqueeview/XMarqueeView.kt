// Stand-in for XMarqueeView (library not served): a ViewFlipper that holds one view per adapter item and, once
// startFlipping() is called, slides them up one after another every 3 seconds (with no items it waits).
package com.stx.xmarqueeview

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ViewFlipper

class XMarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewFlipper(context, attrs) {
    private var adapter: XMarqueeViewAdapter<*>? = null

    init {
        flipInterval = 3000
        inAnimation = slide(1f, 0f)
        outAnimation = slide(0f, -1f)
    }

    fun setAdapter(adapter: XMarqueeViewAdapter<*>?) {
        this.adapter?.marqueeView = null
        this.adapter = adapter
        adapter?.marqueeView = this
        refreshItems()
    }

    /** With no items there is nothing to flip to. */
    override fun showNext() {
        if (childCount > 0) super.showNext()
    }

    internal fun refreshItems() {
        removeAllViews()
        val adapter = adapter ?: return
        for (i in 0 until adapter.getItemCount()) {
            val view = adapter.onCreateView(this)
            adapter.onBindView(this, view, i)
            addView(view)
        }
    }

    private fun slide(fromY: Float, toY: Float): Animation {
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY
        )
        animation.duration = 500
        return animation
    }
}
