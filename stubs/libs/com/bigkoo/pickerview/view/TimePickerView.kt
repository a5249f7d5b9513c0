// Stand-in for Android-PickerView's TimePickerView (library not served): a Dialog with one NumberPicker for each field
// setType enables (year, month, day, hour, minute, second), kept within setRangDate and starting at setDate.
// build() inflates the setLayoutRes layout and hands it to CustomListener.customLayout(view); the wheels go into the
// layout's ViewGroup with id "timepicker" when there is one, otherwise into a row under the layout.
package com.bigkoo.pickerview.view

import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.bigkoo.pickerview.builder.TimePickerBuilder
import java.util.Calendar

class TimePickerView internal constructor(private val builder: TimePickerBuilder) {
    private val fields = intArrayOf(
        Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
        Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND
    )
    private val calendar = builder.date?.clone() as Calendar? ?: Calendar.getInstance()
    private val pickers = arrayOfNulls<NumberPicker>(6)
    private val container = LinearLayout(builder.context)
    private val dialog = Dialog(builder.context!!)

    init {
        val context = builder.context!!
        container.orientation = LinearLayout.VERTICAL
        val wheels = LinearLayout(context)
        wheels.gravity = Gravity.CENTER
        for (i in fields.indices) {
            if (i < builder.type.size && builder.type[i]) {
                val picker = NumberPicker(context)
                val label = builder.labels[i]
                picker.setFormatter { value -> "%02d".format(value) + label }
                picker.setOnValueChangedListener { _, _, _ -> onWheelChanged() }
                wheels.addView(picker, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                pickers[i] = picker
            }
        }
        var wheelParent: ViewGroup = container
        if (builder.layoutRes != 0) {
            val custom = LayoutInflater.from(context).inflate(builder.layoutRes, container, false)
            container.addView(custom)
            builder.customListener?.customLayout(custom)
            val id = context.resources.getIdentifier("timepicker", "id", context.packageName)
            val slot = if (id != 0) custom.findViewById<View>(id) else null
            if (slot is ViewGroup) wheelParent = slot
        }
        wheelParent.addView(wheels, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val root = FrameLayout(context)
        root.addView(container, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        dialog.setContentView(root)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (!builder.isDialog) dialog.window?.setGravity(Gravity.BOTTOM)
        refreshWheels()
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun returnData() {
        builder.timeSelectListener?.onTimeSelect(calendar.time, null)
    }

    fun getDialog(): Dialog? = dialog

    fun getDialogContainerLayout(): ViewGroup = container

    // The month wheel shows 1-12 while Calendar counts months from 0.
    private fun shift(i: Int) = if (fields[i] == Calendar.MONTH) 1 else 0

    private fun onWheelChanged() {
        val day = pickers[2]?.value ?: calendar.get(Calendar.DAY_OF_MONTH)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        for (i in fields.indices) {
            val picker = pickers[i]
            if (picker != null && i != 2) calendar.set(fields[i], picker.value - shift(i))
        }
        calendar.set(Calendar.DAY_OF_MONTH, minOf(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)))
        refreshWheels()
        builder.timeSelectChangeListener?.onTimeSelectChanged(calendar.time)
    }

    // Clamps the date into the range, then gives each wheel its bounds: a field is limited by the range's start or
    // end only while every larger field equals the start's or end's.
    private fun refreshWheels() {
        val start = builder.startDate
        val end = builder.endDate
        if (start != null && calendar.before(start)) calendar.timeInMillis = start.timeInMillis
        if (end != null && calendar.after(end)) calendar.timeInMillis = end.timeInMillis
        var atStart = start != null
        var atEnd = end != null
        for (i in fields.indices) {
            val field = fields[i]
            val value = calendar.get(field)
            val min = if (atStart) start!!.get(field) else if (i == 0) 1900 else calendar.getActualMinimum(field)
            val max = if (atEnd) end!!.get(field) else if (i == 0) 2100 else calendar.getActualMaximum(field)
            pickers[i]?.let {
                it.minValue = minOf(it.minValue, min + shift(i))
                it.maxValue = max + shift(i)
                it.minValue = min + shift(i)
                it.value = value + shift(i)
            }
            atStart = atStart && value == start!!.get(field)
            atEnd = atEnd && value == end!!.get(field)
        }
    }
}
