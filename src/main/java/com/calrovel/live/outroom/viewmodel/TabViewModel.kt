/*
 * Holds the LiveData fields that tab screens observe and fills them from network calls. Each fetch
 * method gets a repository through getRepo, subscribes to the RxJava stream it returns, and posts
 * the success value into one field. Failures, depending on the method, raise a toast through
 * showToastLiveData, are logged, post null, or are dropped. Six live-list fetchers read a shared
 * preference on every call to choose between two endpoints, but each posts to a single field
 * either way. Nothing is cached or merged, so each later result replaces the last one an observer
 * sees.
 */
package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.quararen.base.been.RoomRankBean
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.DynamicBean
import com.galmeto.base.bean.MangerModel
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.SelectTabModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.live.VoiceHostModel
import com.galmeto.base.bean.live.VoiceModel
import com.galmeto.base.bean.user.BannerModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.FollowFansReposity
import com.galmeto.base.service.TabReposity

import io.reactivex.functions.Consumer

class TabViewModel : BaseViewModel {
    /**
     * Takes the Application this ViewModel is bound to and passes it to BaseViewModel unchanged.
     */
    constructor(application: Application) : super(application) {}

    /**
     * Each field below is created by lazy on first access, so an observer and the fetch that posts
     * to it share one instance whatever order they touch it in. This one is filled by
     * getRmLiveList from either endpoint.
     */
    val getRmLiveList: MutableLiveData<CommonListResult<LiveModel>> by lazy(initializer = {
        MutableLiveData<CommonListResult<LiveModel>>()
    })
    /**
     * Filled by getInviteList, which has a different name.
     */
    val inviteList_2: MutableLiveData<CommonListResult<LiveModel>> by lazy(initializer = {
        MutableLiveData<CommonListResult<LiveModel>>()
    })
    /**
     * Filled by getVoiceLiveList with the parsed VoiceModel wrapper.
     */
    val voiceLiveData: MutableLiveData<CommonParseModel<VoiceModel>> by lazy(initializer = {
        MutableLiveData<CommonParseModel<VoiceModel>>()
    })
    /**
     * Filled by getCollectList, which has a different name.
     */
    val voiceLiveList_2: MutableLiveData<CommonListResult<VoiceHostModel>> by lazy(initializer = {
        MutableLiveData<CommonListResult<VoiceHostModel>>()
    })
    val voiceRankList: MutableLiveData<CommonParseModel<RoomRankBean>> by lazy(initializer = {
        MutableLiveData<CommonParseModel<RoomRankBean>>()
    })
    val getGzLiveList: MutableLiveData<CommonListResult<LiveModel>> by lazy(initializer = {
        MutableLiveData<CommonListResult<LiveModel>>()
    })
    val getXxLiveList: MutableLiveData<CommonListResult<LiveModel>> by lazy(initializer = {
        MutableLiveData<CommonListResult<LiveModel>>()
    })
    val getPKLiveList: MutableLiveData<CommonListResult<LiveModel>> by lazy(initializer = {
        MutableLiveData<CommonListResult<LiveModel>>()
    })
    val getTalentLiveList: MutableLiveData<CommonListResult<LiveModel>> by lazy(initializer = {
        MutableLiveData<CommonListResult<LiveModel>>()
    })
    val getChatLiveList: MutableLiveData<CommonListResult<LiveModel>> by lazy(initializer = {
        MutableLiveData<CommonListResult<LiveModel>>()
    })
    val getRecomLiveList: MutableLiveData<CommonListResult<LiveModel>> by lazy(initializer = {
        MutableLiveData<CommonListResult<LiveModel>>()
    })
    val getBanner: MutableLiveData<CommonListResult<BannerModel>> by lazy(initializer = {
        MutableLiveData<CommonListResult<BannerModel>>()
    })
    /**
     * Typed Any, so observers get whatever setFollow emits and must cast it themselves.
     */
    val addFollow: MutableLiveData<Any> by lazy(initializer = {
        MutableLiveData<Any>()
    })
    /**
     * Can hold null after a failed manage request, so observers must null-check.
     */
    val getManagerGroupList: MutableLiveData<CommonListResult<MangerModel>> by lazy(initializer = {
        MutableLiveData<CommonListResult<MangerModel>>()
    })
    val enterModelLiveData: MutableLiveData<CommonParseModel<NewEnterModel>> by lazy(initializer = {
        MutableLiveData<CommonParseModel<NewEnterModel>>()
    })
    /**
     * Filled by getLabelRoomList; a failed request leaves the old value in place.
     */
    val getLabelRoomList: MutableLiveData<CommonListResult<VoiceHostModel>> by lazy(initializer = {
        MutableLiveData<CommonListResult<VoiceHostModel>>()
    })
    /**
     * Set only by selectTab, which makes no network call.
     */
    val selectTabLiveData: MutableLiveData<SelectTabModel> by lazy(initializer = {
        MutableLiveData<SelectTabModel>()
    })
    val getDynamicData: MutableLiveData<CommonListResult<DynamicBean>> by lazy(initializer = {
        MutableLiveData<CommonListResult<DynamicBean>>()
    })
    /**
     * Receives like replies for any type other than 2.
     */
    val clickLike: MutableLiveData<CommonParseModel<Any>> by lazy(initializer = {
        MutableLiveData<CommonParseModel<Any>>()
    })
    /**
     * Receives replies from clickLike when type is 2.
     */
    val clickUnLike: MutableLiveData<CommonParseModel<Any>> by lazy(initializer = {
        MutableLiveData<CommonParseModel<Any>>()
    })

    /**
     * Posts the raw setFollow result to addFollow. On failure it logs and sends the throwable's
     * message to showToastLiveData, and that message can be null if the error carries none.
     */
    fun addFollow(uid: String, followuid: String, type: String, rename: String) {
        getRepo(service = TabReposity::class.java)
            .setFollow(uid = uid, followuid = followuid, type = type, rename = rename)
            .subscribe(Consumer {
                addFollow.postValue( it)
            }, Consumer {
                LogUtil.d("关注失败")
                showToastLiveData.postValue(it.message)
            })
    }

    /**
     * id is sent as id, with the current user from UserInfoManager as uid.
     */
    fun clickLike(id: String, type: Int) {
        // The user id is read at call time, so the like goes to whoever is logged in when this
        // runs.
        getRepo(service = TabReposity::class.java)
            .clickLike(UserInfoManager.getUserIdtoString(), id, type)
            .subscribe(Consumer {
                // Only the value 2 routes to clickUnLike. For example, clickLike("42", 2) posts to
                // clickUnLike, while clickLike("42", 1) or clickLike("42", 0) posts to clickLike.
                if (type==2){
                    clickUnLike.postValue(it)
                }else{
                    clickLike.postValue(it)
                }
            }, Consumer { showToastLiveData.postValue(it.message) })
    }

    /**
     * Sends the current user id, rid and secret to FollowFansReposity. Errors only raise a toast,
     * so enterModelLiveData keeps its previous value after a failure.
     */
    fun enterroom(rid: String, secret: String) {
        getRepo(service = FollowFansReposity::class.java).enterroom(
            UserInfoManager.getUserIdtoString(),
            rid,
            secret
        )
            .subscribe(Consumer {
                enterModelLiveData.postValue(it)
            }, Consumer {
                showToastLiveData.postValue(it.message)
            })
    }

    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept, here and
     * in the other annotated fetchers, so this class cannot cancel the request.
     */
    @SuppressLint("CheckResult")
    fun getBanner(uid: String) {
        // The error consumer is empty, so a failed banner request posts nothing and shows no
        // toast.
        getRepo(service = TabReposity::class.java)
            .getBanner(uid)
            .subscribe(Consumer {
                getBanner.postValue(it)
            }, Consumer { })
    }

    @SuppressLint("CheckResult")
    fun getChatLiveList(uid: String, posi: String, limit: String, iscryptshow: String, cpi: String) {
        // The livelist_for_examine boolean is read from the SPConstant.Config.spName preferences
        // on every call, defaulting to false. When it is true the list comes from
        // livelistforsmall, and otherwise from getRmLiveList. Both branches pass the same five
        // strings by name and post to getChatLiveList, so observers cannot tell which endpoint
        // answered. Changing the preference takes effect on the next call.
        if (SpUtil.get(SPConstant.Config.spName).getBoolean("livelist_for_examine", false)) {
            getRepo(service = TabReposity::class.java)
                .livelistforsmall(
                    uid = uid,
                    posi = posi,
                    limit = limit,
                    iscryptshow = iscryptshow,
                    cpi = cpi
                )
                .subscribe(Consumer {
                    getChatLiveList.postValue(it)
                }, Consumer { showToastLiveData.postValue(it.message) })
        }else{
            getRepo(service = TabReposity::class.java)
                .getRmLiveList(
                    uid = uid,
                    posi = posi,
                    limit = limit,
                    iscryptshow = iscryptshow,
                    cpi = cpi
                )
                .subscribe(Consumer {
                    getChatLiveList.postValue(it)
                }, Consumer { showToastLiveData.postValue(it.message) })
        }
    }

    @SuppressLint("CheckResult")
    fun getCollectList() {
        // Uses the current user's id and posts the result to voiceLiveList_2. Errors are ignored.
        getRepo(service = TabReposity::class.java)
            .getCollectList(uid = UserInfoManager.getUserIdtoString())
            .subscribe(Consumer {
                voiceLiveList_2.postValue(it)
            }, Consumer { })
    }

    fun getDynamicData(page: Int, type: Int) {
        // The current user id goes first, then page and type as given. Each page replaces the
        // previous value in getDynamicData rather than adding to it.
        getRepo(service = TabReposity::class.java)
            .getDynamicData(UserInfoManager.getUserIdtoString(), page, type)
            .subscribe(Consumer {
                getDynamicData.postValue(it)
            }, Consumer { showToastLiveData.postValue(it.message) })
    }

    @SuppressLint("CheckResult")
    fun getGzLiveList(uid: String, posi: String, limit: String, iscryptshow: String, cpi: String) {
        // Same preference switch as getChatLiveList, with both branches posting to getGzLiveList.
        if (SpUtil.get(SPConstant.Config.spName).getBoolean("livelist_for_examine", false)) {
            getRepo(service = TabReposity::class.java)
                .livelistforsmall(
                    uid = uid,
                    posi = posi,
                    limit = limit,
                    iscryptshow = iscryptshow,
                    cpi = cpi
                )
                .subscribe(Consumer {
                    getGzLiveList.postValue(it)
                }, Consumer { showToastLiveData.postValue(it.message) })
        }else{
            getRepo(service = TabReposity::class.java)
                .getRmLiveList(
                    uid = uid,
                    posi = posi,
                    limit = limit,
                    iscryptshow = iscryptshow,
                    cpi = cpi
                )
                .subscribe(Consumer {
                    getGzLiveList.postValue(it)
                }, Consumer { showToastLiveData.postValue(it.message) })
        }
    }

    @SuppressLint("CheckResult")
    fun getInviteList() {
        // Uses the current user's id and posts the result to inviteList_2. Errors are ignored.
        getRepo(service = TabReposity::class.java)
            .inviteList(uid = UserInfoManager.getUserIdtoString())
            .subscribe(Consumer {
                inviteList_2.postValue(it)
            }, Consumer { })
    }

    fun getLabelRoomList(label: Int) {
        // label is passed as an int with no user id.
        getRepo(service = TabReposity::class.java)
            .getLabelRoomList(label)
            .subscribe(Consumer {
                getLabelRoomList.postValue(it)
            }, Consumer { })
    }

    @SuppressLint("CheckResult")
    fun getManagerGroupList(uid: String, adminUid: String, command: String, type: String, dellUid: String, cpi: String) {
        // All six strings pass through by name, and this class does no checking of command or
        // type.
        getRepo(service = TabReposity::class.java)
            .getGroupManageList(uid = uid, adminUid = adminUid, command = command, type = type, dellUid = dellUid, cpi = cpi)
            .subscribe(Consumer {
                getManagerGroupList.postValue(it)
            }, Consumer {
                // Null is posted so observers still get a value on failure, and the failure is
                // also logged.
                getManagerGroupList.postValue(null)
                LogUtil.d("管理员操作请求失败")
            })
    }

    @SuppressLint("CheckResult")
    fun getPKLiveList(uid: String, posi: String, limit: String, iscryptshow: String, cpi: String) {
        // Same preference switch as getChatLiveList, with both branches posting to getPKLiveList.
        if (SpUtil.get(SPConstant.Config.spName).getBoolean("livelist_for_examine", false)) {
            getRepo(service = TabReposity::class.java)
                .livelistforsmall(
                    uid = uid,
                    posi = posi,
                    limit = limit,
                    iscryptshow = iscryptshow,
                    cpi = cpi
                )
                .subscribe(Consumer {
                    getPKLiveList.postValue(it)
                }, Consumer { showToastLiveData.postValue(it.message) })
        }else{
            getRepo(service = TabReposity::class.java)
                .getRmLiveList(
                    uid = uid,
                    posi = posi,
                    limit = limit,
                    iscryptshow = iscryptshow,
                    cpi = cpi
                )
                .subscribe(Consumer {
                    getPKLiveList.postValue(it)
                }, Consumer { showToastLiveData.postValue(it.message) })
        }
    }

    @SuppressLint("CheckResult")
    fun getRecomLiveList(
        uid: String,
        posi: String,
        limit: String,
        iscryptshow: String,
        cpi: String
    ) {
        // Unlike the six switching fetchers, this one ignores livelist_for_examine and always
        // calls getRmLiveList, passing its arguments by position. Failures are only logged and
        // show no toast.
        getRepo(service = TabReposity::class.java)
            .getRmLiveList(uid, posi, limit, iscryptshow, cpi)
            .subscribe(Consumer {
                getRecomLiveList.postValue(it)
            }, Consumer {
                LogUtil.d("获取主播列表请求失败")
            })
    }

    @SuppressLint("CheckResult")
    fun getRmLiveList(uid: String, posi: String, limit: String, iscryptshow: String, cpi: String) {
        // Same preference switch as getChatLiveList, posting to the getRmLiveList field. Whichever
        // endpoint answers, the result still lands in that field.
        if (SpUtil.get(SPConstant.Config.spName).getBoolean("livelist_for_examine", false)) {
            getRepo(service = TabReposity::class.java)
                .livelistforsmall(
                    uid = uid,
                    posi = posi,
                    limit = limit,
                    iscryptshow = iscryptshow,
                    cpi = cpi
                )
                .subscribe(Consumer {
                    getRmLiveList.postValue(it)
                }, Consumer { showToastLiveData.postValue(it.message) })
        }else{
            getRepo(service = TabReposity::class.java)
                .getRmLiveList(
                    uid = uid,
                    posi = posi,
                    limit = limit,
                    iscryptshow = iscryptshow,
                    cpi = cpi
                )
                .subscribe(Consumer {
                    getRmLiveList.postValue(it)
                }, Consumer { showToastLiveData.postValue(it.message) })
        }
    }

    @SuppressLint("CheckResult")
    fun getTalentLiveList(
        uid: String,
        posi: String,
        limit: String,
        iscryptshow: String,
        cpi: String
    ) {
        // Same preference switch as getChatLiveList, with both branches posting to
        // getTalentLiveList.
        if (SpUtil.get(SPConstant.Config.spName).getBoolean("livelist_for_examine", false)) {
            getRepo(service = TabReposity::class.java)
                .livelistforsmall(
                    uid = uid,
                    posi = posi,
                    limit = limit,
                    iscryptshow = iscryptshow,
                    cpi = cpi
                )
                .subscribe(Consumer {
                    getTalentLiveList.postValue(it)
                }, Consumer { showToastLiveData.postValue(it.message) })
        }else{
            getRepo(service = TabReposity::class.java)
                .getRmLiveList(
                    uid = uid,
                    posi = posi,
                    limit = limit,
                    iscryptshow = iscryptshow,
                    cpi = cpi
                )
                .subscribe(Consumer {
                    getTalentLiveList.postValue(it)
                }, Consumer { showToastLiveData.postValue(it.message) })
        }
    }

    @SuppressLint("CheckResult")
    fun getVoiceLiveList() {
        // Uses the current user's id and posts to voiceLiveData. Errors are ignored.
        getRepo(service = TabReposity::class.java)
            .getVoiceLiveList(uid = UserInfoManager.getUserIdtoString())
            .subscribe(Consumer {
                voiceLiveData.postValue(it)
            }, Consumer { })
    }

    @SuppressLint("CheckResult")
    fun getVoiceRankList(posi: Int, type: Int, tag: Int) {
        // posi, type and tag are passed as ints with no user id. On failure it both shows the
        // message as a toast and logs.
        getRepo(service = TabReposity::class.java)
            .getVoiceRankList(posi, type, tag)
            .subscribe(Consumer {
                voiceRankList.postValue(it)
            }, Consumer {
                showToastLiveData.postValue(it.message)
                LogUtil.d("获取主播列表请求失败")
            })
    }

    @SuppressLint("CheckResult")
    fun getXxLiveList(uid: String, posi: String, limit: String, iscryptshow: String, cpi: String) {
        // Same preference switch as getChatLiveList, with both branches posting to getXxLiveList.
        if (SpUtil.get(SPConstant.Config.spName).getBoolean("livelist_for_examine", false)) {
            getRepo(service = TabReposity::class.java)
                .livelistforsmall(
                    uid = uid,
                    posi = posi,
                    limit = limit,
                    iscryptshow = iscryptshow,
                    cpi = cpi
                )
                .subscribe(Consumer {
                    getXxLiveList.postValue(it)
                }, Consumer { showToastLiveData.postValue(it.message) })
        } else {
            getRepo(service = TabReposity::class.java)
                .getRmLiveList(
                    uid = uid,
                    posi = posi,
                    limit = limit,
                    iscryptshow = iscryptshow,
                    cpi = cpi
                )
                .subscribe(Consumer {
                    getXxLiveList.postValue(it)
                }, Consumer { showToastLiveData.postValue(it.message) })
        }
    }

    /**
     * Wraps posi and type in a new SelectTabModel. Because postValue is used, a call from any
     * thread is delivered on the main thread, and two quick calls may leave observers seeing only
     * the last.
     */
    fun selectTab(posi: Int, type: Int) {
        selectTabLiveData.postValue(SelectTabModel(posi, type))
    }
}
