/*
 * Composes a moment post from text plus either up to nine images or one MP4 video, then hands it
 * to NewUploadMomentHelper.publish. The shared dates list holds the chosen media: pickers add or
 * replace entries, the adapter shows them, close buttons remove them and taps open a viewer.
 * MomentPhotoDialog reports the user's choice through onPhoto or onVideo, which cap images at nine
 * and keep images and video apart. Publishing joins the paths with commas, takes a type code from
 * the first entry and overwrites the user's stored draft before finishing.
 */
package com.calrovel.live.outroom.dynamic

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.mediapicker.PickCallback
import com.fenrinor.player.utils.LogUtil
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.matisse.KdMatisse
import com.quararen.matisse.MimeType
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.quararen.ut.SpUtil
import com.calrovel.live.R
import com.calrovel.live.outroom.tab.dynamic.PublishPicAdapter
import com.calrovel.live.outroom.viewmodel.TabViewModel
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.ComPlayAble
import com.galmeto.base.bean.ImgWatchWrap
import com.galmeto.base.bean.PublishPicBean
import com.galmeto.base.helper.UserInfoManager
import kotlinx.android.synthetic.main.activity_moment_public.*
import java.io.File
import java.util.EnumSet

@NBSInstrumented
class MomentPublicActivity :BaseActivity<TabViewModel>(), TextWatcher,
    MomentPhotoDialog.Callback {


    /**
     * Three-column grid for images; the video grid below has two columns. The picker callbacks
     * swap them onto rvPhoto.
     */
    val layoutManagerPhoto = GridLayoutManager(this, 3)
    val layoutManagerVideo = GridLayoutManager(this, 2)
    lateinit var publishPicAdapter: PublishPicAdapter
    lateinit var momentPhotoDialog: MomentPhotoDialog
    override fun requestLayoutId(): Int {
        return R.layout.activity_moment_public
    }
    override fun setViewData(savedInstanceState: Bundle?) {
        toolbar.visibility = View.GONE
        momentPhotoDialog = MomentPhotoDialog()
        // The adapter is given the dates list itself, so each change to dates must be followed by
        // notifyDataSetChanged.
        publishPicAdapter = PublishPicAdapter(R.layout.item_publish_pic,dates)
        rvPhoto.adapter = publishPicAdapter
        etContent.addTextChangedListener(this)
        ivSelect.setOnClickListener {
            // isAdded stops the same dialog fragment from being shown twice on quick repeated
            // taps.
            if (!momentPhotoDialog.isAdded) {
                momentPhotoDialog.show(supportFragmentManager)
                momentPhotoDialog.setCallBack(this)
            }

        }
        ivBack.setOnClickListener {
            finish()
        }
        tvPublic.setOnClickListener {
            if (etContent.text.isEmpty()){
                ToastUtil.show(this@MomentPublicActivity,"请输入您要发送的动态")
                return@setOnClickListener
            }
            // Joins paths with no trailing comma: for a, b, c the result is "a,b,c".
            var s = StringBuilder()
            for (index in dates.indices){
                if (index != dates.size-1){
                    s.append("${dates[index].picPath},")
                }else{
                    s.append("${dates[index].picPath}")
                }
            }
            // The code comes from the first entry only, since images and video are never mixed: 0
            // for text only, 1 for images, 2 for video.
            var type = if (dates.isEmpty()){
                0
            }else{
                if (dates[0].isVideo){
                    //校验大小
                    var length = File(dates[0].picPath).length()
                    LogUtil.log("文件大小：$length")
                    // 50 MB is 52,428,800 bytes; a larger file stops the publish and keeps the
                    // screen open.
                    if (length>50*1024*1024){
                        ToastUtil.show(this@MomentPublicActivity,"上传视频请小于50M")
                        return@setOnClickListener
                    }
                    2
                }else{
                    1
                }
            }
            var json = s.toString()
            NewUploadMomentHelper.publish(etContent.text.toString(),json,type)

            // The draft key is the logged-in user's uid; getUserInfo must return non-null here or
            // the !! throws.
            SpUtil.get("momentDraft").put("${UserInfoManager.getUserInfo()!!.uid}","")
            finish()
        }
        publishPicAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.ivClose){
                // The adapter position indexes dates directly because the adapter holds the same
                // list.
                dates.removeAt(position)
                publishPicAdapter.notifyDataSetChanged()
            }
        }
        publishPicAdapter.setOnItemClickListener { adapter, view, position ->
            if (dates[position].isVideo){
                val comPlayAbleList = ArrayList<ComPlayAble>()
                val comPlayAble = ComPlayAble()
                comPlayAble.cover = ""
                // A video pick clears dates before adding, and onPhoto refuses images once a video
                // is present, so the video is the first entry.
                comPlayAble.path = dates[0].picPath
                comPlayAbleList.add(comPlayAble)
                PRouter.navigate(this,  ARouter.getInstance()
                    .build("/VideoWatch/VideoList")
                    .withParcelableArrayList("video_lists",comPlayAbleList))
            }else{
                // Every image is passed to the viewer in list order, not only the tapped one.
                val comPlayAbleList = ArrayList<ImgWatchWrap>()
                for (item in dates){
                    val imgWatchWrap = ImgWatchWrap()
                    imgWatchWrap.thumbnail = item.picPath
                    imgWatchWrap.needShowButton = false
                    comPlayAbleList.add(imgWatchWrap)
                }
                PRouter.navigate(this,  ARouter.getInstance()
                    .build("/ImgList/photoList")
                    .withParcelableArrayList("img_lists",comPlayAbleList))
            }
        }
    }
    override fun observeLiveData() {
    }
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
    override fun afterTextChanged(s: Editable?) {
        // Only the button's look changes; the click handler still checks for empty text.
        if (etContent.text.isNotEmpty()){
            tvPublic.setBackgroundResource(R.drawable.shape_moment_public_s)
        }else{
            tvPublic.setBackgroundResource(R.drawable.shape_moment_public_n)
        }
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }
    override fun onPhoto() {
        // With nothing selected the picker allows nine; otherwise only the slots left, e.g. four
        // chosen leaves five.
        if (dates.isEmpty()){
            showPhotoPickDialog(9)
            return
        }
        if (dates.size >= 9){
            ToastUtil.show(this,"您最多可选择9张图片")
            return
        }
        if (dates[0].isVideo){
            ToastUtil.show(this,"视频不可与图片同时选择")
            return
        }
        showPhotoPickDialog(9 - dates.size)
    }
    override fun onVideo() {
        // Video is allowed on an empty list or in place of an earlier video, since
        // showVideoPickDialog clears dates on success.
        if (dates.isEmpty()) {
            showVideoPickDialog()
            return
        }
        if (!dates[0].isVideo) {
            ToastUtil.show(this, "视频不可与图片同时选择")
            return
        }
        showVideoPickDialog()
    }
    var dates = ArrayList<PublishPicBean>()
    private fun showPhotoPickDialog(number: Int){
        var builder = KdMatisse(this)
        val set = EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF,MimeType.BMP)
        var select = builder.choose(set, true)
            .theme(R.style.Matisse_Zhihu)
            .maxSelectable(number)
            .countable(true)
            .thumbnailScale(0.85f)
        select.forResult(object : PickCallback {
            override fun onSuccess(result: List<String>) {
                // New images are appended, which is why onPhoto passes only the remaining count as
                // maxSelectable.
                rvPhoto.layoutManager = layoutManagerPhoto
                result.forEach() {
                    var bean = PublishPicBean()
                    bean.picPath = it
                    bean.isVideo = false
                    dates.add(bean)
                }
                publishPicAdapter.notifyDataSetChanged()
            }
            override fun onCancel() {
            }
            override fun onPermissonNotGet(isFromSetting: String) {
            }
        })
    }
    private fun showVideoPickDialog(){
        var builder = KdMatisse(this)
        val set = EnumSet.of(MimeType.MP4)
        builder.choose(set, true)
            .theme(R.style.Matisse_Zhihu)
            .thumbnailScale(0.85f)
            .maxSelectable(1)
            .countable(true)
            .forResult(object : PickCallback {
                override fun onSuccess(result: List<String>) {
                    rvPhoto.layoutManager = layoutManagerVideo
                    // Clearing first replaces any earlier video, so the list holds only the new
                    // pick.
                    dates.clear()
                    result.forEach() {
                        var bean = PublishPicBean()
                        bean.isVideo = true
                        bean.picPath = it
                        dates.add(bean)
                    }
                    publishPicAdapter.notifyDataSetChanged()
                }

                // Cancel and permission denial leave dates unchanged.
                override fun onCancel() {

                }

                override fun onPermissonNotGet(isFromSetting: String) {

                }
            })
    }
}
