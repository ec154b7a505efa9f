/*
 * Sets up process-wide state when the app process starts. attachBaseContext installs MultiDex
 * before any other code runs. onCreate then publishes the application as a static Context, reads
 * the channel and initialises caches, user data, lifecycle tracking and routing in a fixed order.
 */
package com.quararen.base

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.quararen.base.helper.UserInfoManager
import com.quararen.cache.CacheManager
import com.quararen.cache.MMKVUtils
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.constans.Constants
import com.quararen.ut.constans.FileConstants
import com.quararen.ut.helper.ActivityManager
import com.quararen.ut.helper.AppLifecycleHandler

abstract class BaseApplication : Application() {

    companion object {
        /**
         * Stays unset until onCreate runs, so reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mContext: Context
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs before onCreate so that classes in secondary dex files can be loaded by the startup
        // code below.
        MultiDex.install(base)
    }

    override fun onCreate() {
        super.onCreate()
        mContext = this

        // The channel has to be stored before PRouter.init at the end, which receives the same
        // value.
        Constants.channel = AppUtil.getChannel(this)
        AppCache.init(this)
        FileConstants.init(this)
        UserInfoManager.load()
        CacheManager.init(MMKVUtils.mmkv("audio_living"))
        AppLifecycleHandler.init(this)
        ActivityManager.getInstance().register(this)
        PRouter.init(this,Constants.channel)
    }

}
