/*
 * Runs the launch screen. Once the stored consent flag is set, or the user accepts the consent
 * dialog, it initializes the app-wide SDKs and asks the view model to fetch config, then waits for
 * two results. The boot-image result sets hasBootImg and the login result sets hasLogin, and
 * checkAdImg acts only when both have arrived, either starting a countdown over the boot image or
 * routing on at once. When the countdown finishes, checkIsLoginSuccess opens the main tabs if
 * login succeeded and the start screen otherwise, then finishes this activity. A config error
 * starts a remote host lookup, whose callbacks either set a new host and refetch config or fall
 * back to auto-login.
 */
package com.calrovel.live.outroom.start

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.tortenex.deviceunique.OAIDHelper
import com.tortenex.deviceunique.interfaces.IgetUUIDListener
import com.tortenex.spider.SpiderBuilder
import com.tortenex.spider.SpiderDoc
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.quararen.base.cons.SPConstant
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.SpUtil
import com.quararen.ut.constans.Constants
import com.quararen.ut.helper.ActivityManager
import com.quararen.ut.helper.AppLifecycleHandler
import com.calrovel.live.R
import com.calrovel.live.activity.WebActivity
import com.calrovel.live.outroom.menu.TabMenuActivity
import com.calrovel.live.outroom.viewmodel.StartViewModel
import com.calrovel.live.utils.SharedPreferencesTool
import com.calrovel.live.view.CountDownView
import com.galmeto.base.BaseActivity
import com.galmeto.base.BaseApplication
import com.galmeto.base.bean.BootModel
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.config.SavaLogConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.CrashHandler
import com.galmeto.base.widget.LoadingDialog

@Route(path = "/login/login")
@NBSInstrumented
class LaunchActivity : BaseActivity<StartViewModel>(), SpiderBuilder.SpiderCallback {

    /**
     * Set to true only by a true login result and never reset here, so a later false result cannot
     * undo an earlier success.
     */
    private var isLoginSuccess = false
    /**
     * This flag and hasBootImg are the two gates checkAdImg waits on. Each turns true on the first
     * emission of its LiveData, in whichever order they arrive.
     */
    private var hasLogin = false
    internal var hasBootImg = false
    /**
     * Holds the boot data only when it carried a non-empty image. Null means there is no ad, so
     * checkAdImg skips the countdown.
     */
    internal var bootModel: BootModel? = null
    private var permissionTipDialog: PermissionTipDialog? = null
    /**
     * Lets only the first successful lookup in onSuccess set the host and refetch config.
     */
    private var isSpider = false
    /**
     * Makes initSDK run its body at most once per activity instance, although both the consent
     * path and the stored-flag path call it.
     */
    private var isInit = false
    internal var permissionTipAgainDialog: PermissionTipAgainDialog? = null

    override fun requestLayoutId(): Int {
        return R.layout.activity_launch
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // A launcher MAIN start on an activity that is not its task's root means the app is
        // already running underneath. Finishing here returns the user to that task instead of
        // restarting the launch flow.
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null) {
                val action = intent.action
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                    return
                }
            }
        }

        hideToolbar()
        val channel = ChannelUtil.getChannel(AppCache.getContext())

        val versionCode = AppUtil.getVersionCode(AppCache.getContext())

        // The listener stores only a non-empty UUID in the server-config preferences. The last
        // argument joins channel, version code and app id as text, so channel "a", code 5 and id
        // "x" give "a5x".
        OAIDHelper.init(applicationContext, IgetUUIDListener { uuid ->
            //获取到了UUID将UUID存入你自己的存储中
            if (!TextUtils.isEmpty(uuid)) {
                SpUtil.get(SPConstant.Config.serverConfigName)
                    .put(
                        SPConstant.Config.uuid,
                        uuid
                    )
            }
        }, channel + versionCode + BaseApplication.getAppId())


        // The flag is read with a default of false, so on first run the consent dialog shows, and
        // SDK init and fetching wait for it. Once the flag is true, both start at once.
        if (!SharedPreferencesTool.getBooleanValue(
                this,
                "cleannet",
                "cleannetread",
                false
            )
        ) {
            showInfoToast()
        } else {
            initSDK()
            viewModel.startFetch()
        }

        // Only the end of the countdown moves on from the ad; checkAdImg merely starts it.
        findViewById<CountDownView>(R.id.cdv_time).setAddCountDownListener(object :
            CountDownView.OnCountDownFinishListener {
            override fun countDownFinished() {
                checkIsLoginSuccess()
            }
        })
        findViewById<TextView>(R.id.iv_skip_imgs).setOnClickListener {
            findViewById<CountDownView>(R.id.cdv_time).stopCountDown()
        }
    }


    /**
     * Called from both observers, it does nothing until both flags are true, so the second result
     * to arrive decides what happens. With boot data it reveals the countdown and skip label;
     * without boot data it routes straight away.
     */
    internal fun checkAdImg() {
        if (hasBootImg && hasLogin) {
            if (bootModel != null) {
                findViewById<View>(R.id.cdv_time).visibility = View.VISIBLE
                findViewById<TextView>(R.id.iv_skip_imgs).visibility = View.VISIBLE
                findViewById<CountDownView>(R.id.cdv_time).startCountDown()
            } else {
                checkIsLoginSuccess()
            }
        }
    }

    /**
     * The loading dialog is shown only on the main path. gotoMain and gotoLogin both cancel it
     * before finishing.
     */
    private fun checkIsLoginSuccess() {
        if (isLoginSuccess) {
            LoadingDialog.getInstance().showLoadingDialog(this)
            gotoMain()
        } else {
            gotoLogin()
        }
        findViewById<TextView>(R.id.iv_skip_imgs).visibility = View.GONE
        findViewById<CountDownView>(R.id.cdv_time).visibility = View.GONE
    }

    /**
     * The package name with its dots removed, so com.a.b becomes comab. It is passed as the lookup
     * key.
     */
    private val spiderKey: String
        get() {
            val packageName = AppCache.getContext().packageName
            return packageName.replace(".", "")
        }

    private fun gotoLogin() {
        intent = Intent(this, StartActivity::class.java)
        startActivity(intent)
        LoadingDialog.getInstance().cancelLoadingDialog()
        // Finishing removes the launch screen, so Back from the next screen does not return here.
        finish()
    }

    private fun gotoMain() {
        intent = Intent(this, TabMenuActivity::class.java)
        startActivity(intent)
        LoadingDialog.getInstance().cancelLoadingDialog()
        finish()
    }

    private fun showInfoToast() {
        // The dialog is created lazily and shown only when not already added, so repeated calls do
        // not stack copies.
        if (permissionTipDialog == null) {
            permissionTipDialog = PermissionTipDialog.newInstance()
        }
        val isAdd = permissionTipDialog?.isAdded
        if (!isAdd!!) {
            permissionTipDialog?.show(supportFragmentManager, "permissionTipDialog")
            permissionTipDialog?.setOnClickConfirmListener(object : PermissionTipDialog.OnClickConfirmListener {
                override fun onConfirm() {
                    initSDK()
                    viewModel.startFetch()
                }

                // 不同意 asks once more: agreeing there goes on as 同意 does.
                override fun onCancel() {
                    // Each cancel builds a fresh second dialog. Its confirm stores the flag as
                    // true, so later launches skip both dialogs and go straight to init and fetch.
                    permissionTipAgainDialog = PermissionTipAgainDialog.newInstance()
                    permissionTipAgainDialog?.setOnClickConfirmListener {
                        SharedPreferencesTool.putValue(this@LaunchActivity, "cleannet", "cleannetread", true)
                        onConfirm()
                    }
                    permissionTipAgainDialog?.show(supportFragmentManager, "permissionTipAgainDialog")
                }
            })
        }
    }

    private fun spiderData() {
        // This activity is the callback, so the result arrives in onSuccess or onError below.
        SpiderBuilder().timeout(3000)
            .key(spiderKey)
            .callback(this)
            .url("https://config.example/spider/README.md").start()
    }


    /**
     * Both consent paths call this before startFetch, so the app-wide helpers are ready before any
     * config or login work.
     */
    fun initSDK() {
        if (!isInit) {
            Constants.appInfo = AppUtil.getAppInfo(this)
            UserInfoManager.init()
            AppLifecycleHandler.register(application)
            ActivityManager.getInstance().init(application)
            BaseApplication.getInstance().initUShare(application)
            BaseApplication.getInstance().initRouter(application)
            BaseApplication.getInstance().initToast()
            BaseApplication.getInstance().initSDKOnMainProcess()
            ImageLoader.init(this@LaunchActivity)
            EnvironmentConfig.init(application)
            CrashHandler.getInstance().init(applicationContext)
            LogUtil.init(SavaLogConfig())
            ImageLoader.init(application)
        }
        isInit = true
    }

    override fun observeLiveData() {
        viewModel.bootImgLiveData.observe(this, Observer { model ->
            if (model != null) {
                hasBootImg = true
                // A boot result with an empty image still sets hasBootImg but leaves bootModel
                // null, so checkAdImg routes on without a countdown.
                if (!TextUtils.isEmpty(model.data.getImg())) {
                    bootModel = model.data
                    findViewById<ImageView>(R.id.welcome).visibility = View.VISIBLE
                    ImageLoader.with(this@LaunchActivity)
                        .load(model.data.getImg()).into(findViewById<ImageView>(R.id.welcome))

                    if (model.data.getHref().isNotEmpty()) {
                        // A tap opens the link in a web page, with the url and title bundled under
                        // msgBanner. The launch flow keeps running underneath.
                        findViewById<ImageView>(R.id.welcome).setOnClickListener(View.OnClickListener {
                            val webModel = WebTransportModel()
                            webModel.url = model.data.getHref()
                            webModel.title = model.data.getTitle()
                            intent = Intent(this@LaunchActivity, WebActivity::class.java)
                            val bundle = Bundle()
                            bundle.putSerializable("msgBanner", webModel)
                            intent.putExtras(bundle)
                            startActivity(intent)
                        })
                    }
                }
            }
            // Runs even for a null model, but hasBootImg is still false then, so nothing happens
            // until a real result arrives.
            checkAdImg()
        })

        viewModel.loginModelLiveData.observe(this, Observer { model ->
            hasLogin = true
            model?.let {
                if (it) isLoginSuccess = it
                checkAdImg()
            }
        })

        viewModel.getConfigErrorLiveData.observe(this, Observer {
            LogUtil.d("MAY--getConfigErrorLiveData")
            // A config error falls back to the remote host lookup, which ends in onSuccess or
            // onError.
            spiderData()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.d("MAY--LaunchActivity  onDestroy")
    }

    override fun onError(e: Exception?) {
        // Auto-login is tried only when a saved user exists. Otherwise nothing changes, and the
        // screen stays waiting.
        if (UserInfoManager.getUserInfo() != null) {
            LogUtil.d("MAY--Spider onError")
            viewModel.autoLogin()
        }
    }

    override fun onSuccess(host: String?, doc: SpiderDoc?) {
        // Only the first success sets the host and refetches config. Later successes just keep
        // isSpider true.
        if (!isSpider) {
            EnvironmentConfig.HOST_CONFIG = host
            viewModel.getHostConfig()
            LogUtil.d("MAY--Spider onSuccess")
        }
        isSpider = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This and the lifecycle overrides below only wrap the base calls with tracing hooks, in
        // begin/super/end order.
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()

    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
