// Stand-in for Android-PickerView's TimePickerBuilder (library not served): collects the options for TimePickerView.
// setContentTextSize, setTextXOffset, isCenterLabel, setLineSpacingMultiplier and setDividerColor are accepted and
// not applied (looks only).
package com.bigkoo.pickerview.builder

import android.content.Context
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

/**
 * Each setter stores its option in an internal field and returns the builder for chaining. build()
 * passes the builder itself to TimePickerView, whose constructor reads those fields, so only
 * options set before build() take effect.
 */
class TimePickerBuilder(internal val context: Context?, internal val timeSelectListener: OnTimeSelectListener?) {
    internal var timeSelectChangeListener: OnTimeSelectChangeListener? = null
    internal var date: Calendar? = null
    internal var startDate: Calendar? = null
    internal var endDate: Calendar? = null
    internal var layoutRes = 0
    internal var customListener: CustomListener? = null
    internal var type = booleanArrayOf(true, true, true, false, false, false)
    internal var labels = arrayOf("", "", "", "", "", "")
    internal var isDialog = false

    fun setTimeSelectChangeListener(listener: OnTimeSelectChangeListener?): TimePickerBuilder {
        timeSelectChangeListener = listener
        return this
    }

    fun setDate(date: Calendar?): TimePickerBuilder {
        this.date = date
        return this
    }

    fun setRangDate(startDate: Calendar?, endDate: Calendar?): TimePickerBuilder {
        this.startDate = startDate
        this.endDate = endDate
        return this
    }

    fun setLayoutRes(res: Int, listener: CustomListener?): TimePickerBuilder {
        layoutRes = res
        customListener = listener
        return this
    }

    fun setContentTextSize(textSize: Int): TimePickerBuilder = this

    fun setType(type: BooleanArray): TimePickerBuilder {
        this.type = type
        return this
    }

    fun setLabel(year: String, month: String, day: String, hours: String, mins: String, seconds: String): TimePickerBuilder {
        labels = arrayOf(year, month, day, hours, mins, seconds)
        return this
    }

    fun setTextXOffset(year: Int, month: Int, day: Int, hours: Int, mins: Int, seconds: Int): TimePickerBuilder = this

    fun isCenterLabel(isCenterLabel: Boolean): TimePickerBuilder = this

    fun setLineSpacingMultiplier(multiplier: Float): TimePickerBuilder = this

    fun setDividerColor(color: Int): TimePickerBuilder = this

    fun isDialog(isDialog: Boolean): TimePickerBuilder {
        this.isDialog = isDialog
        return this
    }

    fun build(): TimePickerView = TimePickerView(this)
}
