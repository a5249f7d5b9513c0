package com.imagepicker

/**
 * An image shown by ImageShowPickerView.
 */
abstract class ImageShowPickerBean {
    abstract val imageShowPickerUrl: String
}
