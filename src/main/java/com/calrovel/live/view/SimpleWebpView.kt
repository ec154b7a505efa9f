package com.calrovel.live.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * An image (still or animated WebP) loaded from the net; an animated one runs when autoPlay is on.
 */
class SimpleWebpView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    var autoPlay = false
        set(value) {
            field = value
            (drawable as? Animatable)?.run { if (value) start() else stop() }
        }

    fun loadNet(url: String?) {
        Glide.with(this).load(url).into(object : CustomViewTarget<SimpleWebpView, Drawable>(this) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                setImageDrawable(resource)
                if (autoPlay) (resource as? Animatable)?.start()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {}

            override fun onResourceCleared(placeholder: Drawable?) = setImageDrawable(placeholder)
        })
    }
}
