/*
 * Shows one image in a zoomable PhotoView. newInstance packs an ImgWatchWrap into the fragment
 * arguments, and initData unpacks it into img. initView then sets up the big-image and save
 * buttons from that value, and setViewData loads the thumbnail as a bitmap.
 */
package com.galmeto.base.fragment.photo

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import com.github.chrisbanes.photoview.PhotoView
import com.quararen.imageloader.ImageLoadListener
import com.quararen.imageloader.ImageLoader
import com.quararen.toast.ToastUtil
import com.galmeto.base.R
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.bean.ImgWatchWrap

class PhotoFragment : SimpleBaseFragment() {

    companion object {

        /**
         * Bundle key under which newInstance stores the image and initData reads it back.
         */
        const val KEY_URL = "string"

        fun newInstance(img: ImgWatchWrap): PhotoFragment {
            val lookPictureFragment = PhotoFragment()

            val bundle = Bundle()
            bundle.putParcelable(KEY_URL, img)

            lookPictureFragment.arguments = bundle
            return lookPictureFragment
        }
    }

    var img: ImgWatchWrap? = null

    /**
     * Reads the fragment's own arguments, not the argments parameter; a missing entry leaves img
     * null.
     */
    override fun initData(argments: Bundle?) {
        arguments?.run {
            val str = getParcelable<ImgWatchWrap?>(KEY_URL)
            str?.run {
                img = this
            }
        }
    }

    override fun initView(rootView: View?) {

        requireView().findViewById<Button>(R.id.btSeeBigImg).run {
            // The big-image button is hidden when img is null or its highQuality text is null or
            // empty.
            visibility = if (TextUtils.isEmpty(img?.highQuality)) View.GONE else View.VISIBLE
        }

        requireView().findViewById<Button>(R.id.btSeeBigImg).setOnClickListener(SeeBigImgClickListener(this))
        requireView().findViewById<Button>(R.id.btnSaveImg).setOnClickListener(SaveImgClickListener(this))
    }

    override fun requestLayoutId(): Int = R.layout.item_photo_list

    override fun setViewData(savedInstanceState: Bundle?) {
        val builder = ImageLoader.with(context)
            .placeholder(R.drawable.defult)
            .fallback(R.drawable.defult)
            .error(R.drawable.defult)
        // A null img passes a null thumbnail to load; the placeholder, fallback and error
        // drawables are all the same default image.
        builder.load(img?.thumbnail)
            .asBitmap(object : ImageLoadListener {
                override fun onSuccess(bitmap: Bitmap?) {
                    requireView().findViewById<PhotoView>(R.id.picture_view)?.setImageBitmap(bitmap)
                }

                // A failed load only shows a toast here.
                override fun onFailed(e: Throwable?) {
                    ToastUtil.show(context, "查看图失败")
                }
            })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
