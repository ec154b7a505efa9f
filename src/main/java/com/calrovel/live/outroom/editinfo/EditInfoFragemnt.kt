/*
 * Lets the user edit their nickname and signature and change their avatar. Each time the fragment
 * resumes it asks the view model for the profile. The observers then fill the avatar and the
 * review badge, and fill the text fields on the first fetch only. The submit button runs checkName
 * and then checkSign before sending the nickname and signature. Tapping the avatar when no review
 * is pending starts a permission check and then a dialog, and its camera or album callback sends
 * the picked image path to the view model. Later upload results arrive through the other
 * observers.
 */
package com.calrovel.live.outroom.editinfo

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker

import com.fenrinor.mediapicker.PickCallback
import com.fenrinor.mediapicker.Size
import com.quararen.matisse.KdMatisse
import com.calrovel.live.R
import com.calrovel.live.funaction.DialogCallback
import com.calrovel.live.outroom.viewmodel.EditInfoViewModel
import com.calrovel.live.utils.DelHtml
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.RoundImageView

import java.util.regex.Pattern

/**
 * des:编辑用户资料界面
 */
class EditInfoFragemnt : BaseFragment<EditInfoViewModel>(), View.OnClickListener, DialogCallback {
    /**
     * Set by checkName to the nickname with HTML tags removed. updataInfo sends this value, so
     * checkName must run before it is read.
     */
    private var strNickName: String? = null
    /**
     * Refreshed from the login info's age on every profile fetch.
     */
    private var strTime: String? = null

    /**
     * Every permission here must be granted before the avatar dialog opens. All of them are
     * requested in one call.
     */
    private val permissionManifest = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    override fun requestLayoutId() = R.layout.fragment_edit_info

    /**
     * Counts permission requests. After the first request, any later tap while a permission is
     * still missing shows a toast and returns without asking again.
     */
    private var permissionTime: Int = 0

    private var provinceStr: String = ""
    private var cityStr: String = ""
    /**
     * Avatar review status from the last fetch. 0 hides the review badge and lets a tap on the
     * avatar start a change. Any other value shows the badge, and onClick ignores the tap.
     */
    private var avatarstatus: Int = 0
    private var textFieldsFilled = false
    private fun checkAccountMark(account: String): Boolean {
        val pattern = Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5]+\$")
        return Pattern.matches("^[a-zA-Z0-9\\u4e00-\\u9fa5]+\$", account)
    }

    /**
     * Checks run in order and stop at the first one that shows a toast; false blocks the update.
     */
    private fun checkName(): Boolean {
        // Tags are stripped before any check, so the checks and the sent nickname use the same
        // text.
        strNickName = DelHtml.delHTMLTag(requireView().findViewById<EditText>(R.id.nickname).getText().toString())
        if (strNickName!!.indexOf("\ufee9") > 0) {
            ToastUtils.showToast(activity, getString(R.string.tips_illegal_string))
            return false
        }
        val strLen: String = strNickName!!
        // The trim removes every character up to ' ', control characters included, so a name made
        // only of spaces is rejected.
        if (strLen.trim { it <= ' ' }.isEmpty()) {
            ToastUtils.showToast(activity, getString(R.string.tips_nickname_isempty))
            return false
        }
        // find() scans the whole name, so a single listed ASCII or full-width symbol anywhere
        // rejects it.
        val p = Pattern.compile("[`~!@#\$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？√]")
        val m = p.matcher(strNickName!!)
        if (m.find()) {
            ToastUtils.showToast(activity, getString(R.string.tips_illegal_string))
            return false
        }
        // The last check shows its toast but still returns its result instead of returning early.
        var marker = checkAccountMark(strNickName!!)
        if (!marker) {
            ToastUtils.showToast(activity, "昵称只能为汉字，字母和数字")
        }
        return marker
    }

    private fun checkSign(): Boolean {

        val sign = requireView().findViewById<EditText>(R.id.signContent)
        // Counts UTF-16 chars, the same measure as the counter: 50 passes and 51 is blocked.
        if (sign.text.toString().length > 50) {
            ToastUtils.showToast(activity, "签名只能50字以内")
            return false
        }
        return true
    }



    private fun initViews() {
        requireView().findViewById<EditText>(R.id.signContent).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // Updates on every edit, for example 12 chars shows "12/50".
                requireView().findViewById<TextView>(R.id.tvTextNum).setText(String.format("%s/50", s.length))

            }

            override fun afterTextChanged(s: Editable) {


            }
        })
        requireView().findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            updataInfo()
        }
    }

    override fun initData(argments: Bundle?) {
    }

    @SuppressLint("WrongConstant")
    private fun permissionCheck() {
        // Becomes -1 if any listed permission is not granted, because PERMISSION_GRANTED is 0.
        var showPermission = 0
        for (permission in permissionManifest) {
            val results = PermissionChecker.checkSelfPermission(
                requireActivity(),
                permission
            )
            if (results != 0) {
                showPermission = -1
            }
        }
        if (showPermission!= 0) {
            //是否拒绝过相机权限
            if(permissionTime > 0){
                Toast.makeText(requireActivity(),"您已拒绝访问相机权限，未避免频繁访问暂时无法使用改功能，您可在设置中开启权限使用改功能",Toast.LENGTH_SHORT).show()
                return
            }
            // Only the request is made here. The dialog opens on a later tap, once every
            // permission is granted.
            ActivityCompat.requestPermissions(
                requireActivity(), permissionManifest, 1
            )
            permissionTime++
        } else {
           // This fragment is passed as the DialogCallback, and its onCamera and onAlbum open the
           // picker.
           DialogHeadImage().DialogCamear(activity, this)
        }
    }

    override fun initView(rootView: View?) {
        initViews()
    }

    override fun observeLiveData() {
        viewModel.getMultInfo.observe(this) { data ->
            data?.run {
                // The fetched data is stored first; the upload observer below reloads the avatar
                // from UserInfoManager's user info.
                UserInfoManager.updateUserInfoToEdit(data.data)
                avatarstatus = data.data.avatarstatus//获取头像审核进度
                if(avatarstatus == 0){
                    requireView().findViewById<RoundImageView>(R.id.verifyingImg).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvVerifying).visibility = View.GONE
                }else{
                    requireView().findViewById<ImageView>(R.id.verifyingImg).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvVerifying).visibility = View.VISIBLE
                }
                GlideHelper.loadCircleHead(requireView().findViewById(R.id.headImage),data.data.avatar)
                // The !! throws if there is no login info.
                strTime = UserInfoManager.getLoginInfo()!!.age
                // The text fields are filled only on the first fetch, so later refetches keep
                // what the user typed.
                if (!textFieldsFilled) {
                    textFieldsFilled = true
                    requireView().findViewById<EditText>(R.id.nickname).setText(data.data.nickname)

                    requireView().findViewById<EditText>(R.id.signContent).setText(data.data.sign)
                }

            }

        }
        viewModel.uploadAvatarLiveData.observe(this) {
            // Only true reloads the image; false or null leaves it as it is.
            if (it == true)
               GlideHelper.loadCircleHead(requireView().findViewById(R.id.headImage),UserInfoManager.getUserInfo()?.avatar)
        }
        //上传头像审核中
        viewModel.uploadAvatarChecking.observe(this) {
            // Shows the pending image and the badge. avatarstatus is not changed here, and the
            // next fetch updates it.
            if (!TextUtils.isEmpty(it)){
                GlideHelper.loadCircleHead(requireView().findViewById(R.id.headImage),it)
                requireView().findViewById<ImageView>(R.id.verifyingImg).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvVerifying).visibility = View.VISIBLE
            }

        }
        //上传头像审核成功
        viewModel.uploadAvatarChecked.observe(this) {
            // An empty value is ignored. Otherwise the badge is hidden and the approved image is
            // shown.
            if (!TextUtils.isEmpty(it)){
                requireView().findViewById<ImageView>(R.id.verifyingImg).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvVerifying).visibility = View.GONE
                GlideHelper.loadCircleHead(requireView().findViewById(R.id.headImage),it)
            }

        }
    }

    private val callback = object : PickCallback {
        override fun onSuccess(pathList: MutableList<String>) {
            // Only the first picked path is uploaded, and any further paths are ignored.
            viewModel.updateUserInfo(pathList[0])
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null)
            return
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            // Only the avatar layout is handled, and taps are ignored while avatarstatus is
            // non-zero.
            jalvario.shipin.app.R.id.layout_head -> {
                if(avatarstatus == 0)
                  permissionCheck()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the fragment resumes, so the observer refreshes the avatar state from the
        // fetched data.
        viewModel.getMultInfo()

    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // The fragment is the listener, so taps go to onClick above.
        requireView().findViewById<RelativeLayout>(R.id.layout_head).setOnClickListener(this)

    }

    /**
     * Runs the checks; the update is sent only when both pass.
     */
    fun updataInfo(){
        // && skips checkSign when the name fails, so only one toast shows at a time.
        if (checkName() && checkSign())
        viewModel.updateUserInfo(strNickName!!,requireView().findViewById<EditText>(R.id.signContent).text.toString())
    }

    override fun onCamera() {
        // Camera and album share the same Size and callback, so both end in updateUserInfo with
        // the picked path.
        KdMatisse(requireActivity()).openCamera(Size(3, 4), callback)
    }

    override fun onAlbum() {
        KdMatisse(requireActivity()).openAlbum(Size(3, 4), callback)
    }

    /**
     * Needed for DialogCallback, and does nothing here.
     */
    override fun onFamale() {
    }

    /**
     * Needed for DialogCallback, and does nothing here.
     */
    override fun onMalF() {
    }

}
