package com.quararen.base.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Html image getter for chat lines: each <img> (asset or url) is loaded by Glide, drawn size dp
 * high with its own aspect, and the text view redrawn when it arrives. Sources that hold one of
 * keys are left empty: the caller puts its own span there.
 */
class GlideImageGeter(
    private val context: Context,
    private val textView: TextView,
    private val size: Int,
    private val keys: List<String> = emptyList()
) : Html.ImageGetter {

    override fun getDrawable(source: String): Drawable {
        val holder = LevelListDrawable()
        if (keys.any { source.contains(it) }) return holder
        val height = (size * context.resources.displayMetrics.density).toInt()
        holder.setBounds(0, 0, height, height)
        Glide.with(context).load(source).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val width = if (resource.intrinsicHeight > 0) height * resource.intrinsicWidth / resource.intrinsicHeight else height
                holder.addLevel(1, 1, resource)
                holder.level = 1
                holder.setBounds(0, 0, width, height)
                textView.text = textView.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
        return holder
    }
}
