/*
 * Gives a TextView drawables that show at once and receive a remote image later. loadImage returns
 * a square URLDrawable and starts ImageGetterAsyncTask. The task fetches the bitmap with Glide off
 * the main thread, using base_default on any error. Back on the main thread it resizes to the
 * bitmap's aspect ratio, fills that same URLDrawable and redraws the TextView.
 */
package com.elnoren.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.widget.TextView
import com.bumptech.glide.Glide
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.base.R
import com.quararen.base.utils.URLDrawable

class URLImageParser(
        private val mTextView: TextView, private val mContext: Context, private val mImageSize: Int) {
    fun loadImage(url:String):Drawable{
        val drawable = URLDrawable()
        drawable.setBounds(0,0,mImageSize,mImageSize)
        ImageGetterAsyncTask(mContext,url,drawable).execute(mTextView)
        return drawable
    }
    @NBSInstrumented
    inner class ImageGetterAsyncTask(private val context: Context, private val source: String, private val urlDrawable: URLDrawable) : AsyncTask<TextView, Void, Bitmap>() {
        private var textView: TextView? = null

        override fun doInBackground(vararg params: TextView): Bitmap? {
            textView = params[0]
            try {
                // get() blocks until Glide finishes, which is allowed here because doInBackground
                // runs on a worker thread.
                return Glide.with(context).asBitmap().load(source)
                        .placeholder(R.drawable.base_default)
                        .into(mImageSize, mImageSize).get()
            } catch (e: Exception) {
                return NBSBitmapFactoryInstrumentation.decodeResource(context.resources, R.drawable.base_default)
            }

        }

        override fun onPostExecute(bitmap: Bitmap) {
            try {
                // Height stays mImageSize and width follows the ratio: a 200x100 bitmap with
                // mImageSize 48 gives scale 2.0 and bounds 96x48.
                val scale = bitmap.width*1.0f/bitmap.height
                val draw = BitmapDrawable(context.resources,bitmap)
                draw.setBounds(0,0,(mImageSize*scale).toInt(),mImageSize)
                urlDrawable.setBounds(0,0,(mImageSize*scale).toInt(),mImageSize)
                urlDrawable.setDrawable(draw)
                urlDrawable.invalidateSelf()
                // textView was set from the execute argument in doInBackground.
                textView!!.invalidate()
            } catch (e: Exception) {
            }

        }
    }

}
