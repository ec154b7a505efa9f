package com.elnoren.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan

/**
 * An image in a chat line (level badge, emoji result, gift picture) drawn centred on the line's
 * text instead of on its baseline; the drawable is read on every draw, so a picture that arrives
 * later (URLImageParser, GlideImageGeter) shows once the text view redraws.
 */
class URLImageSpan : ImageSpan {
    constructor(drawable: Drawable?) : super(drawable)
    constructor(context: Context, bitmap: Bitmap?, verticalAlignment: Int) : super(context, bitmap, verticalAlignment)
    constructor(context: Context, resourceId: Int) : super(context, resourceId)

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bounds = drawable.bounds
        if (fm != null) {
            val font = paint.fontMetricsInt
            val center = (font.descent + font.ascent) / 2
            fm.ascent = minOf(font.ascent, center - bounds.height() / 2)
            fm.descent = maxOf(font.descent, center + bounds.height() / 2)
            fm.top = fm.ascent
            fm.bottom = fm.descent
        }
        return bounds.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        val font = paint.fontMetricsInt
        canvas.save()
        canvas.translate(x, (y + (font.descent + font.ascent) / 2 - d.bounds.height() / 2).toFloat())
        d.draw(canvas)
        canvas.restore()
    }

    companion object {
        /** The alignment a span gets when the caller has no other wish. */
        fun defaultAlignment() = DynamicDrawableSpan.ALIGN_BOTTOM
    }
}
