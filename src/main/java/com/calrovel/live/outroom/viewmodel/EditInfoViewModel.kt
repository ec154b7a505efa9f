/*
 * Loads and edits the signed-in user's profile through repository calls and multipart uploads, and
 * posts each result to its own LiveData for the screen to observe. The read calls (profile,
 * occupations, interest tags, signs) post what they get back, and most of their failures only
 * print a stack trace. The two-argument updateUserInfo reuses the profile that getMultInfo last
 * posted, so it sends nothing until that load has succeeded. A successful avatar upload reloads
 * the profile through getMultInfo. A successful profile save refreshes user info and then finishes
 * the current activity.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.request.upload.UploadRequest
import com.quararen.toast.ToastUtil
import com.quararen.ut.helper.ActivityManager
import com.calrovel.live.model.uploadPicModle
import com.galmeto.base.bean.CareerBean
import com.galmeto.base.bean.InterestTagBean
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.MultInfoModel
import com.galmeto.base.config.UploadHttpConfig
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.EditInfoReposity
import com.galmeto.base.service.MineReposity

import io.reactivex.functions.Consumer

import okhttp3.MediaType.Companion.toMediaTypeOrNull

class EditInfoViewModel(application: Application) : BaseViewModel(application) {

    val getMultInfo by lazy {
        MutableLiveData<CommonParseModel<MultInfoModel>>()
    }

    val updateUserInfo by lazy {
        MutableLiveData<CommonParseModel<uploadPicModle>>()
    }

    val uploadAvatarLiveData by lazy {
        MutableLiveData<Boolean>()
    }

    val uploadAvatarChecked by lazy {
        MutableLiveData<String>()
    }
    val uploadAvatarChecking by lazy {
        MutableLiveData<String>()
    }
    val deleteMediaLiveData by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }
    val interestTagLiveData by lazy {
        MutableLiveData<CommonListResult<InterestTagBean>>()
    }
    val updateTagLiveData by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }
    val yySignLiveData by lazy {
        MutableLiveData<CommonListResult<String>>()
    }
    val careerLiveData by lazy {
        MutableLiveData<CommonListResult<CareerBean>>()
    }


    /**
     * Content types for the multipart file parts: JPEG for the avatar in updateUserInfo(avatar),
     * MPEG audio for updateAudio; toMediaTypeOrNull yields null if a string cannot be parsed.
     */
    val mediaType = "image/jpeg; charset=utf-8".toMediaTypeOrNull()
    val mediaType2 = "audio/mpeg; charset=utf-8".toMediaTypeOrNull()

    /**
     * 获取用户信息
     *
     */
    @SuppressLint("CheckResult")
    private fun getUserInfo() {
        // The screen that asked: a failed refresh closes it, not whatever screen is current by then
        val screen = ActivityManager.getInstance().currentActivity()
        // The success value is ignored; only the failure branch acts, using the screen captured
        // above.
        getRepo(MineReposity::class.java)
            .getUserInfo(UserInfoManager.getUserId().toString(), UserInfoManager.getToken())
            .subscribe(Consumer {
            }, Consumer {
                screen?.finish()
            })
    }

    /**
     * 删除用户录音
     */
    @SuppressLint("CheckResult")
    fun deleteUserMedia() {
        // The 2 matches the "type" value that updateAudio sends when it uploads a recording.
        getRepo(EditInfoReposity::class.java)
            .deleteUserMedia(2, "")
            .subscribe(Consumer {
                deleteMediaLiveData.postValue(it)
            }, Consumer {
                it.printStackTrace()
            })
    }

    /**
     * 获取用户信息
     */
    @SuppressLint("CheckResult")
    fun getMultInfo() {
        // Inside this method, getMultInfo refers to the LiveData property of the same name. The
        // two-argument updateUserInfo later reads that property's value. Failures also reach the
        // screen as a message through showToastLiveData.
        getRepo(EditInfoReposity::class.java)
            .getMultInfo(UserInfoManager.getUserIdtoString())
            .subscribe(Consumer {
                getMultInfo.postValue(it)
            }, Consumer {
                showToastLiveData.postValue(it.message)
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun getOccupationList() {
        // Occupations are requested with the user id as a string, while getUserInterestTag below
        // passes the raw id.
        getRepo(EditInfoReposity::class.java).getOccupationList(UserInfoManager.getUserIdtoString())
            .subscribe(Consumer {
                careerLiveData.postValue(it)
            }, Consumer {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun getUserInterestTag() {
        getRepo(EditInfoReposity::class.java).getUserInterestTag(UserInfoManager.getUserId())
            .subscribe(Consumer {
                interestTagLiveData.postValue(it)
            }, Consumer {
                it.printStackTrace()
            })
    }

    @SuppressLint("CheckResult")
    fun getYYSign() {
        getRepo(EditInfoReposity::class.java).getYYSign(UserInfoManager.getUserIdtoString())
            .subscribe(Consumer {
                yySignLiveData.postValue(it)
            }, Consumer {
                it.printStackTrace()
            })
    }


    /**
     * Sends the recording file as the multipart part "media[]" with type "2" and its length in
     * seconds. Every callback is empty, so no LiveData changes and the screen hears nothing back
     * after the first toast.
     */
    fun updateAudio(file: String, seconds: String) {
        "录音上传中".asToast(getApplication<Application>())
        UploadRequest(UploadHttpConfig::class.java)
            .url(EnvironmentConfig.HOST_URL + "/media/uploadUserMedia")
            .file(
                UploadRequest.FileInput(
                    java.io.File(file), "media[]", mediaType2
                )
            )
            .param("name", "media")
            .param("type", "2")
            .param("seconds", seconds)
            .upload {
                onPrepare { }
                onSuccess { }
                onCallbackError { }
            }
    }

    /**
     * Sends the avatar image as the part "avatar" together with the user id.
     */
    fun updateUserInfo(avatar: String) {
        "头像上传中".asToast(getApplication<Application>())
        UploadRequest(UploadHttpConfig::class.java)
            .url(EnvironmentConfig.HOST_URL + "/q100/updateUserInfo")
            .file(
                UploadRequest.FileInput(
                    java.io.File(avatar), "avatar", mediaType
                )
            )
            .param("uid", UserInfoManager.getUserId().toString())
            .upload {
                onPrepare { }
                onSuccess {
                    "头像已更新".asToast(getApplication<Application>())
                    // Reloads the profile so observers of getMultInfo get the new avatar. It also
                    // refreshes the copy that the two-argument updateUserInfo reads.
                    getMultInfo()
                }
                onCallbackError { }
            }
    }

    @SuppressLint("CheckResult")
    fun updateUserInterestTag(tagIds: String) {
        // tagIds is passed as one string, and the result is posted whether or not the server
        // accepted it.
        getRepo(EditInfoReposity::class.java).updateUserInterestTag(tagIds)
            .subscribe(Consumer {
                updateTagLiveData.postValue(it)
            }, Consumer {
                it.printStackTrace()
            })
    }

    /**
     * @param nickname 昵称
     * @param age 年龄
     * @param sign 签名
     * @param sex 性别
     * @param province 省份
     * @param city 城市
     */
    @SuppressLint("CheckResult")
    fun updateUserInfo(
        nickname: String,
        age: String,
        sign: String,
        sex: String,
        province: String,
        city: String
    ) {
        // Maps the label to its code: "男" becomes "1" and "女" becomes "2", and any other value
        // passes through as it is. For example, sex = "女" fails this test, so sex1 = "女", and the
        // next test gives sex2 = "2". A stored code such as "1" stays "1".
        val sex1 = if (sex == "男") {
            "1"
        } else {
            sex
        }

        val sex2 = if (sex == "女") {
            "2"
        } else {
            sex1
        }

        getRepo(EditInfoReposity::class.java)
            .updateUserInfo(
                UserInfoManager.getUserId(),
                nickname,
                age,
                sign,
                sex2,
                province,
                city
            ).subscribe(Consumer {
                "修改成功".asToast(getApplication<Application>())
                // This runs before the next line, so getUserInfo captures the current screen
                // before finishCurrentActivity is called.
                getUserInfo()
                ActivityManager.getInstance().finishCurrentActivity()
            }, Consumer {
                it.printStackTrace()
                // Save failures reach the user as a toast of the error message as well as in the
                // log.
                ToastUtil.show(getApplication<Application>(), it.message)
            })
    }


    /**
     *
     * @param nickname 昵称
     * @param sign 签名
     */
    @SuppressLint("CheckResult")
    fun updateUserInfo(nickname: String, sign: String) {
        // This is the last profile posted by getMultInfo(). If that call has not succeeded yet,
        // the value is null and the save is skipped silently.
        val multInfoParse = getMultInfo.value
        multInfoParse?.let {
            val multInfoModel = it.data
            multInfoModel?.let {
                // A field the stored profile lacks is sent empty. The four stored fields are resent
                // unchanged, so only nickname and sign differ.
                val age = it.age ?: ""
                val sex = it.sex ?: ""
                val province = it.province ?: ""
                val city = it.city ?: ""
                // The stored sex goes through the same label-to-code mapping, so a stored "男" is
                // sent as "1".
                updateUserInfo(nickname, age, sign, sex, province, city)
            }
        }
    }

}
