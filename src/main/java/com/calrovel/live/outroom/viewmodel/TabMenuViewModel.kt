/*
 * Fetches account, room, gift, announcement, switch and version data through TabMenuReposity and
 * StartReposity, and hands each result to a LiveData, an EventBus event or a ConstantCacha field.
 * Most fetch methods post the result on success and post null on failure, so observers must accept
 * null; a few leave failures silent. getUserInfo is the entry point for the private fetches: only
 * its success path starts the gift, noble, announcement and one-time message requests. The game
 * resource methods download a zip into the external cache directory and unpack it with upZipFile.
 * After unpacking they record the pack's version in SharedPreferences under "LOCALGAME".
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.renovace2.request.download.DownloadListener
import com.quararen.renovace2.request.download.DownloadRequest
import com.calrovel.live.utils.SharedPreferencesTool
import com.calrovel.live.application.AppConfig
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.Utility
import com.galmeto.base.bean.ActiveModel
import com.galmeto.base.bean.AuthInfoModel
import com.galmeto.base.bean.AvRoomModel
import com.galmeto.base.bean.GiftListModel
import com.galmeto.base.bean.InviteCodeBean
import com.galmeto.base.bean.NobModel
import com.galmeto.base.bean.ResourcesModel
import com.galmeto.base.bean.SelfUidModel
import com.galmeto.base.bean.SwitchModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.constants.ConstantEvent
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.ext.appContext
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.msg.EventMessage
import com.galmeto.base.service.StartReposity
import com.galmeto.base.service.TabMenuReposity
import com.galmeto.update.UpDataModel
import org.greenrobot.eventbus.EventBus
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.Enumeration
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

class TabMenuViewModel(application: Application) : BaseViewModel(application) {
    //是否隐藏首页
    val hideHome : MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    //获取启动页资源
    var resourcesLiveData = MutableLiveData<ResourcesModel>()

    /**
     * 贵族状态
     */
    val gainNobState: MutableLiveData<CommonParseModel<NobModel>> by lazy {
        MutableLiveData<CommonParseModel<NobModel>>()
    }

    /**
     * Private and started only from getUserInfo's success path, so it runs only once the user info
     * request has succeeded.
     */
    @SuppressLint("CheckResult")
    private fun gainNobState() {
        getRepo(TabMenuReposity::class.java)
            .gainNobState(uid = UserInfoManager.getUserIdtoString())
            .subscribe({
                gainNobState.postValue(it)
            }, {
                // A failure posts null rather than keeping the last value, so an observer sees
                // failure as a null emission.
                gainNobState.postValue(null)
                it.printStackTrace()
            })
    }

    /**
     * 公告
     */
    val getAnnounce: MutableLiveData<CommonListResult<String>> by lazy {
        MutableLiveData<CommonListResult<String>>()
    }

    @SuppressLint("CheckResult")
    private fun getAnnounce() {
        getRepo(TabMenuReposity::class.java)
            .getAnnounce(uid = UserInfoManager.getUserIdtoString())
            .subscribe({
                getAnnounce.postValue(it)
            }, {
                getAnnounce.postValue(null)
                it.printStackTrace()
            })
    }

    /**
     * 获取礼物列表
     */
    val getGiftList: MutableLiveData<GiftListModel> by lazy {
        MutableLiveData<GiftListModel>()
    }

    @SuppressLint("CheckResult")
    private fun getGiftList() {
        getRepo(TabMenuReposity::class.java)
            .getGiftList(uid = UserInfoManager.getUserIdtoString())
            .subscribe({
                getGiftList.postValue(it)
            }, {
                getGiftList.postValue(null)
                it.printStackTrace()
            })
    }

    val getOnceMsg: MutableLiveData<CommonParseModel<ActiveModel>> by lazy {
        MutableLiveData<CommonParseModel<ActiveModel>>()
    }

    @SuppressLint("CheckResult")
    private fun getOnceMsg() {
        getRepo(TabMenuReposity::class.java)
            .getOnceMsg(uid = UserInfoManager.getUserIdtoString())
            .subscribe({
                getOnceMsg.postValue(it)
            }, {
                getOnceMsg.postValue(null)
                it.printStackTrace()
            })
    }

    /**
     * 密码进房
     */
    val checkpwdroomLiveData: MutableLiveData<CommonParseModel<Any>> by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }

    /**
     * 密码进房
     */
    val checkpwdFrailLiveData: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    /**
     * Success and failure go to two different LiveData: the parsed response goes to
     * checkpwdroomLiveData, and the throwable's message goes to checkpwdFrailLiveData. That
     * message may be null.
     */
    @SuppressLint("CheckResult")
    fun checkpwdroom(roomId: String, passward: String) {
        getRepo(TabMenuReposity::class.java)
            .checkpwdroom(uid = UserInfoManager.getUserIdtoString(), rid = roomId, password = passward)
            .subscribe({
                checkpwdroomLiveData.postValue(it)
            }, {
                checkpwdFrailLiveData.postValue(it.message)
            })
    }

    /**
     * 邀请码填写
     */
    val inviteCodeLiveData: MutableLiveData<CommonParseModel<InviteCodeBean>> by lazy {
        MutableLiveData<CommonParseModel<InviteCodeBean>>()
    }
    @SuppressLint("CheckResult")
    fun fillInviteCode(code: String) {
        getRepo(TabMenuReposity::class.java)
            .fillInviteCode(uid = UserInfoManager.getUserIdtoString(), invite_code = code)
            .subscribe({
                inviteCodeLiveData.postValue(it)
            }, {
                // Errors go to showToastLiveData, which is not declared in this class, instead of
                // to inviteCodeLiveData. inviteCodeLiveData therefore only ever receives
                // successful responses.
                showToastLiveData.postValue(it.message)
                it.printStackTrace()
            })
    }

    val selfUidModelLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    @SuppressLint("CheckResult")
    fun getAndroidSelfUid() {
        getRepo(TabMenuReposity::class.java)
            .getAndroidSelfUid(uid = UserInfoManager.getUserIdtoString())
            .subscribe({
                // Posts true only when is_self equals 1. A response with no data makes the !!
                // throw, and nothing is posted, because the error handler is empty.
                selfUidModelLiveData.postValue(it.data!!.is_self == 1)
            }, {

            })
    }

    /**
     * 主播认证信息
     */
    val getAuthInfo: MutableLiveData<CommonParseModel<AuthInfoModel>> by lazy {
        MutableLiveData<CommonParseModel<AuthInfoModel>>()
    }

    @SuppressLint("CheckResult")
    fun getAuthInfo() {
        getRepo(TabMenuReposity::class.java)
            .getAuthInfo(uid = UserInfoManager.getUserIdtoString())
            .subscribe({
                getAuthInfo.postValue(it)
            }, {
                getAuthInfo.postValue(null)
                it.printStackTrace()
            })
    }

    val getAvroom: MutableLiveData<AvRoomModel> by lazy {
        MutableLiveData<AvRoomModel>()
    }

    @SuppressLint("CheckResult")
    fun getAvroom() {
        getRepo(TabMenuReposity::class.java)
            .getAvroom(uid = UserInfoManager.getUserIdtoString())
            .subscribe({
                getAvroom.postValue(it)
            }, {
                getAvroom.postValue(null)
                it.printStackTrace()
            })
    }

    /**
     * 获取 蜜蜂 资源包
     *
     * @param gameUrl
     */
    @SuppressLint("CheckResult")
    fun getGameBeeResources(gameUrl:String, version: Int) {
        val request = DownloadRequest(gameUrl)
        // The zip is saved as gameBee.zip directly under the external cache directory and later
        // unpacked into gameBee/ beside it. externalCacheDir!! throws when external storage is
        // unavailable.
        request.savePath(File(appContext().externalCacheDir!!.absolutePath + File.separator + "gameBee.zip").absolutePath).download(object : DownloadListener {
            override fun onStart() {
                Log.d("sensearlicDown2", "onStart}")
            }

            override fun onProgress(currentLength: Long, total: Long, done: Boolean) {
                // Unpacking waits for the done flag, so a partly downloaded zip is never opened.
                // The version is written only after upZipFile returns, so an IOException leaves
                // the previously stored version in place.
                if (done){
                    try {
                        upZipFile((appContext()).externalCacheDir!!.absolutePath + File.separator + "gameBee.zip", (appContext()).externalCacheDir!!.absolutePath + File.separator + "gameBee" + File.separator)
                        SharedPreferencesTool.putValue(appContext(), "LOCALGAME", "gameBee", version)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
            override fun onError(throwable: Throwable?) {
                Log.d("sensearlicDown2", "onError currentOffset}")

            }
        })
    }

    /**
     * 获取 (游戏)盲盒伙伴 资源包
     *
     * @param gameUrl
     */
    @SuppressLint("CheckResult")
    fun getGameBlindBoxResources(gameUrl:String, version: Int) {
        val request = DownloadRequest(gameUrl)
        request.savePath(File(appContext().externalCacheDir!!.absolutePath + File.separator + "gameBlindBox.zip").absolutePath).download(object : DownloadListener {
            override fun onStart() {
                Log.d("sensearlicDown2", "onStart}")
            }

            override fun onProgress(currentLength: Long, total: Long, done: Boolean) {
                if (done){
                    // Unlike the gameBee variant, there is no try/catch here. An IOException from
                    // upZipFile leaves the callback, and the version is not written.
                    upZipFile((appContext()).externalCacheDir!!.absolutePath + File.separator + "gameBlindBox.zip", (appContext()).externalCacheDir!!.absolutePath + File.separator + "gameBlindBox" + File.separator)
                    SharedPreferencesTool.putValue(appContext(), "LOCALGAME", "gameBlindBox", version)
                }
            }
            override fun onError(throwable: Throwable?) {
                Log.d("sensearlicDown2", "onError currentOffset}")
            }
        })
    }

    /**
     * 获取 狗 资源包
     *
     * @param gameUrl
     */
    @SuppressLint("CheckResult")
    fun getGameDogResources(gameUrl:String, version: Int) {
        val request = DownloadRequest(gameUrl)
        request.savePath(File(appContext().externalCacheDir!!.absolutePath + File.separator + "gameDog.zip").absolutePath).download(object : DownloadListener {
            override fun onStart() {
                Log.d("sensearlicDown2", "onStart}")
            }

            override fun onProgress(currentLength: Long, total: Long, done: Boolean) {

                if (done){
                    // This follows the same layout as the other packs: gameDog.zip is unpacked
                    // into gameDog/ in the same cache directory, and the version is then stored
                    // under the key "gameDog".
                    upZipFile((appContext().externalCacheDir!!.absolutePath + File.separator + "gameDog.zip"), (appContext().externalCacheDir!!.absolutePath + File.separator + "gameDog" + File.separator))
                    SharedPreferencesTool.putValue(appContext(), "LOCALGAME", "gameDog", version)
                }



            }
            override fun onError(throwable: Throwable?) {
                Log.d("sensearlicDown2", "onError currentOffset}")

            }
        })


    }

    /**
     * 获取 蛋 资源包
     *
     * @param gameUrl
     */
    @SuppressLint("CheckResult")
    fun getGameEggyResources(gameUrl :String, version: Int) {
        val request = DownloadRequest(gameUrl)
        request.savePath(File(appContext().externalCacheDir!!.absolutePath + File.separator + "gameEggy.zip").absolutePath).download(object : DownloadListener {

            override fun onStart() {

                Log.d("sensearlicDown2", "onStart}")
            }

            override fun onProgress(currentLength: Long, total: Long, done: Boolean) {
                if (done){
                    // The unpack target ends with a separator because getRealFileName and
                    // upZipFile build paths by plain string concatenation onto folderPath.
                    upZipFile((appContext()).externalCacheDir!!.absolutePath + File.separator + "gameEggy.zip", (appContext()).externalCacheDir!!.absolutePath + File.separator + "gameEggy" + File.separator)
                    SharedPreferencesTool.putValue(appContext(), "LOCALGAME", "gameEggy", version)
                }

            }
            override fun onError(throwable: Throwable?) {
                Log.d("sensearlicDown2", "onError currentOffset}")

            }
        })
    }

    /**
     * 獲取游戏开关
     */
    @SuppressLint("CheckResult")
    fun getGameSGSwitch() {
        // Asks for the "gameSanguo" switch, passing the version code in two argument positions.
        // The whole response is broadcast as an SGGAME_STATUS EventBus event instead of being
        // stored in a LiveData.
        getRepo(StartReposity::class.java)
            .switchs("gameSanguo", AppConfig.AppChannel, Utility.getVersionCode(appContext()), Utility.getVersionCode(appContext()), ChannelUtil.getChannel(appContext()))
            .subscribe({
                EventBus.getDefault().post(EventMessage(ConstantEvent.SGGAME_STATUS,it))
            }, {

            })
    }

    /**
     * 获取 三国 资源包
     *
     * @param gameUrl
     */
    @SuppressLint("CheckResult")
    fun getGameSanGuoResources(gameUrl:String, version: Int) {
        val request = DownloadRequest(gameUrl)
        request.savePath(File(appContext().externalCacheDir!!.absolutePath + File.separator + "gameSanGuo.zip").absolutePath).download(object : DownloadListener {
            override fun onStart() {
                Log.d("sensearlicDown2", "onStart}")
            }
            override fun onProgress(currentLength: Long, total: Long, done: Boolean) {
                if (done){
                    // The version is stored under "gameSanGuo" only after unpacking succeeds.
                    // Without a catch, an IOException skips that write.
                    upZipFile((appContext()).externalCacheDir!!.absolutePath + File.separator + "gameSanGuo.zip", (appContext()).externalCacheDir!!.absolutePath + File.separator + "gameSanGuo" + File.separator)
                    SharedPreferencesTool.putValue(appContext(), "LOCALGAME", "gameSanGuo", version)

                }
            }
            override fun onError(throwable: Throwable?) {
                Log.d("sensearlicDown2", "onError currentOffset}")
            }
        })
    }

    /**
     * 判断是否充值
     */
    @SuppressLint("CheckResult")
    fun getIsReCharge() {
        getRepo(TabMenuReposity::class.java)
            .getRecharge(UserInfoManager.getUserIdtoString(), UserInfoManager.getToken())
            .subscribe({
                // Stores the inverse of isPotential() in the shared ConstantCacha.isReCharge flag.
                // A response without data throws at the !!, and the flag keeps its earlier value.
                ConstantCacha.isReCharge = !it.data!!.isPotential()
            }, {

            })
    }

    /**
     * 直播间开关接口
     */
    val liveSwitchData: MutableLiveData<CommonParseModel<SwitchModel>> by lazy {
        MutableLiveData<CommonParseModel<SwitchModel>>()
    }

    @SuppressLint("CheckResult")
    fun getLiveSwitch() {
        // Uses the same switch endpoint as getGameSGSwitch, but with the "indexPage" key. The
        // result goes to liveSwitchData, and failures post nothing.
        getRepo(StartReposity::class.java)
            .switchs("indexPage", AppConfig.AppChannel, Utility.getVersionCode(appContext()), Utility.getVersionCode(appContext()), ChannelUtil.getChannel(appContext()))
            .subscribe({
                liveSwitchData.postValue(it)
            }, {

            })
    }



    /**
     * Builds the output File for a zip entry and creates every intermediate directory on the way.
     * Although the return type is nullable, a File is always returned.
     */
    fun getRealFileName(baseDir: String, absFileName: String): File? {
        // Entry names are split on "/" only, which is the separator zip entries use. For example,
        // baseDir "/c/gameBee/" with "img/a/b.png" gives ["img","a","b.png"]: the loop creates
        // "/c/gameBee/img/" and "/c/gameBee/img/a/", and the method returns
        // File("/c/gameBee/img/a/", "b.png").
        val dirs: Array<String> = absFileName.split("/").toTypedArray()
        var ret: File
        var substr: String = baseDir
        if (dirs.size > 1) {
            for (i in 0 until dirs.size - 1) {
                // The path is grown by string concatenation, so baseDir must already end with a
                // separator, or the first segment would be glued onto the folder name.
                substr += dirs[i] + "/"
                ret = File(substr)
                if (!ret.exists()) {
                    ret.mkdirs()
                    Log.d("getRealFileName", "create dir = $substr/${dirs[i]}")
                }
            }
            ret = File(substr, dirs[dirs.size - 1])
            Log.d("upZipFile", "2ret = $ret")
        } else ret = File(substr, absFileName)
        return ret
    }

    /**
     * 是否显示首页
     *
     */
    @SuppressLint("CheckResult")
    fun getTabHomeSwitch() {
        getRepo(TabMenuReposity::class.java)
            .getTabHomeSwitch(uid = UserInfoManager.getUserIdtoString(),
                posi = "indexPage",
                rid = UserInfoManager.getToken()
            ).subscribe({
                // hideHome receives true on any successful response, whatever isSwitchs() returns.
                // The actual switch value is only in ConstantCacha.isTabHomeCharge, and false here
                // means the request failed.
                ConstantCacha.isTabHomeCharge = it.data!!.isSwitchs()
                hideHome.postValue(true)
            }, {
                hideHome.postValue(false)
                it.printStackTrace()
            })
    }

    /**
     * 获取用户信息
     *
     */
    val getUserInfo: MutableLiveData<CommonParseModel<UserInfoModel>> by lazy {
        MutableLiveData<CommonParseModel<UserInfoModel>>()
    }
    @SuppressLint("CheckResult")
    fun getUserInfo() {
        getRepo(TabMenuReposity::class.java)
            .getUserInfo(UserInfoManager.getLoginInfo()!!.uid, UserInfoManager.getLoginInfo()!!.token)
            .subscribe({
                // The cached user is updated before observers are notified. The four follow-up
                // requests then start in parallel, and nothing orders their completion.
                UserInfoManager.updateUserInfo(it.data!!)
                getUserInfo.postValue(it)
                getGiftList()
                gainNobState()
                getAnnounce()
                getOnceMsg()
            }, {
                getUserInfo.postValue(null)
                it.printStackTrace()
            })
    }

    val getVersion: MutableLiveData<CommonParseModel<UpDataModel>> by lazy {
        MutableLiveData<CommonParseModel<UpDataModel>>()
    }

    /**
     * Failures are swallowed, and no null is posted. Observers of getVersion see only successful
     * responses.
     */
    fun getVersion(appChannel: String) {
        getRepo(TabMenuReposity::class.java)
            .getVersion(appChannel, "android", "new")
            .subscribe({
                getVersion.postValue(it)
            }, { })
    }


    @SuppressLint("CheckResult")
    fun needRefreshLists(){
        getRepo(TabMenuReposity::class.java)
            .needRefreshLists()
            .subscribe({
                // The response is broadcast as a SWAPVIDEO EventBus event for other screens to
                // handle. Failures are ignored.
                EventBus.getDefault().post(EventMessage(ConstantEvent.SWAPVIDEO, it))
            }, {

            })
    }

    @SuppressLint("CheckResult")
    fun receiveUser(uid : Int,auid : Int,type : Int){
        // Fire-and-forget: both the result and any error are discarded.
        getRepo(TabMenuReposity::class.java)
            .receiveUser(uid, auid,type)
            .subscribe({
            }, {

            })

    }

    fun resourcesv2() {
        getRepo(TabMenuReposity::class.java)
            .resourcesv2()
            .subscribe({
                // Posts only the data part of the response. A failure posts null and logs, so
                // observers must treat null as "no resources".
                resourcesLiveData.postValue(it.data)
            }, {
                resourcesLiveData.postValue(null)
                LogUtil.d("获取资源失败")
            })
    }

    /**
     * @param zipFile 解壓文件
     * @param folderPath 保存地址
     */
    @Throws(IOException::class)
    fun upZipFile(zipFile: String?, folderPath: String): Int {
        // Unpacks zipFile into folderPath and returns 0 when it finishes. Any failure surfaces as
        // an IOException or another exception rather than as the return value. The ZipFile is
        // closed in the finally block, even when an entry fails.
        val zf = ZipFile(File(zipFile))
        try {
        // The pack's own folder, for the entries at its top level.
        File(folderPath).mkdirs()

        val entries: Enumeration<out ZipEntry?> = zf.entries()

        while (entries.hasMoreElements()) {

            val entry =
                entries.nextElement() as ZipEntry
            // Directory entries only create their folder. File entries do not depend on this step,
            // because getRealFileName creates their parent folders itself.
            if (entry!!.isDirectory) {
                var tempPath = entry.name
                Log.d("upZipFile", "tempPath = $tempPath")

                var str :String = folderPath + tempPath
                // Turns each character into one ISO-8859-1 byte, then decodes those bytes as
                // UTF-8. An ASCII-only name such as "img/" comes out unchanged.
                var  ss = String(str.toByteArray(Charset.forName("8859_1")),Charsets.UTF_8)
                Log.d("upZipFile","str = $ss")

                // mkdir creates only the last path level, so it fails quietly when the parent is
                // missing. The result is not checked.
                File(ss).mkdir()
                continue
            }
            var tempPath = entry.name
            Log.d("upZipFile", "tempPath = $tempPath")
            // getRealFileName creates the entry's parent folders here, before the containment
            // check below runs.
            val retFile = getRealFileName(folderPath, tempPath)
            // 跳过会写到保存目录之外的条目
            if (!retFile!!.canonicalPath.startsWith(File(folderPath).canonicalPath + File.separator)) continue
            BufferedOutputStream(
                FileOutputStream(retFile)
            ).use { out ->
            val buffer = ByteArray(1024)
            // readl holds the byte count of the latest read. read returns -1 at the end of the
            // entry, and only the first readl bytes of the buffer are written.
            var readl = 0
            // The nested use blocks close the entry stream and then the output file, even when a
            // read or write throws.
            BufferedInputStream(zf.getInputStream(entry)).use { `in` ->
            while (`in`.read(buffer, 0, 1024).also({ readl = it }) != -1) {
                out.write(buffer, 0, readl)
            }
            }
            }
        }
        } finally {
            zf.close()
        }
        // This line is reached only after every entry has been processed and the zip has been
        // closed.
        Log.d("upZipFile", "finishssssssssssssssssssss")
        return 0
    }

}
