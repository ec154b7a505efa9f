/*
 * Runs the start screen, where the user logs in by WeChat, as a tourist, or with an account, and
 * each route is blocked until the ivCheck agreement box is selected. initView requests two
 * switches from the view model and starts the background list scrolling. observeLiveData reacts to
 * the replies by showing or hiding the tourist button and deciding whether the box starts
 * selected. A WeChat login runs through IcedShare, and getOauthUserInfo turns the returned profile
 * into an openclientlogin request. A successful login stores the returned model with
 * UserInfoManager and leaves through gotoMain, while error and cancel paths close the loading
 * dialog that onClick opened.
 */
package com.calrovel.live.outroom.start

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo
import com.quararen.ut.AppCache
import com.quararen.ut.SpUtil
import com.calrovel.live.R
import com.calrovel.live.activity.WebActivity
import com.calrovel.live.adapter.SplashAdapter
import com.calrovel.live.application.App
import com.calrovel.live.funaction.HttpFunction
import com.calrovel.live.outroom.login.LoginActivity
import com.calrovel.live.outroom.menu.TabMenuActivity
import com.calrovel.live.outroom.viewmodel.StartViewModel
import com.calrovel.live.utils.SharedPreferencesTool
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.view.ScrollLinearLayoutManager
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.update.UpDataModel
import com.galmeto.update.UpdateHelper
import com.tencent.tauth.Tencent

/**
 * <p>启动页</p>
 */

@Route(path = "/login/start")
class StartActivity : BaseActivity<StartViewModel>(), View.OnClickListener {

    /**
     * Holds the server's userAgreement switch. While it is false, confirming the permission dialog
     * ticks the agreement box automatically; while it is true, the user must tick it by hand.
     */
    private var userAgreementSwitch = false

    /**
     * Set to "weixin" in onClick just before the WeChat login and read by getOauthUserInfo. It
     * must be assigned before that read, because reading an unassigned lateinit property throws.
     */
    private lateinit var referer: String

    var permissionTipAgainDialog: PermissionTipAgainDialog? = null//权限弹窗
    /**
     * Created on first use by showInfoToast and reused after that, so the same dialog instance is
     * shown each time.
     */
    private var permissionTipDialog: PermissionTipDialog? = null

    /**
     * Called when the user confirms the permission dialog. With the switch off, the box is
     * selected for the user. With the switch on and the box still clear, the code only shows a
     * toast asking the user to tick it.
     */
    fun agreeUserAgreement()
    {
        if(!userAgreementSwitch)
        {
            findViewById<ImageView>(R.id.ivCheck).isSelected = true
        }
        else
        {
            if(!findViewById<ImageView>(R.id.ivCheck).isSelected)
            {
                val toast = Toast.makeText(this, "需手动勾选用户协议和隐私声明", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    //第三方登录获取到用户信息
    private fun getOauthUserInfo(userInfo: AuthUserInfo, platform: PlatformType) {
        // When sex is empty, it is given a fixed value before the request below passes it on.
        if (TextUtils.isEmpty(userInfo.sex)) {
            userInfo.sex = "男"
        }
        // The emptiness check uses unionid for WEIXIN and openid for QQ. Any other platform leaves
        // this empty, so it stops at the return below.
        var openId = ""
        when (platform) {
            PlatformType.WEIXIN -> {
                openId = userInfo.unionid?:""
            }
            PlatformType.QQ -> {
                openId = userInfo.openid?:""
            }
            else -> {
            }
        }
        // openId为空
        if (openId.isEmpty()) {
            // The dialog was opened in onClick, so it must be closed here because no request
            // follows.
            LoadingDialog.getInstance().cancelLoadingDialog()
            return
        }
        when (platform) {
            PlatformType.WEIXIN -> {
                // This request sends openid, even though the emptiness check above tested unionid.
                viewModel.openclientlogin(
                        referer,
                        userInfo.nickname,
                        userInfo.avatar,
                        userInfo.sex,
                        userInfo.openid
                )
            }
            PlatformType.QQ -> {
                var cgdbyTempId = userInfo.openid
                // The QQ branch drops the first four characters of openid before sending it. For
                // example, "abcd1234" becomes "1234", and a value of exactly four characters
                // becomes "". The WeChat branch sends openid unchanged.
                if (cgdbyTempId!!.length >= 4) {
                    cgdbyTempId = cgdbyTempId.substring(4)
                }
                viewModel.openclientlogin(
                        referer,
                        userInfo.nickname,
                        userInfo.avatar,
                        userInfo.sex,
                        cgdbyTempId
                )
            }
            else -> {
            }
        }
    }

    private fun gotoMain() {
        // Assigns the activity's own intent property before starting the next screen.
        intent = Intent(this@StartActivity, TabMenuActivity::class.java)
        startActivity(intent)
        LoadingDialog.getInstance().cancelLoadingDialog()
        // Finishing removes the start screen, so pressing back from TabMenuActivity does not come
        // back here.
        finish()
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)

        // Both requests are asynchronous. The tourist button's visibility and userAgreementSwitch
        // stay at their layout and field defaults until the observers in observeLiveData receive
        // switch data.
        viewModel.switchs("touristlogin")
        viewModel.switchs("userAgreement")
        // Reads a stored long filed under the current user id's string and the key "timerCount".
        App.roomalrWatchTime = SharedPreferencesTool.getLongValue(this, UserInfoManager.getUserIdtoString(), "timerCount")
        initBuildTypeTip()

        findViewById<RecyclerView>(R.id.rv_background).layoutManager = ScrollLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_background).adapter = SplashAdapter(this)
        //背景列表滚向远处位置
        findViewById<RecyclerView>(R.id.rv_background).smoothScrollToPosition(1000)
    }

    private fun showInfoToast() {
        if (permissionTipDialog == null) {
            permissionTipDialog = PermissionTipDialog.newInstance()
        }
        // The isAdded check stops the dialog from being shown a second time while it is already
        // attached. The !! holds because the dialog was assigned just above.
        if (!permissionTipDialog?.isAdded!!) {
            permissionTipDialog?.show(supportFragmentManager, "permissionTipDialog")
            permissionTipDialog?.setOnClickConfirmListener(object : PermissionTipDialog.OnClickConfirmListener {
                override fun onConfirm() {
                    agreeUserAgreement()
                }
                override fun onCancel() {}
            })
        }
    }

    override fun observeLiveData() {
        viewModel.getVersion.observe(this, Observer<CommonParseModel<UpDataModel>> {
            if (it != null && HttpFunction.isSuc(it.code.toString())) {
                // Starts the update check only when the version reply has a success code. Its data
                // is handed on unchanged.
                UpdateHelper().startCheck(this, it.data, null)
            }
        })

        (viewModel as StartViewModel).oneKeyLogin.observe(this, Observer {
            if (it != null) {
                if (HttpFunction.isSuc(it.code.toString())) {
                    // On success, the grab flag and the login model are stored before gotoMain, so
                    // the next screen sees them. On failure, the server message is shown and
                    // loading stops.
                    App.havesendgrab = it.data.isHavesendgrab()
                    UserInfoManager.updateLoginModel(it!!.data)
                    gotoMain()
                } else {
                    ToastUtils.showToast(applicationContext, it?.message)
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }
            }
        })

        viewModel.openclientlogin.observe(this, Observer {
            if (it != null) {
                if (HttpFunction.isSuc(it.code.toString())) {
                    App.isUnionHost = it.data.isIsagent
                    App.havesendgrab = it.data.isHavesendgrab()
                    UserInfoManager.updateLoginModel(it!!.data)
                    gotoMain()
                } else {
                    LoadingDialog.getInstance().cancelLoadingDialog()
                    // Any failure message containing "account" is replaced by a fixed prompt. For
                    // example, "account not found" becomes that prompt, while other messages are
                    // shown as they are.
                    if (it.message.contains("account")) {
                        ToastUtils.showToast(applicationContext, "请输入正确的账号!")
                    } else {
                        ToastUtils.showToast(applicationContext, it?.message)
                    }
                }
            }
        })

        viewModel.touristLoginLiveData.observe(this@StartActivity, Observer {
            // No success code is checked here, and the !! calls need non-null data, so every value
            // this LiveData emits is handled as a successful tourist login.
            App.isUnionHost = it!!.data.isIsagent
            App.havesendgrab = it!!.data.isHavesendgrab
            UserInfoManager.updateLoginModel(it!!.data)
            gotoMain()

        })

        viewModel.touristLoginSwitchLiveData.observe(this@StartActivity, Observer {
            if (it!!.data.isSwitchs) {
                findViewById<RelativeLayout>(R.id.btnTourist).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.btnTourist).visibility = View.GONE
            }
        })

        viewModel.userAgreementSwitchLiveData.observe(this@StartActivity, Observer {
            userAgreementSwitch = it!!.data.isSwitchs
            // The box is preselected only when the switch is off and PermissionState holds
            // PermissionInfoConfirm = true. For example, switch off with no stored flag gives the
            // toast when the box is clear, and switch on gives the toast whatever the flag says,
            // unless the box is already ticked.
            if (!userAgreementSwitch && SpUtil.getInstance("PermissionState").getBooleanValue("PermissionInfoConfirm", false)) {
                findViewById<ImageView>(R.id.ivCheck).isSelected = true
            } else {
                if (!findViewById<ImageView>(R.id.ivCheck).isSelected) {
                    val toast = Toast.makeText(this, "需手动勾选用户协议和隐私声明", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
        })

        (viewModel as StartViewModel).showToastLiveData
                .observe(this@StartActivity, Observer {
                    //加载框取消
                    LoadingDialog.getInstance().cancelLoadingDialog()
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // QQ results are passed to IcedShare's handler to finish that login. For other platforms,
        // only a cancelled result is acted on, by hiding the loading dialog.
        if (IcedShare.platform == PlatformType.QQ) {
            IcedShare.handler?.onActivityResult(this, data,
                    requestCode, resultCode)
        } else {
            if (resultCode == Activity.RESULT_CANCELED) {
                hideLoadDialog()
            }
        }
    }

    //第三方登录
    private fun thirdPartyLogin(platform: PlatformType) {
        if (platform == PlatformType.QQ) {
            // For QQ, a new Tencent instance is created and logged out before IcedShare.login
            // starts.
            Tencent.setIsPermissionGranted(true)
            val tencent =
                    Tencent.createInstance("YOUR_QQ_APP_ID", this)
            tencent.logout(this)
        }
        // onGetUserInfo carries the profile into getOauthUserInfo together with the platform
        // captured here. onError and onCancel only close the loading dialog, and onCancel also
        // shows a toast.
        IcedShare.login(this, platform,object : LoginListener() {
            override fun onGetUserInfo(userInfo: AuthUserInfo) {
                super.onGetUserInfo(userInfo)
                getOauthUserInfo(userInfo, platform)
            }

            override fun onError(errorMsg: String) {
                super.onError(errorMsg)
                LoadingDialog.getInstance().cancelLoadingDialog()
            }

            override fun onCancel() {
                super.onCancel()
                Toast.makeText(this@StartActivity, "登录取消", Toast.LENGTH_SHORT).show()
                LoadingDialog.getInstance().cancelLoadingDialog()
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnWeChat -> {
                // The loading dialog opens and referer is set before the login starts, because
                // getOauthUserInfo reads referer later from the callback.
                if (findViewById<ImageView>(R.id.ivCheck).isSelected) {
                    LoadingDialog.getInstance().showLoadingDialog(this)
                    referer = "weixin"
                    thirdPartyLogin(PlatformType.WEIXIN)
                } else {
                    showInfoToast()
                }
            }

            R.id.btnTourist -> {
                if (findViewById<ImageView>(R.id.ivCheck).isSelected) {
                    LoadingDialog.getInstance().showLoadingDialog(this)
                    // The result arrives on touristLoginLiveData, whose observer calls gotoMain.
                    viewModel.touristLogin()
                } else {
                    showInfoToast()
                }
            }

            R.id.btn_user_agreement -> {
                val model = WebTransportModel()
                // The address is the configured agreement URL plus "?tune=" and the channel from
                // ChannelUtil.
                val url = (WebUrlConfig.lanprotocolsc
                        +"?tune="
                        +ChannelUtil.getChannel(AppCache.getContext()))
                model.url =url
                model.title = "用户协议"
                if (url.isNotEmpty()) {
                    val intent = Intent().setClass(this, WebActivity::class.java)
                    val bundle = Bundle()
                    // WebActivity receives the model as a Serializable under the key "msgBanner".
                    bundle.putSerializable("msgBanner", model)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }

            R.id.btn_user_private -> {
                val model = WebTransportModel()
                // Built the same way as the agreement link, but from the privacy URL and with a
                // different title.
                val url = (WebUrlConfig.privacysc
                        +"?tune="
                        +ChannelUtil.getChannel(AppCache.getContext()))
                model.url = url
                model.title = "隐私声明"
                if (url.isNotEmpty()) {
                    val intent = Intent().setClass(this, WebActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("msgBanner", model)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }

            R.id.ivCheck -> {
                // Tapping the box flips its selected state. Every login route reads this state as
                // the user's consent.
                findViewById<ImageView>(R.id.ivCheck).isSelected = !findViewById<ImageView>(R.id.ivCheck).isSelected
            }

            R.id.tv_account_login -> {
                if(findViewById<ImageView>(R.id.ivCheck).isSelected)
                {
                    // Account login opens LoginActivity without finishing this screen, so back
                    // returns here.
                    startActivity(Intent(this, LoginActivity::class.java))
                }
                else
                {
                    showInfoToast()
                }
            }

            R.id.tvSwitchBuild -> {
                // Writes 0 to gameBee and gameEggy in the LOCALGAME store.
                SharedPreferencesTool.putValue(this, "LOCALGAME", "gameBee", 0)
                SharedPreferencesTool.putValue(this, "LOCALGAME", "gameEggy", 0)
            }
        }
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // This activity is the listener for every view registered here, and onClick chooses the
        // action by view id.
        findViewById<RelativeLayout>(R.id.btnTourist).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.btnWeChat).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_user_agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_user_private).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSwitchBuild).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivCheck).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_user_agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_user_private).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSwitchBuild).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_account_login).setOnClickListener(this)
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_start
    }

    /**
     * Returning false asks BaseActivity not to show its toolbar on this screen.
     */
    override fun isToolBarEnable(): Boolean {
        return false
    }

    private fun initBuildTypeTip() {
    }

}
