package com.galmeto.base

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.config.AppHttpConfig
import com.quararen.renovace2.Renovace
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * The app's Application base: HTTP through AppHttpConfig from the start; the SDKs (share, router,
 * toast and the app's own in initSDKOnMainProcess) once the user has agreed to the privacy terms.
 */
abstract class BaseApplication : com.quararen.base.BaseApplication() {

    companion object {
        private lateinit var instance: BaseApplication

        fun getInstance(): BaseApplication = instance

        fun getAppId(): Int = instance.getAppId()

        fun getChanic(): String = instance.getChanic()
    }

    abstract fun getChanic(): String

    abstract fun getAppId(): Int

    abstract fun initSDKOnMainProcess()

    override fun onCreate() {
        super.onCreate()
        instance = this
        Renovace.init(this, AppHttpConfig::class.java, BuildConfig.DEBUG)
    }

    /** Registers the app with WeChat for sharing and sign-in. */
    fun initUShare(application: Application) {
        WXAPIFactory.createWXAPI(application, BuildConfig.wxAppId, true).registerApp(BuildConfig.wxAppId)
    }

    fun initRouter(application: Application) {
        ARouter.init(application)
    }

    /** ToastUtil shows through AppCache's context, which onCreate has set: nothing more to set up. */
    fun initToast() {}
}
