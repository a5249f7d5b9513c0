/*
 * Glide bitmap transformation that centre-crops the image to the target size and draws it as a
 * rounded rectangle. It then paints square patches over any corners flagged through
 * setExceptCorner. The radius and the flags feed equals, hashCode and the disk-cache key, so each
 * combination is cached separately. setExceptCorner should be called before the transform is
 * handed to Glide, because the key is built from the flags.
 */
package com.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Centre-crops and rounds the corners; a corner set in setExceptCorner stays square.
 */
class CornerTransform(context: Context?, private val radius: Int) : BitmapTransformation() {

    private var exceptLeftTop = false
    private var exceptRightTop = false
    private var exceptLeftBottom = false
    private var exceptRightBottom = false

    /**
     * @param leftTop true keeps that corner square
     */
    fun setExceptCorner(leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean) {
        exceptLeftTop = leftTop
        exceptRightTop = rightTop
        exceptLeftBottom = leftBottom
        exceptRightBottom = rightBottom
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val width = source.width
        val height = source.height
        // This is a pooled bitmap of the cropped size. Alpha is turned on so that the area outside
        // the rounded shape can stay transparent.
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val canvas = Canvas(result)
        val paint = Paint()
        paint.isAntiAlias = true
        // The shader paints the cropped image, so each shape drawn below is filled with the
        // matching part of the picture.
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val r = radius.toFloat()
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), r, r, paint)
        // Each patch is a radius-by-radius square at its corner that covers the rounded cut. With
        // radius 20 on a 200x100 image, the top-right square spans x 180..200 and y 0..20.
        if (exceptLeftTop) {
            canvas.drawRect(0f, 0f, r, r, paint)
        }
        if (exceptRightTop) {
            canvas.drawRect(width - r, 0f, width.toFloat(), r, paint)
        }
        if (exceptLeftBottom) {
            canvas.drawRect(0f, height - r, r, height.toFloat(), paint)
        }
        if (exceptRightBottom) {
            canvas.drawRect(width - r, height - r, width.toFloat(), height.toFloat(), paint)
        }
        return result
    }

    override fun equals(other: Any?): Boolean {
        return other is CornerTransform && other.radius == radius && other.exceptLeftTop == exceptLeftTop &&
                other.exceptRightTop == exceptRightTop && other.exceptLeftBottom == exceptLeftBottom &&
                other.exceptRightBottom == exceptRightBottom
    }

    override fun hashCode(): Int {
        return key().hashCode()
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(key().toByteArray())
    }

    private fun key(): String {
        return "com.base.utils.CornerTransform$radius$exceptLeftTop$exceptRightTop$exceptLeftBottom$exceptRightBottom"
    }
}
