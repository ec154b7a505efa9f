/*
 * Makes the top of a list fade out. onDraw runs before the rows are drawn and opens an offscreen
 * layer over the whole list. onDrawOver runs after the rows and masks the top strip with a
 * vertical alpha gradient in DST_IN mode. It then restores the layer so the masked result lands on
 * the canvas. The two calls must pair up, as the layer saved in one is closed in the other.
 */
package com.quararen.base.weigdt.itemDecoration

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import androidx.recyclerview.widget.RecyclerView

/**
 * Fades the top edge of a chat list: rows scrolling out at the top melt into the background.
 */
class ShadeItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * DST_IN keeps the drawn rows only as far as the gradient's alpha allows: alpha 0 removes them
     * and full alpha keeps them.
     */
    private val paint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN) }
    /**
     * Save count returned by saveLayer, used to restore to exactly that layer.
     */
    private var layer = 0

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        layer = c.saveLayer(0f, 0f, parent.width.toFloat(), parent.height.toFloat(), null)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The fade covers the top eighth: for an 800 px list, rows go from invisible at y 0 to
        // fully shown at y 100.
        val fade = parent.height / 8f
        paint.shader = LinearGradient(0f, 0f, 0f, fade, 0, -0x1000000, Shader.TileMode.CLAMP)
        // Only the top strip is masked, so rows below it keep their full alpha.
        c.drawRect(0f, 0f, parent.width.toFloat(), fade, paint)
        c.restoreToCount(layer)
    }
}
