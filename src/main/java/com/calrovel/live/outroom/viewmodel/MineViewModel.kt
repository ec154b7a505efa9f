/*
 * Holds the profile screen's server calls: each method fetches through a repository from getRepo,
 * subscribes, and hands the result to its own LiveData via postValue, which works from any thread.
 * Results are not cached; every call makes a fresh request and overwrites the last posted value.
 * Most failures send the throwable's message to showToastLiveData instead of the result stream, so
 * observers see either a result or a toast. useLabel and useSeatFrame both post to useLiveData.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.AuthInfoModel
import com.galmeto.base.bean.ChatFansModel
import com.galmeto.base.bean.GiftDetailBean
import com.galmeto.base.bean.MineSeatModel
import com.galmeto.base.bean.MineTitleModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.MineReposity
import com.galmeto.base.service.TabMenuReposity
import com.galmeto.base.widget.LoadingDialog

import io.reactivex.functions.Consumer

class MineViewModel(application: Application) : BaseViewModel(application) {

    /**
     * The property shares its name with the method below, which Kotlin allows; lazy creates the
     * LiveData on first access.
     */
    val getUserInfo by lazy { MutableLiveData<CommonParseModel<UserInfoModel>>() }
    fun getUserInfo(){
      // The double-bang on getLoginInfo throws if no user is logged in. Errors are swallowed, so
      // on failure observers get no new value.
      getRepo(MineReposity::class.java).getUserInfo(UserInfoManager.getLoginInfo()!!.uid, UserInfoManager.getLoginInfo()!!.token)
          .subscribe(Consumer<CommonParseModel<UserInfoModel>> { result ->
                getUserInfo.postValue(result)
          }, Consumer { e:Throwable ->
        })
    }

    val identityAuthLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    fun cardRecognition(name: String, cardId: String, cellphone: String){
        getRepo(MineReposity::class.java).cardRecognition(UserInfoManager.getUserId(), name, cardId, cellphone)
            .subscribe(Consumer<CommonParseModel<Any>> { result ->
                identityAuthLiveData.postValue(result)
            }, Consumer { e:Throwable ->
                LoadingDialog.getInstance().cancelLoadingDialog()
                // Only the failure path closes the shared loading dialog here, before the message
                // reaches the toast stream.
                showToastLiveData.postValue(e.message)
            })
    }

    val mineTitleLiveData by lazy { MutableLiveData<CommonListResult<MineTitleModel>>() }
    fun userLabelList(){
        getRepo(MineReposity::class.java).userLabelList(UserInfoManager.getUserId())
                .subscribe(Consumer { result ->
                    mineTitleLiveData.postValue(result)

                }, Consumer { e:Throwable ->
                    showToastLiveData.postValue(e.message)
                })
    }

    /**
     * Written by both useLabel and useSeatFrame, so an observer cannot tell which action a result
     * came from; the last response to arrive wins.
     */
    val useLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    fun useLabel(lid: Int, is_cancel: Int){
        getRepo(MineReposity::class.java).useLabel(UserInfoManager.getUserId(), lid, is_cancel)
            .subscribe(Consumer { result ->
                useLiveData.postValue(result)
            }, Consumer { e:Throwable ->

                showToastLiveData.postValue(e.message)
            })
    }

    val getAuthInfo by lazy { MutableLiveData<CommonParseModel<AuthInfoModel>>() }
    @SuppressLint("CheckResult")
    fun getAuthInfo() {
        // The user id goes as a string here. On error the LiveData receives null, so observers
        // must handle a null model as well as a server result.
        getRepo(TabMenuReposity::class.java).getAuthInfo(UserInfoManager.getUserIdtoString()).subscribe(
            Consumer { t -> getAuthInfo.postValue(t) },
            Consumer { getAuthInfo.postValue(null);it.printStackTrace() }
        )
    }

    val mineSeatLiveData by lazy { MutableLiveData<CommonParseModel<MineSeatModel>>() }
    fun seatFrameList(){
        getRepo(MineReposity::class.java).seatFrameList(UserInfoManager.getUserId())
                .subscribe(Consumer { result ->
                    mineSeatLiveData.postValue(result)
                }, Consumer { e:Throwable ->
                    showToastLiveData.postValue(e.message)
                })
    }

    fun useSeatFrame(lid: Int, is_cancel: Int){
        // Unlike the other calls, no user id is sent; only the frame id and the cancel flag go to
        // the repository.
        getRepo(MineReposity::class.java).useSeatFrame(lid, is_cancel)
            .subscribe(Consumer { result ->
                useLiveData.postValue(result)
            }, Consumer { e:Throwable ->
                showToastLiveData.postValue(e.message)
            })
    }

    val mineGiftDetailLiveData by lazy { MutableLiveData<CommonParseModel<GiftDetailBean>>() }
    /**
     * type and page go to the repository unchanged; each page replaces the previous value, so any
     * merging of pages happens in the observer.
     */
    fun getGiftDetail(type: Int, page: Int){
        getRepo(MineReposity::class.java).gift_detail(type, page)
                .subscribe(Consumer { result ->
                    mineGiftDetailLiveData.postValue(result)
                }, Consumer { e:Throwable ->
                    showToastLiveData.postValue(e.message)
                })
    }

    /**
     * 那边是否有新消息
     */
    val hasNewMessageLiveData by lazy { MutableLiveData<Boolean>() }

    val feedbackLiveData by lazy { MutableLiveData<CommonParseModel<Any>>() }
    fun feedback(content: String, type: Int) {
        // Like roomManagerList, this sends the user id as a string rather than through getUserId.
        getRepo(MineReposity::class.java).feedback(UserInfoManager.getUserIdtoString(), content, type)
            .subscribe(Consumer { feedbackLiveData.postValue(it) }, Consumer { showToastLiveData.postValue(it.message) })
    }

    val managerLiveData by lazy { MutableLiveData<CommonListResult<ChatFansModel>>() }
    fun roomManagerList() {
        getRepo(MineReposity::class.java).roomManagerList(UserInfoManager.getUserIdtoString())
            .subscribe(Consumer { managerLiveData.postValue(it) }, Consumer { showToastLiveData.postValue(it.message) })
    }
}
