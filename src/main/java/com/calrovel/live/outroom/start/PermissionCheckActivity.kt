/*
 * Shows a privacy-permission screen with three rows that open web pages explaining camera,
 * microphone and album use, and three status labels that open the system app-details settings.
 * Each time the activity resumes, it rechecks the camera, audio and external-storage read
 * permissions and writes "已开启" or "未开启" into the matching label. This refreshes the state after
 * the user returns from settings. setViewData wires all six TextViews to onClick, which dispatches
 * by view id.
 */
package com.calrovel.live.outroom.start

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.PermissionChecker

import com.quararen.ut.AppCache
import com.calrovel.live.activity.WebActivity
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.utils.ChannelUtil

import com.calrovel.live.R
import kotlinx.android.synthetic.main.activity_permission_check.*

class PermissionCheckActivity:SimpleBaseActivity(), View.OnClickListener{


    override fun requestLayoutId(): Int {
        return com.calrovel.live.R.layout.activity_permission_check
    }

    // Registers this activity as the click listener for all six rows; onClick dispatches on these
    // same ids.
    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("隐私权限设置")
        findViewById<TextView>(com.calrovel.live.R.id.tvCamera).setOnClickListener(this)
        findViewById<TextView>(com.calrovel.live.R.id.tvMic).setOnClickListener(this)
        findViewById<TextView>(com.calrovel.live.R.id.tvAlbum).setOnClickListener(this)
        findViewById<TextView>(com.calrovel.live.R.id.tvOpenCamera).setOnClickListener(this)
        findViewById<TextView>(com.calrovel.live.R.id.tvOpenAlbum).setOnClickListener(this)
        findViewById<TextView>(com.calrovel.live.R.id.tvOpenMic).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // The explanation ids pass a WebUrlConfig address to jumpWebActivity, while all three
        // status ids open the same settings screen rather than requesting a single permission.
        when(view.id)
        {
            R.id.tvCamera->{
                jumpWebActivity(WebUrlConfig.privacyscCamera)
            }
            R.id.tvMic->{
                jumpWebActivity(WebUrlConfig.privacyscMai)
            }
            R.id.tvAlbum->{
                jumpWebActivity(WebUrlConfig.privacyscPhoto)
            }
            R.id.tvOpenCamera->{
                goAppDetailSetting(this)
            }
            R.id.tvOpenAlbum->{
                goAppDetailSetting(this)
            }
            R.id.tvOpenMic->{
                goAppDetailSetting(this)
            }
        }
    }

    override fun onResume() {
        // Runs on every resume, including the return from the settings screen opened by
        // goAppDetailSetting, so changes made there show up.
        super.onResume()
        if(checkPermission(Manifest.permission.CAMERA)) {
            tvOpenCamera.text = "已开启"
        }
        else{
            tvOpenCamera.text = "未开启"
        }

        if(checkPermission(Manifest.permission.RECORD_AUDIO)) {
            tvOpenMic.text = "已开启"
        }else{
            tvOpenMic.text = "未开启"
        }

        // The album label reflects READ_EXTERNAL_STORAGE only.
        if(checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            tvOpenAlbum.text = "已开启"
        }else{
            tvOpenAlbum.text = "未开启"
        }
    }

    /**
     * 检查权限状态
     */
    private fun checkPermission(permission: String):Boolean{
        // Returns true only for PERMISSION_GRANTED, so any denied result from PermissionChecker
        // gives false.
        if (PermissionChecker.checkSelfPermission(this, permission) == PermissionChecker.PERMISSION_GRANTED) {
            return true
        }else{
            return false
        }
    }

    private fun goAppDetailSetting(context: Context) {
        val mIntent = Intent()
        // NEW_TASK lets the intent start from any Context passed in, not only from an Activity.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // On API 9 and above this uses the app-details action with a package URI; otherwise it
        // falls back to the InstalledAppDetails component with the package name as an extra. Both
        // branches target the fixed package "jalvario.shipin.app".
        if (Build.VERSION.SDK_INT >= 9) {
            mIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            mIntent.data = Uri.fromParts("package", "jalvario.shipin.app", null)
        } else if (Build.VERSION.SDK_INT <= 8) {
            mIntent.action = Intent.ACTION_VIEW
            mIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails")
            mIntent.putExtra("com.android.settings.ApplicationPkgName", "jalvario.shipin.app")
        }
        // If no activity can handle the intent, the exception is printed and the click has no
        // visible effect.
        try {
            context.startActivity(mIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun jumpWebActivity(urlStr:String) {
        var webBean = WebTransportModel()
        // Appends the channel as a query parameter, so base U with channel C becomes "U?tune=C".
        webBean.url = urlStr + "?tune="+ ChannelUtil.getChannel(AppCache.getContext())
        webBean.title = "隐私权限详情"
        if(webBean.url.isNotEmpty()) {
            val intent = Intent(this, WebActivity::class.java)
            val bundle = Bundle()
            // The model is passed serialized under the key "msgBanner", and the receiving activity
            // has to read that same key.
            bundle.putSerializable("msgBanner", webBean)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }
}
