/*
 * Wraps image loading for ImageViews, Fresco SimpleDraweeViews and Lottie views behind one
 * stateless object. Most ImageView methods first pass the context through isContextAlive and
 * return without touching the view when it is null or a destroyed Activity, then build one
 * ImageLoader request chain ending in into(target). An Int placeholder of -1 acts as a sentinel
 * that drops placeholder and error drawables from the chain. The animated paths either hand off to
 * GifLoadOneTimeGif or set a Fresco controller whose listener swaps the drawable's animation
 * backend for LoopCountModifyingBackend, so the caller's loop count is what the drawable reports,
 * and then starts playback.
 */
package com.quararen.base.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Build
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.fresco.animation.backend.AnimationBackend
import com.facebook.fresco.animation.backend.AnimationBackendDelegate
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.BaseAnimationListener
import com.facebook.imagepipeline.image.ImageInfo
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.base.R
import com.quararen.imageloader.ImageLoader
import com.scwang.smartrefresh.layout.util.DensityUtil
import java.lang.ref.WeakReference

/**
 *   图片加载工具类
 */
@NBSInstrumented
object ImgUtil {

    /**
     * 在Activity中加载图片
     * @param activity 上下文
     * @param img 图片路径
     * @param target 目标控件
     */
    fun loadImageInActivity(activity: Activity, img: String, target: ImageView) {
        // The guard runs before ImageLoader.with(activity), so no request is started for an
        // Activity that is already destroyed.
        if (!isContextAlive(activity)) {
            return
        }
        ImageLoader.with(activity).load(img).into(target)
    }

    /**
     * 普通加载
     */
    fun loadImage(context: Context, img: String, target: ImageView) {
        if (!isContextAlive(context)) {
            return
        }
        ImageLoader.with(context).load(img).into(target)
    }

    /** Loads img, showing placeHolder if the load fails. */
    fun loadImage(context: Context, img: String, target: ImageView, placeHolder: Int) {
        if (!isContextAlive(context)) {
            return
        }
        // Only error() is set, so nothing from placeHolder shows while the load is still in
        // progress.
        ImageLoader.with(context).load(img).error(placeHolder).into(target)
    }

    /**
     * 具有裁剪属性的加载
     * @param context 上下文
     * @param img 图片路径
     * @param target 目标控件
     */
    fun loadCropped(context: Context, img: String?, target: ImageView, placeHolder: Int = R.drawable.base_default) {
        if (!isContextAlive(context)) {
            return
        }
        // A null img returns after the context check and leaves whatever the view already shows.
        img ?: return
        // -1 means no fallback drawable; any other value is used only for error(), unlike
        // loadRoundCorners which also sets it as placeholder().
        if (placeHolder == -1) {
            ImageLoader.with(context).load(img).transform(CenterCrop()).into(target)
        } else {
            ImageLoader.with(context).load(img).error(placeHolder).transform(CenterCrop()).into(target)
        }
    }


    /**
     * 加载具有圆角的图片
     * @param context 上下文
     * @param img 图片路径
     * @param target 目标控件
     * @param radius 默认 [8f]  单位:dp
     * @param placeHolder 占位图 默认 [R.drawable.base_default ]
     */
    fun loadRoundCorners(context: Context, img: String, target: ImageView, radius: Float = 8f, placeHolder: Int = R.drawable.base_default) {
        if (!isContextAlive(context)) {
            return
        }
        if (placeHolder == -1) {
            // The radius is in dp and is converted to pixels before GlideRoundTransform gets it,
            // so at a density of 3 the default 8 becomes 24.
            ImageLoader.with(context).load(img).transform(GlideRoundTransform(context, DensityUtil.dp2px(radius))).into(target)
        } else {
            ImageLoader.with(context).load(img).placeholder(placeHolder).error(placeHolder).transform(GlideRoundTransform(context, DensityUtil.dp2px(radius))).into(target)
        }
    }

    /**
     * 加载方形缩略图
     * @param context 上下文
     * @param img 图片路径
     * @param target 目标控件
     * @param placeHolder 占位图 默认 [R.drawable.base_default ]
     */
    fun loadThumbnail(context: Context, img: String, target: ImageView, placeHolder: Int = R.drawable.base_default) {
        if (!isContextAlive(context)) {
            return
        }
        if (placeHolder == -1) {
            // override(100, 100) asks for a 100 by 100 pixel result, which CenterCrop fills by
            // cropping the longer side rather than letterboxing.
            ImageLoader.with(context).load(img).transform(CenterCrop()).override(100, 100).into(target)
        } else {
            ImageLoader.with(context).load(img).placeholder(placeHolder).error(placeHolder).transform(CenterCrop()).override(100, 100).into(target)
        }
    }

    /**
     * 加载带缩略图的图片
     * @param context 上下文
     * @param img 图片路径
     * @param target 目标控件
     * @param placeHolder 占位图 默认 [R.drawable.base_default ]
     */
    fun loadFaded(context: Context, img: String, target: ImageView, placeHolder: Int = R.drawable.base_default) {
        if (!isContextAlive(context)) {
            return
        }
        if (placeHolder == -1) {
            // thumbnail(0.2f) is chained before the CenterCrop transform in both branches; only
            // the second branch adds placeholder and error drawables.
            ImageLoader.with(context).load(img).thumbnail(0.2f).transform(CenterCrop()).into(target)
        } else {
            ImageLoader.with(context).load(img).thumbnail(0.2f).placeholder(placeHolder).error(placeHolder).transform(CenterCrop()).into(target)
        }
    }

    /**
     * 加载圆形图片
     * @param context 上下文
     * @param img 图片路径
     * @param target 目标控件
     * @param placeHolder 占位图
     */
    fun loadCircle(context: Context, img: String, target: ImageView, placeHolder: Int) {
        if (!isContextAlive(context)) {
            return
        }
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel; placeHolder is
        // shown during loading, but no error drawable is set.
        ImageLoader.with(context).load(img).transform(CircleCrop()).bitmapConfig(Bitmap.Config.RGB_565).placeholder(placeHolder).override(100, 100).into(target)
    }

    /**
     * 加载用户头像图片
     * @param context 上下文
     * @param img 图片路径
     * @param target 目标控件
     */
    fun loadAvatar(context: Context, img: String, target: ImageView) {
        if (!isContextAlive(context)) {
            return
        }
        // Unlike the circle loaders, no transform is applied, so the avatar keeps its own shape,
        // scaled to 100 by 100.
        ImageLoader.with(context).load(img).bitmapConfig(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.base_avter_placeholder).override(100, 100).into(target)
    }

    /**
     * 加载圆形图片
     * @param context 上下文
     * @param img 图片路径
     * @param target 目标控件
     * @param placeHolder 占位图 默认 [R.drawable.base_default ]
     */
    fun loadCircleCropped(context: Context, img: String, target: ImageView, placeHolder: Int = R.drawable.base_default) {
        if (!isContextAlive(context)) {
            return
        }
        if (placeHolder == -1) {
            ImageLoader.with(context)
                    .load(img).transform(CenterCrop()).transform(CircleCrop()).override(100, 100).into(target)
        } else {
            ImageLoader.with(context)
                    .load(img).placeholder(placeHolder).error(placeHolder)
                    .transform(CenterCrop()).transform(CircleCrop()).override(100, 100).into(target)
        }
    }


    /**
     * Decodes the drawable resource to a bitmap and wraps it: type 1 gives a circle, type 2 gives
     * rounded corners, and any other type gives no rounding.
     */
    private fun makeRoundedDrawable(context: Context, resid: Int, type: Int, radius: Float = 8f): RoundedBitmapDrawable {
        var result: RoundedBitmapDrawable
        when (type) {
            1 -> {
                val bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.resources, resid)
                result = RoundedBitmapDrawableFactory.create(context.resources, bitmap)
                result.setCircular(true)
            }
            2 -> {
                val bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.resources, resid)
                result = RoundedBitmapDrawableFactory.create(context.resources, bitmap)
                // radius goes to setCornerRadius as is, with no dp conversion here, unlike
                // loadRoundCorners.
                result.setCornerRadius(radius)
            }
            else -> result = RoundedBitmapDrawableFactory.create(context.resources, NBSBitmapFactoryInstrumentation.decodeResource(context.resources, resid))
        }
        return result
    }

    /**
     * 加载带圆角的图片，当前为空实现
     * @param context 上下文
     * @param img 图片路径
     * @param target 目标控件
     * @param placeHolder 占位图
     */
    fun loadRounded(context: Context, img: String, target: ImageView, radius: Float = 8f, placeHolder: Int = R.drawable.base_default) {


    }


    fun loadWithAvatarPlaceholder(context: Context, img: String, target: ImageView){

        loadCircle(context, img, target, R.drawable.base_avter_placeholder)
    }

    /**
     * 加载本地Webp格式，支持循环播放
     */
    fun loadResourceWebp(context: Context, @DrawableRes img: Int, target: SimpleDraweeView, loopCount: Int = 1, gifListener: GifLoadOneTimeGif.GifListener? = null) {
        val uri = Uri.parse("android.resource://" + context.resources.getResourcePackageName(img) + "/"
                + context.resources.getResourceTypeName(img) + "/" + context.resources.getResourceEntryName(img))

        // setOldController hands the view's current controller to the builder for reuse; the
        // listener below fires once the final image is set.
        target.controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
                .setUri(uri)
                .setOldController(target.controller)
                .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                        if (animatable is AnimatedDrawable2) {
                            // A static image yields no AnimatedDrawable2, and a null backend
                            // returns here, so in both cases no backend is swapped and no
                            // completion listener is attached.
                            val animationBackend = animatable.animationBackend ?: return
                            // 替换动画后端以控制播放次数
                            animatable.animationBackend = LoopCountModifyingBackend(animationBackend, loopCount)
                            // gifListener is called from onAnimationStop, so it is reached only
                            // for animated images that have gone through the swap above.
                            animatable.setAnimationListener(object : BaseAnimationListener() {
                                override fun onAnimationStop(drawable: AnimatedDrawable2) {
                                    gifListener?.gifPlayComplete()
                                }
                            })
                            // Playback is also started here explicitly, after the backend has been
                            // replaced, alongside setAutoPlayAnimations(true).
                            animatable.start()
                        }
                    }
                })
                .build()

    }

    /**
     * 加载圆形缩略图
     */
    fun loadCircleThumbnail(context: Context, img: String, image: ImageView) {
        if (!isContextAlive(context)) {
            return
        }
        val weakReference = WeakReference<ImageView>(image)
        weakReference.get()?.let {
            ImageLoader.with(context).load(img).transform(CircleCrop()).bitmapConfig(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.base_avter_placeholder).override(100, 100).into(it)
        }
    }

    fun loadGif(context: Context, img: Any, target: ImageView, loopCount: Int = 1) {
        // The listener passed here does nothing, so the caller gets no completion signal;
        // loadGifWithCallback is the variant that forwards one.
        GifLoadOneTimeGif.load(context, img, target, loopCount, object : GifLoadOneTimeGif.GifListener {
            override fun gifPlayComplete() {
            }
        })
    }

    fun loadGifWithCallback(context: Context, img: Any, target: ImageView, loopCount: Int = 1, callback: GifLoadOneTimeGif.GifListener) {
        GifLoadOneTimeGif.load(context, img, target, loopCount, callback)
    }

    fun loadCircleAvatar(context: Context, img: String, target: ImageView) {
        if (!isContextAlive(context)) {
            return
        }
        ImageLoader.with(context).load(img).transform(CircleCrop()).bitmapConfig(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.base_avter_placeholder).into(target)
    }


    /**
     * 加载WebpGif格式图片
     */
    fun loadWebpGif(context: Context, img: String, target: SimpleDraweeView, loopCount: Int = 1) {
        // Unlike loadResourceWebp, no old controller is passed and no stop listener is attached,
        // so there is no completion callback.
        target.controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
                .setUri(Uri.parse(img))
                .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                        if (animatable is AnimatedDrawable2) {
                            val animationBackend = animatable.animationBackend ?: return
                            // 替换动画后端以控制播放次数
                            animatable.animationBackend = LoopCountModifyingBackend(animationBackend, loopCount)
                            animatable.start()
                        }
                    }
                })
                .build()
    }


    /**
     * 自动加载 Gif 或者 WebP
     */
    fun loadImageAuto(context: Context, img: String, target: SimpleDraweeView, loopCount: Int = 1) {
        // The check is case sensitive, so a URL ending in .GIF or carrying a query string after
        // .gif takes the Fresco path instead.
        if (img.endsWith(".gif")) {
            // An Int.MAX_VALUE loop count becomes 9999 on the GIF path only; for example 3 stays
            // 3, while the Fresco path always gets loopCount unchanged.
            loadGif(context, img, target, if (loopCount == Int.MAX_VALUE) 9999 else loopCount)
        } else {
            loadWebpGif(context, img, target, loopCount)
        }

    }

    fun playLottie(target: LottieAnimationView, lottieJson: String, lottieFile: String) {
        target.setAnimation(lottieJson)
        // Both the animation and the image assets folder are set before playAnimation() is called.
        target.setImageAssetsFolder(lottieFile)
        target.playAnimation()
    }

    /**
     * Every call except getLoopCount is forwarded to the wrapped backend, so frames and timing
     * come from the original and only the reported loop count changes.
     */
    internal class LoopCountModifyingBackend(animationBackend: AnimationBackend, private var loopCount: Int) : AnimationBackendDelegate<AnimationBackend>(animationBackend) {
        /**
         * Returns the count given at construction; loopCount is private and nothing in this class
         * reassigns it.
         */
        override fun getLoopCount(): Int {
            return loopCount
        }
    }

    private fun isContextAlive(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        // Application contexts skip the checks and count as alive; below API 17 every non-null
        // context counts as alive, since isDestroyed is not called there.
        if (context !is Application && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (context is FragmentActivity) {
                return !context.isDestroyed
            } else if (context is Activity) {
                return !context.isDestroyed
            }
        }
        // Contexts that are neither Application nor Activity, such as a Service or a
        // ContextWrapper, also reach this line and are treated as alive.
        return true
    }
}
