/*
 * Runs the login screen, where a user signs in with account and password, through a third-party
 * platform, or as a tourist, then moves to TabMenuActivity and finishes. A click opens the loading
 * dialog and starts a request on LoginViewModel or StartViewModel. The results come back through
 * LiveData observers registered in observeLiveData, which copy flags into App, store the login
 * model in UserInfoManager and close the dialog. Third-party login goes through IcedShare.login,
 * whose user-info callback feeds getOauthUserInfo, which checks an identifier and calls
 * openclientlogin. The referer field must be set before thirdPartyLogin runs, because
 * getOauthUserInfo reads it.
 */
package com.calrovel.live.outroom.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.LoginListener
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo
import com.calrovel.live.R
import com.calrovel.live.activity.LoginSendCodeActivity
import com.calrovel.live.activity.mgr.TCLoginMgr
import com.calrovel.live.application.App
import com.calrovel.live.outroom.menu.TabMenuActivity
import com.calrovel.live.outroom.viewmodel.LoginViewModel
import com.calrovel.live.outroom.viewmodel.StartViewModel
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog
import com.tencent.tauth.Tencent
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity<LoginViewModel>(), View.OnClickListener, TextWatcher {


    // Holds the platform tag passed first to openclientlogin. Because it is lateinit, onClick must
    // set it before thirdPartyLogin, or reading it throws UninitializedPropertyAccessException.
    private lateinit var referer: String
    override fun isToolBarEnable(): Boolean = false

    override fun requestLayoutId(): Int = R.layout.activity_login

    override fun initView(view: View?) {
        super.initView(view)

    }

    // Built lazily on first access, which is the tourist observer registration in observeLiveData.
    // ViewModelProviders scopes it to this activity, so later accesses return the same instance.
    private val startViewModel: StartViewModel by lazy {
        ViewModelProviders.of(this).get(StartViewModel::class.java)
    }

    // The success observers set the agent and grab flags on App before updating UserInfoManager,
    // then leave for the main tab screen. The failure observers only close the dialog and show a
    // toast.
    override fun observeLiveData() {
        viewModel.login.observe(this, Observer {
            if (null != it) {
                App.isUnionHost = it.isIsagent
                App.havesendgrab = it.isHavesendgrab

                UserInfoManager.updateLoginModel(it)

                UserInfoManager.getToken()
                LoadingDialog.getInstance().cancelLoadingDialog()
                gotoMain()
            }

        })

        // The tourist result is a wrapper whose data field carries the login model. gotoMain
        // closes the loading dialog that the tourist button opened.
        startViewModel.touristLoginLiveData.observe(this, Observer {
            App.isUnionHost = it.data.isIsagent
            App.havesendgrab = it.data.isHavesendgrab

            UserInfoManager.updateLoginModel(it.data)
            gotoMain()

        })

        viewModel.loginFair.observe(this, Observer {
            if (null != it) {

                LoadingDialog.getInstance().cancelLoadingDialog()
                // A failure message containing "account" is replaced by a fixed prompt asking for
                // a correct account. Any other message is shown as received.
                if (it.contains("account")) {
                    ToastUtils.showToast(applicationContext, "请输入正确的账号!")
                } else {
                    ToastUtils.showToast(applicationContext, it)
                }
            }

        })


        viewModel.openclientlogin.observe(this, Observer {
            if (null != it) {
                App.isUnionHost = it.isIsagent
                App.havesendgrab = it.isHavesendgrab

                UserInfoManager.updateLoginModel(it)

                LoadingDialog.getInstance().cancelLoadingDialog()

                // Same steps as gotoMain, except the dialog is closed before the new activity
                // starts. Assigning to intent replaces this activity's own launch intent.
                intent = Intent(this@LoginActivity, TabMenuActivity::class.java)
                startActivity(intent)
                finish()
            }


        })

        viewModel.openclientloginFair.observe(this, Observer {
            if (null != it) {
                LoadingDialog.getInstance().cancelLoadingDialog()
                if (it.contains("account")) {
                    ToastUtils.showToast(applicationContext, "请输入正确的账号!")
                } else {
                    ToastUtils.showToast(applicationContext, it)
                }
            }

        })


    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_user_login_back -> {
                finish()
            }
            R.id.btn_back -> {
                finish()
            }
            R.id.btn_login -> {
                LoadingDialog.getInstance().showLoadingDialog(this)

                // Trimming with it <= ' ' strips spaces and control characters from both ends, as
                // Java's String.trim does. An empty result is still sent to login.
                val account = etAccount.text.toString().trim { it <= ' ' }
                val pwd = etPwd.text.toString().trim { it <= ' ' }
                viewModel.login(account, pwd)
            }

            R.id.btnWeChat -> {
                LoadingDialog.getInstance().showLoadingDialog(this)
                // Set here so that getOauthUserInfo can read it when the platform later returns
                // user info.
                referer = "weixin"
                thirdPartyLogin(PlatformType.WEIXIN)
            }

            R.id.btnTourist -> {
                LoadingDialog.getInstance().showLoadingDialog(this)
                startViewModel.touristLogin()
            }

            R.id.tvCodeLogin -> {
                startActivity(Intent(this, LoginSendCodeActivity::class.java))
            }
        }
    }

    // The submit background is used only when both fields are non-empty. Whitespace counts as
    // content here, unlike the trimmed values sent on login.
    private fun changeBtnBg(){
        if (etAccount.text.toString()!=""&&etPwd.text.toString()!=""){
            btn_login.setBackgroundResource(R.drawable.account_submit)
        }else{
            btn_login.setBackgroundResource(R.drawable.shape_account_input_bg)
        }
    }
    // Finishing after the start keeps this screen out of the back stack, so going back from
    // TabMenuActivity does not return here.
    private fun gotoMain() {
        intent = Intent(this@LoginActivity, TabMenuActivity::class.java)
        startActivity(intent)

        LoadingDialog.getInstance().cancelLoadingDialog()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clearing the callback on destroy keeps TCLoginMgr from holding or calling into this
        // finished activity.
        TCLoginMgr.getInstance().setTCLoginCallback(null)
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        btn_login.setOnClickListener(this)
        btnWeChat.setOnClickListener(this)
        btnTourist.setOnClickListener(this)
        tvForgetPwd.setOnClickListener(this)
        tvCodeLogin.setOnClickListener(this)
        etAccount.addTextChangedListener(this)
        etPwd.addTextChangedListener(this)

        iv_user_login_back.setOnClickListener(this)
    }

    // An empty sex is filled with a default before sending. portraitURL serves only as a gate: the
    // WEIXIN unionid or the QQ openid must be non-empty, or the dialog closes and nothing is sent.
    // The value actually sent is openid in both cases, with four leading characters dropped for
    // QQ.
    private fun getOauthUserInfo(userInfo: AuthUserInfo, type: PlatformType) {
        if (TextUtils.isEmpty(userInfo.sex)) {
            userInfo.sex = "男"//默认男
        }

        // let only passes userInfo in as it. For any other platform the result is null, which
        // leads to the early return below.
        val portraitURL: String? = userInfo.let {
            when (type) {
                PlatformType.WEIXIN -> {
                    it.unionid
                }

                PlatformType.QQ -> {
                    it.openid
                }
                else -> null
            }
        }

        if (portraitURL.isNullOrEmpty()) {
            LoadingDialog.getInstance().cancelLoadingDialog()
            return
        }

        when (type) {
            PlatformType.WEIXIN -> {
                viewModel.openclientlogin(
                    referer,
                    userInfo.nickname,
                    userInfo.avatar,
                    userInfo.sex,
                    userInfo.openid
                )
            }


            PlatformType.QQ -> {
                val newportraitURL = if (userInfo.openid.length < 4) {
                    //对于地址长度小于4的不需要去掉
                    userInfo.openid
                } else {
                    // For QQ the first four characters of openid are dropped, e.g. a 10-character
                    // value keeps its last 6. Values shorter than 4 are passed whole, since
                    // substring(4) would throw on them; a value of exactly 4 becomes empty.
                    userInfo.openid.substring(4)
                }
                viewModel.openclientlogin(
                    referer,
                    userInfo.nickname,
                    userInfo.avatar,
                    userInfo.sex,
                    newportraitURL
                )
            }
            else -> {}
        }


    }

    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    // Both EditTexts share this watcher, so every edit in either field recomputes the button
    // background.
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        changeBtnBg()
    }

    // The cancel and error callbacks close the loading dialog themselves. onGetUserInfo hands off
    // to getOauthUserInfo, after which either that method's early return or the openclientlogin
    // observers close it.
    private fun thirdPartyLogin(type: PlatformType) {
        if (type === PlatformType.QQ) {
            Tencent.setIsPermissionGranted(true)

        }
        IcedShare.login(this@LoginActivity, type, object : LoginListener() {
            override fun onCancel() {
                super.onCancel()
                // Cancelling shows a short toast. onError closes the dialog without showing
                // errorMsg.
                Toast.makeText(this@LoginActivity, "登录取消", Toast.LENGTH_SHORT).show()
                LoadingDialog.getInstance().cancelLoadingDialog()
            }

            override fun onError(errorMsg: String) {
                super.onError(errorMsg)
                LoadingDialog.getInstance().cancelLoadingDialog()
            }

            override fun onGetUserInfo(userInfo: AuthUserInfo) {
                super.onGetUserInfo(userInfo)
                getOauthUserInfo(userInfo, type)
            }
        })

    }


}
