/*
 * Produces a device identifier: a previously saved one, the MD5 of the MDID SDK's OAID plus a
 * salt, or a UUIDUtils fallback. init must run first; it stores the salt, application context and
 * listener, then either returns the saved id at once or starts the SDK on Android Q and above. The
 * SDK answer arrives in OnSupport, while a 500 ms handler message delivers the fallback if the SDK
 * has not answered. Each path ends in onFree, which clears the listener and context so a later
 * path delivers nothing to it. oaid holds the result for getUniqueId.
 */
package com.tortenex.deviceunique

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.tortenex.deviceunique.interfaces.IgetUUIDListener
import com.tortenex.deviceunique.utils.Encryption
import com.tortenex.deviceunique.utils.FileUtil
import kotlin.jvm.JvmStatic

/**
 * 获取OAID
 */
@SuppressLint("StaticFieldLeak")

class OAIDHelper {

    /**
     * The companion itself is the IIdentifierListener passed to MdidSdkHelper.InitSdk, so
     * OnSupport here receives the SDK's answer.
     */
    companion object : IIdentifierListener {
        var instance: OAIDHelper? = null
            get() {
                if (field == null) {
                    field = OAIDHelper()
                }
                return field
            }
        private var listener: IgetUUIDListener? = null
        private var salt = ""
        private var appContext:Context? = null
        @Volatile
        var oaid:String = ""

        /**
         * Created without a Looper argument, so it uses the looper of the thread that first loads
         * the companion; what 10000 is the timeout message.
         */
        private val handler =  Handler(Handler.Callback {
            if(it.what == 10000){
                //超时 OAID取不到值，取UUID来生成oaid
                setUUIDCallBack(appContext)
            }
            false
        })

        @get:Synchronized
        val instance2: OAIDHelper
            get() = instance ?: throw NullPointerException()

        @JvmStatic
        fun getUniqueId(context: Context, salt: String): String {
            // Before init has delivered an id, this falls back to the saved file and then to
            // UUIDUtils with the given salt.
            if(TextUtils.isEmpty(oaid)){
                var uuid = FileUtil.getUUID(context.applicationContext, salt)
                return if(!TextUtils.isEmpty(uuid)) uuid
                else{
                    UUIDUtils.getUniqueID(context.applicationContext, salt)
                }
            }else{
                return oaid
            }

        }

        @JvmStatic
        fun init(context: Context, listener: IgetUUIDListener, salt: String, ){
            this.salt =salt
            appContext=context.applicationContext
            this.listener = listener
            val uuid: String = FileUtil.getUUID(context.applicationContext, salt)
            if(TextUtils.isEmpty(uuid)){
                initSdkInternal(context.applicationContext)
            }else{
                // A saved id skips the SDK entirely and is delivered synchronously.
                oaid = uuid
                Log.d("device-->", "init $oaid")
                listener.returnUUID(uuid)
                onFree()
            }
        }

        @Synchronized
        @JvmStatic
        private fun setUUIDCallBack(context: Context?){
            // Runs at most once per init, because onFree clears the listener. A later timeout or
            // fallback call changes nothing.
            if (listener == null) return
            // Unlike OnSupport, this path does not write the id with FileUtil.saveUUID.
            oaid = UUIDUtils.getUniqueID(context, salt)
            listener?.apply {
                Log.d("device-->", "setUUIDCallBack $oaid")
                returnUUID(oaid)
                onFree()
            }
            handler.removeMessages(10000)
        }


        @JvmStatic
        private fun initSdkInternal(context: Context?): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val s: String
                val result =
                    MdidSdkHelper.InitSdk(context, true, this)
                when (result) {
                    1008614 -> {
                        Log.d("getDeviceIds ", "start")
                        // Per the message below, the result arrives later in OnSupport, possibly
                        // on a worker thread, so a 500 ms timeout is started for the fallback.
                        handler.sendEmptyMessageDelayed(10000,500)
                        s = "获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程"
                    }
                    1008611 -> s = "不支持的设备厂商"
                    1008612 -> s = "不支持的设备"
                    1008613 -> s = "加载配置文件出错"
                    1008615 -> s = "反射调用出错"
                    else -> s = "其他错误请联系管理员！"
                }
                // 非异步返回时直接用UUID
                if(result != 1008614){
                    setUUIDCallBack(context)
                }
                Log.e("OAIDHelper", "return value:$s")
                result
            } else {
                //Android 10以下不支持
                setUUIDCallBack(context)
                -1
            }
        }

        @Synchronized
        @JvmStatic
        fun onFree(){
            // After this, setUUIDCallBack returns at its listener check and OnSupport returns at
            // its appContext check.
            Log.e("TAG22", "onFree")
            listener = null
            appContext = null
        }

        @Synchronized
        override fun OnSupport(isSupport: Boolean, idSupplier: IdSupplier?) {

            //idSupplier为null，则说明sdk内部发生严重异常
            if(null == idSupplier){
                return
            }
            // The timeout may already have delivered the fallback and released the context.
            val context = appContext ?: return
            val supplierOAID = idSupplier.getOAID().toString()
            if(UUIDUtils.matchScore(supplierOAID, "0000") <= 5 && !TextUtils.isEmpty(supplierOAID)){
                Log.d("device-->", "OnSupport $supplierOAID")
                // The accepted OAID is stored hashed with the salt, never in raw form.
                oaid = Encryption.md5(supplierOAID + salt)
            }else{
                oaid = UUIDUtils.getUniqueID(context, salt)
                Log.d("device-->", "getUniqueID $oaid")
            }
            Log.d("getDeviceIds ", oaid)
            Log.d("device-->", "oaid $oaid")
            // Saving here lets the next init find the id through FileUtil.getUUID and skip the
            // SDK.
            FileUtil.saveUUID(context, oaid)
            // The listener and id are copied before onFree clears them. The call is posted to the
            // main looper because this callback may run on a worker thread.
            val callback = listener
            val id = oaid
            handler.removeMessages(10000)
            onFree()
            Handler(context.mainLooper).post(Runnable {
                callback?.returnUUID(id)
            })
        }

    }


}
