package com.imagepicker

/**
 * remainNum: how many more images may still be added.
 */
interface ImageShowPickerListener {
    fun addOnClickListener(remainNum: Int)

    fun picOnClickListener(list: List<ImageShowPickerBean>, position: Int, remainNum: Int)

    fun delOnClickListener(position: Int, remainNum: Int)
}
