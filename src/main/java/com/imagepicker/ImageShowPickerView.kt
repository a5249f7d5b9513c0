/*
 * Shows picked images in a RecyclerView grid, with one trailing add cell while the list holds
 * fewer than maxNum entries. The setters only store options. show() reads oneLineShowNum and
 * showAnim to build the grid, so call it after configuring. A single list is shared by the view
 * and its inner adapter. setNewData and addData fill it, and a delete tap removes from it. Every
 * add, image or delete tap reports to the listener along with the remaining capacity, which is
 * maxNum minus the list size.
 */
package com.imagepicker

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belsaren.cn.R
import com.utils.DensityHelper

/**
 * A grid of picked images (delete mark on each when setShowDel(true)) followed by an add cell
 * while fewer than maxNum are shown. Configure with the setters, then call show().
 */
class ImageShowPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val recyclerView = RecyclerView(context)
    private val list = ArrayList<ImageShowPickerBean>()
    private val adapter = PickerAdapter()
    private var loader = Loader()
    private var oneLineShowNum = 4
    private var showDel = true
    private var showAnim = false
    private var maxNum = 9
    private var pickerListener: ImageShowPickerListener? = null

    /**
     * Returns the backing list itself, so it reflects later adds and deletions.
     */
    val dataList: List<ImageShowPickerBean>
        get() = list

    init {
        // Keeps the grid out of nested scrolling with an enclosing scrolling parent.
        recyclerView.isNestedScrollingEnabled = false
        addView(recyclerView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun setImageLoaderInterface(loader: Loader) {
        this.loader = loader
    }

    fun setOneLineShowNum(num: Int) {
        oneLineShowNum = num
    }

    fun setShowDel(showDel: Boolean) {
        this.showDel = showDel
    }

    fun setShowAnim(showAnim: Boolean) {
        this.showAnim = showAnim
    }

    fun setMaxNum(maxNum: Int) {
        this.maxNum = maxNum
    }

    fun setPickerListener(listener: ImageShowPickerListener) {
        pickerListener = listener
    }

    fun setNewData(data: List<ImageShowPickerBean>) {
        list.clear()
        // Anything past maxNum is dropped: 12 items with maxNum 9 keep the first 9.
        list.addAll(data.take(maxNum))
        adapter.notifyDataSetChanged()
    }

    /**
     * Appends after the images already shown, up to maxNum.
     */
    fun addData(data: List<ImageShowPickerBean>) {
        val start = list.size
        // Fills only the free slots: with maxNum 9, 7 shown and 3 given, take(2) brings the list
        // to 9.
        list.addAll(data.take(maxNum - start))
        // A range insert is correct only while the add cell stays. On reaching maxNum the add cell
        // vanishes, so 7+1 cells become 9 rather than 10, and a full refresh is used instead.
        if (showAnim && list.size < maxNum) {
            adapter.notifyItemRangeInserted(start, list.size - start)
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    fun show() {
        // The column count is read only here, so setOneLineShowNum after show() has no effect
        // until show() runs again.
        recyclerView.layoutManager = GridLayoutManager(context, oneLineShowNum)
        if (!showAnim) {
            recyclerView.itemAnimator = null
        }
        recyclerView.adapter = adapter
    }

    private fun remainNum(): Int = maxNum - list.size

    private inner class PickerAdapter : RecyclerView.Adapter<PickerHolder>() {

        /**
         * One extra cell for adding: 3 of 9 images give 4 cells, and 9 of 9 give 9.
         */
        override fun getItemCount(): Int = list.size + if (list.size < maxNum) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickerHolder {
            return PickerHolder(SquareLayout(parent.context))
        }

        override fun onBindViewHolder(holder: PickerHolder, position: Int) {
            // Positions past the list are the add cell. The delete mark is hidden because holders
            // are recycled from image cells.
            if (position >= list.size) {
                holder.delView.visibility = View.GONE
                holder.imageView.setImageResource(R.mipmap.add_image_default)
                holder.itemView.setOnClickListener { pickerListener?.addOnClickListener(remainNum()) }
                return
            }
            loader.displayImage(context, list[position].imageShowPickerUrl, holder.imageView)
            holder.delView.visibility = if (showDel) View.VISIBLE else View.GONE
            holder.itemView.setOnClickListener {
                // adapterPosition is read at tap time, so earlier deletions do not leave a stale
                // index.
                pickerListener?.picOnClickListener(list, holder.adapterPosition, remainNum())
            }
            holder.delView.setOnClickListener {
                val index = holder.adapterPosition
                list.removeAt(index)
                // A full refresh rebinds every position and brings back the add cell once the list
                // drops below maxNum. The listener then gets the removed index and the new
                // remaining count.
                notifyDataSetChanged()
                pickerListener?.delOnClickListener(index, remainNum())
            }
        }
    }

    private class PickerHolder(view: SquareLayout) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.imageView
        val delView: TextView = view.delView
    }

    /**
     * A square cell: the image, and a delete mark in the top right corner.
     */
    private class SquareLayout(context: Context) : FrameLayout(context) {
        val imageView = ImageView(context)
        val delView = TextView(context)

        init {
            val padding = DensityHelper.dp2px(4f)
            setPadding(padding, padding, padding, padding)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            addView(imageView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            val size = DensityHelper.dp2px(18f)
            delView.text = "×"
            delView.gravity = Gravity.CENTER
            delView.setTextColor(Color.WHITE)
            delView.setBackgroundColor(Color.parseColor("#99000000"))
            addView(delView, LayoutParams(size, size, Gravity.TOP or Gravity.END))
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // The width spec is passed as the height spec, so each cell is as tall as its column
            // is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        }
    }
}
