/*
 * All setup happens in the constructor, so callers only set text, gravity and listeners by id
 * afterwards. setText and getText cast to TextView, so they fail on an id of any other view type.
 * An id that is missing from the layout makes getView throw, because its return type is non-null.
 */
package com.base.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView

/**
 * A dialog showing one layout in a full-width transparent window (the layout centred unless it
 * sets layout_gravity); views are reached by id.
 */
class CustomDialog(context: Context?, layoutId: Int) : Dialog(context!!) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(layoutId)
        val root = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val params = root.layoutParams as FrameLayout.LayoutParams
        // -1 means the layout set no layout_gravity. Only in that case is the root centred
        // horizontally.
        if (params.gravity == -1) {
            params.gravity = Gravity.CENTER_HORIZONTAL
        }
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setGravity(gravity: Int) {
        window?.setGravity(gravity)
    }

    fun getView(id: Int): View {
        return findViewById(id)
    }

    fun setText(id: Int, text: CharSequence?) {
        (getView(id) as TextView).text = text
    }

    fun getText(id: Int): String {
        return (getView(id) as TextView).text.toString()
    }

    fun setOnItemClickListener(id: Int, listener: View.OnClickListener) {
        getView(id).setOnClickListener(listener)
    }
}
