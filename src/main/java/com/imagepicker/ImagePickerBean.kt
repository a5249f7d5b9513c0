/*
 * Wraps a plain URL string as the address the picker shows.
 */
package com.imagepicker

class ImagePickerBean(val url: String) : ImageShowPickerBean() {
    override val imageShowPickerUrl: String
        get() = url
}
