/*
 * Publishes a moment either as a plain text request through TabMenuReposity or as a multipart
 * upload of images, or of a video plus a cover frame taken from it. publish picks the route by
 * mine_type and, for media, packs the comma-separated paths into an UploadInfoBean, which upload
 * turns into form params and file parts. Both routes report to the one shared callBack, so
 * setCallBack must be called before publishing; while it is null, success, error and progress are
 * dropped.
 */
package com.calrovel.live.outroom.dynamic

import android.annotation.SuppressLint
import android.media.MediaMetadataRetriever
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.logger.LogUtil
import com.quararen.renovace2.request.upload.UploadRequest
import com.quararen.ut.BitmapUtils
import com.quararen.ut.constans.FileConstants
import com.galmeto.base.bean.UploadInfoBean
import com.galmeto.base.config.UploadHttpConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.TabMenuReposity
import java.io.File
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

object NewUploadMomentHelper {

    /**
     * Shared by every publish and upload call on this object; the upload listener reads it only
     * when an event arrives, so replacing it redirects the results of uploads already running.
     */
    private var callBack: UploadListenerWrap? = null


    /*
    ps:mine_type  0 - 文本 ； 1 - 图片 ； 2 - 视频
     */
    @SuppressLint("CheckResult")
    fun publish(content: String, path: String, mine_type: Int) {
        if (mine_type == 0) { //文本
            ReposityManager.getInstance().getReposity(TabMenuReposity::class.java)
                .newPubMoment("31", UserInfoManager.getUserId().toString(), content, mine_type)
                .subscribe({
                    callBack?.onSuccess()
                }, {
                    callBack?.onError(it.message ?: "")
                })
        } else {
            val bean = UploadInfoBean()
            if (mine_type == 1) {
                bean.name = "photo"
            } else if (mine_type == 2) {
                bean.name = "video"
            }
            bean.content = content
            bean.mine_type = mine_type
            // For example "a.jpg,b.png" gives two paths; an empty path still yields a single empty
            // entry.
            bean.paths = path.split(",")
            upload(bean)
        }

    }

    fun setCallBack(callBack: UploadListenerWrap?) {
        this.callBack = callBack
    }

    fun upload(item: UploadInfoBean) {

        val request = UploadRequest(UploadHttpConfig::class.java)
        request.url("${EnvironmentConfig.HOST_URL}/App/putMoment")
        request.param("app", "31")
            .param("uid", "${UserInfoManager.getUserId()}")
            .param("content", item.content)
            .param("mine_type", "${item.mine_type}")


        if (item.mine_type == AlbumType.TypeImg.intValue) {// 图片

            request.param("name", "photo")
            item.paths.forEach {

                val mediaType: MediaType?
                val type = it.split(".")
                if (type.size == 2) {
                    if (type[1] == "jpg") {
                        mediaType = "image/jpeg; charset=utf-8".toMediaTypeOrNull()
                    } else {
                        mediaType = "image/${type[1]}; charset=utf-8".toMediaTypeOrNull()
                    }

                } else {
                    mediaType = "image/jpeg; charset=utf-8".toMediaTypeOrNull()
                }


                LogUtil.d("upload path---> $it -- $mediaType")

                request.file(
                    UploadRequest.FileInput(File(it), "photo[]", mediaType)
                )
            }

        } else if (item.mine_type == AlbumType.TypeVideo.intValue) {//视频

            request.param("name", "video")


            //加载本地视频封面
            val mediaMetadataRetriever = MediaMetadataRetriever()
            // Only the first path is used as the video; the frame read from it is saved as a JPEG
            // under FileConstants.IMAGE_PATH, named by the current time, and uploaded as a second
            // part.
            val file = item.paths[0]
            mediaMetadataRetriever.setDataSource(file)
            val width = mediaMetadataRetriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            val height = mediaMetadataRetriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            val rotation = mediaMetadataRetriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)

            mediaMetadataRetriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_DURATION)
            val frame = mediaMetadataRetriever.getFrameAtTime(3L)
            mediaMetadataRetriever.release()
            val cover =
                FileConstants.IMAGE_PATH + System.currentTimeMillis() + ".jpeg"
            BitmapUtils.saveBitmap(frame, cover)

            LogUtil.d("size--> $width --- $height --- $rotation")

            // The video and its cover share the video[] field name, with the video sent first and
            // the cover second.
            request.file(
                UploadRequest.FileInput(File(item.paths[0]),
                    "video[]",
                    "video/mp4; charset=utf-8".toMediaTypeOrNull())
            )

            request.file(
                UploadRequest.FileInput(File(cover),
                    "video[]",
                    "image/jpeg; charset=utf-8".toMediaTypeOrNull())
            )

        }


        request.upload(object : UploadRequest.UploadListener {
            override fun onProgress(currentLength: Long, total: Long, done: Boolean) {
                // The last argument is the first path, not the cover file, for both images and
                // video.
                callBack?.onProgress(currentLength, total, done, item.paths[0])
            }

            override fun onSuccess(result: String?) {
                callBack?.onSuccess()
            }

            override fun onError(e: Throwable) {
                callBack?.onError(e.message ?: "")
            }
        })

    }

    /**
     * onProgress and onError have empty default bodies, so an implementer only has to supply
     * onSuccess.
     */
    interface UploadListenerWrap {
        fun onSuccess()
        fun onProgress(currentLength: Long, total: Long, done: Boolean, cover: String) {
        }

        fun onError(reason: String) {
        }
    }

}
