package com.quararen.base.utils

import android.content.Context
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Plays a gif loopCount times and tells the listener when it stops. */
object GifLoadOneTimeGif {

    interface GifListener {
        fun gifPlayComplete()
    }

    fun load(context: Context, img: Any, target: ImageView, loopCount: Int, listener: GifListener) {
        Glide.with(context).asGif().load(img).listener(object : RequestListener<GifDrawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, t: Target<GifDrawable>?, isFirstResource: Boolean) = false

            override fun onResourceReady(resource: GifDrawable, model: Any?, t: Target<GifDrawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                resource.setLoopCount(loopCount)
                resource.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                    override fun onAnimationEnd(drawable: Drawable?) {
                        listener.gifPlayComplete()
                    }
                })
                return false
            }
        }).into(target)
    }
}
