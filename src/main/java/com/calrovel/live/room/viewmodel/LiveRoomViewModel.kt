/*
 * Live-room view model that turns screen actions into calls on RoomReposity and hands each reply
 * to observers through its own MutableLiveData field. Each public method makes one repository call
 * (joinGroup goes to ImEngine instead) and subscribes to it, usually sending the current user id
 * from UserInfoManager. On success the value goes to that method's LiveData. On failure it goes,
 * depending on the method, to showToastLiveData, a dedicated failure LiveData, a null value, or
 * just a printed stack trace. Every post uses postValue, so the callbacks may run on any thread.
 * Gift purchases are the one exception: getBuygrab returns its result only through the listener
 * stored by setBuyGiftListener, so that listener has to be set first.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.renovace2.RenovaceException
import com.quararen.ut.SpUtil
import com.calrovel.live.application.App
import com.calrovel.live.application.AppConfig
import com.calrovel.live.room.fragment.OnViewerFragmentListener
import com.galmeto.base.utils.ChannelUtil
import com.galmeto.base.utils.Utility
import com.galmeto.base.RoomInfoModel
import com.galmeto.base.bean.AftrtHtmlModel
import com.galmeto.base.bean.AssistantModel
import com.galmeto.base.bean.AuthInfoModel
import com.galmeto.base.bean.ChoosePKModel
import com.galmeto.base.bean.CollectPollenModel
import com.galmeto.base.bean.EndLiveModel
import com.galmeto.base.bean.FansCheckModel
import com.galmeto.base.bean.GetFreeGrabModel
import com.galmeto.base.bean.GiftAnimationModel
import com.galmeto.base.bean.GiftListModel
import com.galmeto.base.bean.GiftModel
import com.galmeto.base.bean.GiftPackModel
import com.galmeto.base.bean.GoddessHeadModel
import com.galmeto.base.bean.GoddessListModel
import com.galmeto.base.bean.MemberModel
import com.galmeto.base.bean.MyCapitalModel
import com.galmeto.base.bean.MyCoinNum
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.OpenRedEnvelopeModel
import com.galmeto.base.bean.PKStreamModel
import com.galmeto.base.bean.PickGoddessRewardModel
import com.galmeto.base.bean.PollenTaskModel
import com.galmeto.base.bean.PushUrlModel
import com.galmeto.base.bean.QrCodeModel
import com.galmeto.base.bean.RaiderModel
import com.galmeto.base.bean.RedEnvelopeInfoModel
import com.galmeto.base.bean.StartLiveModel
import com.galmeto.base.bean.SwitchModel
import com.galmeto.base.bean.UsepropConfigModel
import com.galmeto.base.bean.UserAuthInfoModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.pk.PKRequestBean
import com.galmeto.base.bean.user.BannerModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.ext.appContext
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.RoomReposity
import com.galmeto.im.call.JoinGroupListener
import com.galmeto.imengine.ImEngine

import io.reactivex.functions.Consumer

/**
 * Extends BaseViewModel, which supplies getRepo and showToastLiveData. The two constructors differ
 * only in whether a Bundle is passed up to it.
 */
class LiveRoomViewModel : BaseViewModel {

    /**
     * The Bundle may be null and is passed to BaseViewModel unchanged; the one-argument
     * constructor delegates here with null.
     */
    constructor(application: Application, data: Bundle?) : super(application, data)

    /** The one BaseFragment's view model factory makes (no arguments). */
    constructor(application: Application) : this(application, null)

    /**
     * Only getEnterRoom posts here. The value carries the LiveModel passed in both on success and
     * on failure, so observers always get that model back.
     */
    val entenModelLiveData: MutableLiveData<EnterRoomWrap> by lazy { MutableLiveData<EnterRoomWrap>() }

    /**
     * When the member request fails, getRoomMember posts null, so observers must accept a null
     * value.
     */
    val roomMemberLiveData: MutableLiveData<CommonListResult<MemberModel>> by lazy { MutableLiveData<CommonListResult<MemberModel>>() }

    val assistantLiveData: MutableLiveData<CommonParseModel<AssistantModel>> by lazy { MutableLiveData<CommonParseModel<AssistantModel>>() }

    val followLiveData: MutableLiveData<CommonParseModel<Any>> by lazy { MutableLiveData<CommonParseModel<Any>>() }

    /**
     * Only a successful getAllprice updates this. A failure is only printed, so observers keep the
     * previous value.
     */
    val priceLiveData: MutableLiveData<CommonParseModel<UsepropConfigModel>> by lazy {
        MutableLiveData<CommonParseModel<UsepropConfigModel>>()
    }

    val buyDanmakuLiveData: MutableLiveData<BuyDanmaku> by lazy { MutableLiveData<BuyDanmaku>() }

    val buyGiftLiveData: MutableLiveData<BuyGrabBean> by lazy { MutableLiveData<BuyGrabBean>() }

    val myCoinNumLiveData: MutableLiveData<MyCoinNum> by lazy { MutableLiveData<MyCoinNum>() }

    val myCapitalLiveData: MutableLiveData<MyCapitalModel> by lazy { MutableLiveData<MyCapitalModel>() }

    val authInfoLiveData: MutableLiveData<AuthInfoModel> by lazy { MutableLiveData<AuthInfoModel>() }

    val userInfoLiveData: MutableLiveData<UserInfoModel> by lazy { MutableLiveData<UserInfoModel>() }

    /**
     * Both getMypushurl and getSmPushUrl post here, so an observer cannot tell from the value
     * which request produced it.
     */
    val pushUrlLiveData: MutableLiveData<PushUrlModel> by lazy { MutableLiveData<PushUrlModel>() }

    val startLiveLiveData: MutableLiveData<StartLiveModel> by lazy { MutableLiveData<StartLiveModel>() }

    val outRoomData: MutableLiveData<CommonParseModel<Any>> by lazy { MutableLiveData<CommonParseModel<Any>>() }

    val reportLiveData: MutableLiveData<CommonParseModel<Any>> by lazy { MutableLiveData<CommonParseModel<Any>>() }

    val partnerLiveData: MutableLiveData<CommonParseModel<Any>> by lazy { MutableLiveData<CommonParseModel<Any>>() }

    val liaoTALiveData: MutableLiveData<CommonParseModel<Any>> by lazy { MutableLiveData<CommonParseModel<Any>>() }

    val afterH5LiveData: MutableLiveData<CommonParseModel<AftrtHtmlModel>> by lazy { MutableLiveData<CommonParseModel<AftrtHtmlModel>>() }

    val mixtwostreamLiveData: MutableLiveData<CommonParseModel<Any>> by lazy { MutableLiveData<CommonParseModel<Any>>() }

    val freeGrabLiveData: MutableLiveData<CommonParseModel<GetFreeGrabModel>> by lazy { MutableLiveData<CommonParseModel<GetFreeGrabModel>>() }

    /**
     * Before endlive posts a value here, it sets the ban flag on it from its isBan argument.
     */
    val endLiveLiveData: MutableLiveData<EndLiveModel> by lazy { MutableLiveData<EndLiveModel>() }

    val destroyGroupLiveData: MutableLiveData<CommonParseModel<Any>> by lazy { MutableLiveData<CommonParseModel<Any>>() }

    val rucksackLiveData: MutableLiveData<CommonParseModel<GiftPackModel>> by lazy { MutableLiveData<CommonParseModel<GiftPackModel>>() }

    val roomBannerLiveData: MutableLiveData<CommonListResult<BannerModel>> by lazy { MutableLiveData<CommonListResult<BannerModel>>() }

    /**
     * Receives the RenovaceException code of a failed getBuygrab, including the code for which no
     * toast is shown.
     */
    val sendGiftErrorLiveData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    /**
     * Only getStartLive posts here. It sends the failure message to this field instead of showing
     * a toast.
     */
    val errorInfoLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val goddessHeadLiveData: MutableLiveData<CommonParseModel<GoddessHeadModel>> by lazy { MutableLiveData<CommonParseModel<GoddessHeadModel>>() }

    val goddessListLiveData: MutableLiveData<CommonParseModel<GoddessListModel>> by lazy { MutableLiveData<CommonParseModel<GoddessListModel>>() }

    val raiderLiveData: MutableLiveData<CommonParseModel<RaiderModel>> by lazy { MutableLiveData<CommonParseModel<RaiderModel>>() }

    val pickAwardLiveData: MutableLiveData<CommonParseModel<PickGoddessRewardModel>> by lazy { MutableLiveData<CommonParseModel<PickGoddessRewardModel>>() }

    val announceLiveData: MutableLiveData<CommonListResult<String>> by lazy { MutableLiveData<CommonListResult<String>>() }

    val qrCodeLiveData: MutableLiveData<CommonParseModel<QrCodeModel>> by lazy { MutableLiveData<CommonParseModel<QrCodeModel>>() }

    val shareLiveData: MutableLiveData<ShareLiveModel> by lazy { MutableLiveData<ShareLiveModel>() }

    val redEnvelopeInfoLiveData: MutableLiveData<CommonParseModel<RedEnvelopeInfoModel>> by lazy { MutableLiveData<CommonParseModel<RedEnvelopeInfoModel>>() }

    val openRedEnvelopeModelLiveData: MutableLiveData<CommonParseModel<OpenRedEnvelopeModel>> by lazy { MutableLiveData<CommonParseModel<OpenRedEnvelopeModel>>() }

    /**
     * getRedPackets posts its failure message here and shows no toast.
     */
    val openRedEnvelopeFailedLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val roomInfoLiveData: MutableLiveData<CommonParseModel<RoomInfoModel>> by lazy { MutableLiveData<CommonParseModel<RoomInfoModel>>() }

    val pkRequestLiveData: MutableLiveData<CommonParseModel<PKRequestBean>> by lazy { MutableLiveData<CommonParseModel<PKRequestBean>>() }

    /**
     * sendPKRequest posts here only when the failure is a RenovaceException with code 401; every
     * other failure becomes a toast.
     */
    val pkRequestFailedLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    /**
     * Holds only the code field of the sureToMix reply, not its body.
     */
    val sureToMixLiveData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    /**
     * Holds only the code field of the linkMicSureToMix reply.
     */
    val linkMicSureToMixLiveData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    val enterModelLiveData: MutableLiveData<CommonParseModel<NewEnterModel>> by lazy { MutableLiveData<CommonParseModel<NewEnterModel>>() }

    val liveModelLiveData: MutableLiveData<CommonParseModel<LiveModel>> by lazy { MutableLiveData<CommonParseModel<LiveModel>>() }

    val requestLinkMicLiveData: MutableLiveData<CommonParseModel<Any>> by lazy { MutableLiveData<CommonParseModel<Any>>() }

    val responseLinkMicLiveData: MutableLiveData<CommonParseModel<Any>> by lazy { MutableLiveData<CommonParseModel<Any>>() }

    val pKSteamUrlLiveData: MutableLiveData<CommonParseModel<PKStreamModel>> by lazy { MutableLiveData<CommonParseModel<PKStreamModel>>() }

    /**
     * Has the same name as the getGiftList() method; Kotlin tells them apart because the property
     * is read without parentheses. When the request fails, this receives null.
     */
    val getGiftList: MutableLiveData<GiftListModel> by lazy { MutableLiveData<GiftListModel>() }

    val choosePkLiveData: MutableLiveData<CommonParseModel<ChoosePKModel>> by lazy { MutableLiveData<CommonParseModel<ChoosePKModel>>() }

    val userAuthInfoLiveData: MutableLiveData<CommonParseModel<UserAuthInfoModel>> by lazy { MutableLiveData<CommonParseModel<UserAuthInfoModel>>() }

    /**
     * Unlike the other fields, this is a var created eagerly. If a caller assigns a new instance,
     * observers still attached to the old one stop receiving what inviteGoddessCard posts.
     */
    var inviteLiveData: MutableLiveData<CommonParseModel<Any>> = MutableLiveData<CommonParseModel<Any>>()

    /**
     * sendLMRequest posts its failure message here and also shows the same message as a toast.
     */
    val requestLinkMicFailedLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val endLinkMicLiveData: MutableLiveData<CommonParseModel<Any>> by lazy { MutableLiveData<CommonParseModel<Any>>() }

    val fansCheckLiveData: MutableLiveData<CommonParseModel<FansCheckModel>> by lazy { MutableLiveData<CommonParseModel<FansCheckModel>>() }

    val pollenTaskLiveData: MutableLiveData<CommonParseModel<PollenTaskModel>> by lazy { MutableLiveData<CommonParseModel<PollenTaskModel>>() }

    val collectPollenLiveData: MutableLiveData<CommonParseModel<CollectPollenModel>> by lazy { MutableLiveData<CommonParseModel<CollectPollenModel>>() }

    /**
     * Only collectPollen failures with RenovaceException code 5001 land here; other
     * RenovaceException codes become toasts.
     */
    val collectFailLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val dogGameSwitchLiveData: MutableLiveData<CommonParseModel<SwitchModel>> by lazy { MutableLiveData<CommonParseModel<SwitchModel>>() }

    /**
     * The only receiver of successful getBuygrab results. While it is null, a successful purchase
     * is dropped without any notice.
     */
    private var mBuyGiftListener: BuyGiftListener? = null

    /**
     * 送礼物结果回调
     */
    interface BuyGiftListener {
        /**
         * Called on success with the GiftModel the caller passed to getBuygrab and the data part
         * of the server reply.
         */
        fun buyGift(giftModel: GiftModel, bean: GiftAnimationModel.DataBean)
    }

    /**
     * Pairs the field string sent with the prop purchase with the server's reply, so observers
     * know which prop was bought.
     */
    class BuyDanmaku(val field: String, val model: UsepropConfigModel)
    class BuyGrabBean(val giftModel: GiftModel, val dataBean: CommonParseModel<GiftAnimationModel.DataBean>)
    /**
     * entenModel is null when the entry request failed; liveModel is always the model the caller
     * passed in.
     */
    class EnterRoomWrap(val liveModel: LiveModel, val entenModel: NewEnterModel?)
    /**
     * type is never sent to the server. sharecallback only echoes the caller's value next to the
     * reply.
     */
    class ShareLiveModel(val type: Int, val model: CommonParseModel<Any>)

    /**
     * Replaces any earlier listener. It must be called before getBuygrab, or successful purchases
     * reach nobody.
     */
    fun setBuyGiftListener(buyGiftListener: BuyGiftListener) {
        mBuyGiftListener = buyGiftListener
    }

    /**
     * 获取房间信息
     */
    @SuppressLint("CheckResult")
    fun getRoomInfo(auid: String) {
        // Sends the current user id and then the anchor id. A failure is shown only as a toast of
        // its message, and roomInfoLiveData keeps its old value.
        getRepo(RoomReposity::class.java).getRoomInfo(
            UserInfoManager.getUserIdtoString(),
            auid
        ).subscribe(
            Consumer {
                roomInfoLiveData.postValue(it)
            },
            Consumer { t: Throwable? ->
                showToastLiveData.postValue(t?.message)
            }
        )
    }

    /**
     * 获取房间成员
     */
    @SuppressLint("CheckResult")
    fun getRoomMember(roomId: String, cpi: String, is_list: String) {
        // cpi and is_list are passed through unchanged, with the current user id between them and
        // the room id first.
        getRepo(RoomReposity::class.java).getRoomMember(
            roomId, cpi, UserInfoManager.getUserIdtoString(), is_list
        ).subscribe(Consumer {
            roomMemberLiveData.postValue(it)
        }, Consumer<Throwable> {
            it.printStackTrace()
            // Posting null on failure replaces any earlier member list, so observers see the
            // failure rather than stale data.
            roomMemberLiveData.postValue(null)
        })
    }

    /**
     * 获取房间轮播
     */
    @SuppressLint("CheckResult")
    fun roomLunbo(auid: String) {
        // The arguments "room", "1" and 1 are sent on every call; only auid changes between calls.
        // A failure is only printed.
        getRepo(RoomReposity::class.java).roomLunbo(
            UserInfoManager.getUserIdtoString(), auid, "room", "1", 1
        )
            .subscribe(Consumer {
                roomBannerLiveData.postValue(it)
            }, Consumer<Throwable> { it.printStackTrace() })
    }

    fun enterroom(rid: String, secret: String) {
        // The room id and secret come from the caller. Success posts the raw reply to
        // enterModelLiveData and failure shows a toast.
        getRepo(RoomReposity::class.java).enterroom(UserInfoManager.getUserIdtoString(), rid, secret)
            .subscribe(
                Consumer {
                    enterModelLiveData.postValue(it)
                },
                Consumer<Throwable> { t: Throwable? ->
                    showToastLiveData.postValue(t?.message)
                }
            )
    }

    @SuppressLint("CheckResult")
    fun getEnterRoom(liveModel: LiveModel, onViewerFragmentListener: OnViewerFragmentListener?) {
        // The room id comes from liveModel.chatRoomId and the secret from App.secretPsd, not from
        // the other parameter. Both outcomes post an EnterRoomWrap.
        getRepo(RoomReposity::class.java)
            .getEnterRoom(liveModel.chatRoomId, UserInfoManager.getUserIdtoString(), App.secretPsd)
            .subscribe(
                Consumer {
                    entenModelLiveData.postValue(EnterRoomWrap(liveModel, it))
                }, Consumer<Throwable> {
                    // On failure the wrap is posted with a null entry result before the trace is
                    // printed, so observers can still continue with the LiveModel alone.
                    entenModelLiveData.postValue(EnterRoomWrap(liveModel, null))
                    it.printStackTrace()
                }
            )
    }

    fun getOneLiveModel(auid: String) {
        // Looks up one live model by anchor id. Success goes to liveModelLiveData and failure
        // becomes a toast.
        getRepo(RoomReposity::class.java).getOneLiveModel(
            UserInfoManager.getUserIdtoString(), auid
        )
            .subscribe(
                Consumer {
                    liveModelLiveData.postValue(it)
                },
                Consumer<Throwable> { t: Throwable? ->
                    showToastLiveData.postValue(t?.message)
                }
            )
    }

    @SuppressLint("CheckResult")
    fun getAllprice() {
        getRepo(RoomReposity::class.java).getAllprice(UserInfoManager.getUserIdtoString())
            .subscribe(
                Consumer {
                    priceLiveData.postValue(it)
                },
                Consumer<Throwable> { it.printStackTrace() }
            )
    }

    @SuppressLint("CheckResult")
    fun buyDanmaku(auid: String, field: String, contents: String) {
        // The repository call is getUseprop. field is sent as given and then stored with the
        // reply, so it has to be the same string observers expect back.
        getRepo(RoomReposity::class.java).getUseprop(
            UserInfoManager.getUserIdtoString(),
            auid,
            field,
            contents
        ).subscribe(
            Consumer {
                buyDanmakuLiveData.postValue(BuyDanmaku(field, it))
            },
            Consumer<Throwable> { t: Throwable? ->
                showToastLiveData.postValue(t?.message)
            }
        )
    }

    @SuppressLint("CheckResult")
    fun getGiftList() {
        // Success posts the list and failure posts null, so observers of getGiftList see a value
        // after every call.
        getRepo(RoomReposity::class.java).getGiftList(UserInfoManager.getUserIdtoString())
            .subscribe(
                Consumer {
                    getGiftList.postValue(it)
                },
                Consumer<Throwable> {
                    getGiftList.postValue(null)
                    it.printStackTrace()
                }
            )
    }

    @SuppressLint("CheckResult")
    fun followUser(followId: String, isSetFollow: Boolean) {
        // true maps to "follow" and false to "cancel". For example, followUser(id, false) sends
        // "cancel" and posts a result whose type is "cancel".
        val type = if (isSetFollow) "follow" else "cancel"
        getRepo(RoomReposity::class.java)
            .followUser(UserInfoManager.getUserIdtoString(), type, followId, "")
            .subscribe(
                Consumer {
                    // Writes the requested action onto the result before posting, so
                    // followLiveData observers can branch on it without tracking the call
                    // themselves.
                    it.type = type
                    followLiveData.postValue(it)
                },
                Consumer<Throwable> { it.printStackTrace() }
            )
    }

    @SuppressLint("CheckResult")
    fun getBuygrab(
        auid: String,
        isliver: Boolean,
        giftModel: GiftModel,
        num: String,
        camp: Int
    ) {
        // The gift id and is_prop (converted to a String) come from giftModel. The next argument
        // is 1 when the boolean "MysteriousSwitchState" in the "MysteriousSwitch" preferences is
        // true, and 0 otherwise, including when it was never set. camp is passed through as given.
        getRepo(RoomReposity::class.java).getBuygrab(
            UserInfoManager.getUserIdtoString(), auid, isliver, giftModel.id,
            num, giftModel.is_prop.toString(),
            if (SpUtil.getInstance("MysteriousSwitch").getBoolean("MysteriousSwitchState", false)) 1 else 0,
            camp
        )
            .subscribe(
                Consumer {
                    // The result goes only to the listener, not to buyGiftLiveData or any other
                    // field.
                    mBuyGiftListener?.buyGift(giftModel, it.data)
                },
                Consumer<Throwable> { t: Throwable? ->
                    if (t is RenovaceException) {
                        // The code is posted before the toast decision, so observers get every
                        // error code.
                        sendGiftErrorLiveData.postValue(t.code)

                        // Code 499 is posted to sendGiftErrorLiveData but shows no toast. Code
                        // 500, for example, is posted and also shown as a toast.
                        if (t.code != 499) {
                            showToastLiveData.postValue(t.message)
                        }
                    }
                    t?.printStackTrace()
                }
            )

    }

    @SuppressLint("CheckResult")
    fun getReport(ruid: String, reason: String) {
        // The reported user's id goes first and the current user's id second, followed by the
        // reason and a fixed true.
        getRepo(RoomReposity::class.java).getReport(
            ruid,
            UserInfoManager.getUserIdtoString(),
            reason,
            true
        ).subscribe(
            Consumer {
                reportLiveData.postValue(it)
            },
            Consumer<Throwable> { it.printStackTrace() }
        )
    }

    @SuppressLint("CheckResult")
    fun getMyCoin() {
        getRepo(RoomReposity::class.java).getMyCoin(UserInfoManager.getUserIdtoString())
            .subscribe(
                Consumer {
                    myCoinNumLiveData.postValue(it)
                },
                Consumer<Throwable> { it.printStackTrace() }
            )
    }

    @SuppressLint("CheckResult")
    fun getMyCapital() {
        getRepo(RoomReposity::class.java).getMyCapital(UserInfoManager.getUserIdtoString())
            .subscribe(
                Consumer {
                    myCapitalLiveData.postValue(it)
                },
                Consumer<Throwable> { it.printStackTrace() }
            )
    }

    @SuppressLint("CheckResult")
    fun getQrCodeImage() {
        getRepo(RoomReposity::class.java).getQrCodeImage(UserInfoManager.getUserIdtoString())
            .subscribe(
                Consumer {
                    qrCodeLiveData.postValue(it)
                },
                Consumer<Throwable> { it.printStackTrace() }
            )
    }

    @SuppressLint("CheckResult")
    fun getRedPackets() {
        // Success goes to openRedEnvelopeModelLiveData. The failure message goes only to
        // openRedEnvelopeFailedLiveData, with no toast.
        getRepo(RoomReposity::class.java).getRedPackets(UserInfoManager.getUserIdtoString())
            .subscribe(
                Consumer {
                    openRedEnvelopeModelLiveData.postValue(it)
                },
                Consumer<Throwable> { t: Throwable? ->
                    openRedEnvelopeFailedLiveData.postValue(t?.message)
                }
            )
    }

    fun getPKsteamurl(auid: String) {
        // Fetches PK stream data for the given anchor. Failure becomes a toast.
        getRepo(RoomReposity::class.java).getPKsteamurl(
            UserInfoManager.getUserIdtoString(), auid
        )
            .subscribe(
                Consumer {
                    pKSteamUrlLiveData.postValue(it)
                },
                Consumer<Throwable> { t: Throwable? ->
                    showToastLiveData.postValue(t?.message)
                }
            )
    }

    @SuppressLint("CheckResult")
    fun getRedPacketInfo() {
        // Success goes to redEnvelopeInfoLiveData. Failures are only ever printed or shown as a
        // toast; they are never posted to a LiveData.
        getRepo(RoomReposity::class.java).getRedPacketInfo(UserInfoManager.getUserIdtoString())
            .subscribe(
                Consumer {
                    redEnvelopeInfoLiveData.postValue(it)
                },
                Consumer { t: Throwable? ->
                    if (t is RenovaceException) {
                        // A RenovaceException with code 400 shows no toast. Failures that are not
                        // RenovaceException show none either and are only printed.
                        if (t.code != 400) {
                            showToastLiveData.postValue(t.message)
                        }
                    }
                    t?.printStackTrace()
                }
            )
    }

    @SuppressLint("CheckResult")
    fun getAuthInfo() {
        getRepo(RoomReposity::class.java).getAuthInfo(UserInfoManager.getUserIdtoString())
            .subscribe(
                Consumer {
                    authInfoLiveData.postValue(it)
                },
                Consumer<Throwable> { it.printStackTrace() }
            )
    }

    @SuppressLint("CheckResult")
    fun getMypushurl() {
        // Fetches the current user's own push URL into the shared pushUrlLiveData.
        getRepo(RoomReposity::class.java).getMypushurl(UserInfoManager.getUserIdtoString())
            .subscribe(
                Consumer {
                    pushUrlLiveData.postValue(it)
                },
                Consumer<Throwable> { it.printStackTrace() }
            )
    }

    @SuppressLint("CheckResult")
    fun getSmPushUrl(muid: String, suid: String) {
        // Sends the two given ids and a fixed "0", and no current user id, so the result depends
        // only on the caller's muid and suid.
        getRepo(RoomReposity::class.java).getSmPushUrl(
            muid, suid, "0"
        ).subscribe(
            Consumer {
                pushUrlLiveData.postValue(it)
            },
            Consumer<Throwable> { it.printStackTrace() }
        )
    }

    @SuppressLint("CheckResult")
    fun getStartLive(username: String?, avatar: String?, title: String?, cover: String?, chatRoomId: String?, avRoomId: String?, longitude: String?, latitude: String?, address: String?, room_password: String?) {
        // The string templates turn a null argument into the text "null", so every value reaches
        // the repository as a non-null String. For example, room_password = null is sent as
        // "null". A fixed "1" sits between address and the password.
        getRepo(RoomReposity::class.java)
            .getStartLive(
                UserInfoManager.getUserIdtoString(), "$username", "$avatar", "$title", "$cover", "$chatRoomId", "$avRoomId",
                "$longitude", "$latitude", "$address", "1", "$room_password"
            )
            .subscribe(
                Consumer {
                    // Success posts the start-live model. Failure goes to errorInfoLiveData rather
                    // than to a toast.
                    startLiveLiveData.postValue(it)
                },
                Consumer { t: Throwable? ->
                    errorInfoLiveData.postValue(t?.message)
                }
            )
    }

    @SuppressLint("CheckResult")
    fun endlive(watchCount: String, liveTime: String, isBan: Boolean) {
        // A fixed "0" is sent between the watch count and the live time.
        getRepo(RoomReposity::class.java).endlive(
            UserInfoManager.getUserIdtoString(),
            watchCount,
            "0",
            liveTime
        )
            .subscribe(
                Consumer {
                    // The ban flag comes from the caller, not from the server, and is set on the
                    // reply before it is posted.
                    it.setBan(isBan)
                    endLiveLiveData.postValue(it)
                },
                Consumer<Throwable> { it.printStackTrace() }
            )
    }

    @SuppressLint("CheckResult")
    fun getOutRoom(rid: String, uid: String) {
        LogUtil.d("getOutRoom------>")
        // Uses the uid argument rather than the current user id, so the caller decides whose exit
        // is reported.
        getRepo(RoomReposity::class.java).getOutRoom(rid, uid)
            .subscribe(
                Consumer {
                    outRoomData.postValue(it)
                },
                Consumer<Throwable> { it.printStackTrace() }
            )
    }

    @SuppressLint("CheckResult")
    fun suspendtimer(uid: String) {
        LogUtil.d("suspendtimer------>")
        // subscribe() is called with no consumers, so the reply is discarded.
        getRepo(RoomReposity::class.java).suspendtimer(uid)
            .subscribe()
    }

    @SuppressLint("CheckResult")
    fun pollenAnchorTask(auid: Int) {
        // Uses the numeric getUserId() instead of the String form, which matches the Int type of
        // auid.
        getRepo(RoomReposity::class.java).pollenAnchorTask(UserInfoManager.getUserId(), auid)
            .subscribe(
                Consumer {
                    pollenTaskLiveData.postValue(it)
                },
                Consumer<Throwable> { it.printStackTrace() }
            )
    }

    @SuppressLint("CheckResult")
    fun getGoddessHeadPage() {
        getRepo(RoomReposity::class.java).getGoddessHeadPage(UserInfoManager.getUserIdtoString())
            .subscribe(
                Consumer {
                    goddessHeadLiveData.postValue(it)
                },
                Consumer { t: Throwable? ->
                    t?.printStackTrace()
                }
            )
    }

    @SuppressLint("CheckResult")
    fun getGoddessListPage(goddess: Int, cpi: Int, limit: Int) {
        // The repository takes cpi and limit before goddess, so the order differs from this
        // method's parameters. For example, (2, 1, 20) is sent as cpi 1, limit 20, goddess 2.
        getRepo(RoomReposity::class.java).getGoddessListPage(UserInfoManager.getUserIdtoString(), cpi, limit, goddess)
            .subscribe(
                Consumer {
                    goddessListLiveData.postValue(it)
                },
                Consumer { t: Throwable? ->
                    t?.printStackTrace()
                }
            )
    }

    // One page of the raider award list (20 rows, type 1).
    @SuppressLint("CheckResult")
    fun lostRaidersPage(page: Int) {
        // Sends no user id, only the page, the size and the type.
        getRepo(RoomReposity::class.java).lostRaidersPage(page, 20, 1)
            .subscribe(
                Consumer {
                    // Failures are only printed, so raiderLiveData keeps the previously loaded
                    // page.
                    raiderLiveData.postValue(it)
                },
                Consumer { t: Throwable? ->
                    t?.printStackTrace()
                }
            )
    }

    @SuppressLint("CheckResult")
    fun isPickAward() {
        getRepo(RoomReposity::class.java).isPickAward(UserInfoManager.getUserIdtoString())
            .subscribe(
                Consumer {
                    pickAwardLiveData.postValue(it)
                },
                Consumer<Throwable> { it.printStackTrace() }
            )
    }

    @SuppressLint("CheckResult")
    fun userwatchtask(times: String) {
        // Reports the watched time for the current user. Both the reply and any failure are
        // ignored, apart from printing the failure.
        getRepo(RoomReposity::class.java).userwatchtask(UserInfoManager.getUserIdtoString(), times)
            .subscribe(
                Consumer { },
                Consumer<Throwable> { it.printStackTrace() }
            )
    }

    @SuppressLint("CheckResult")
    fun anchorAssistant() {
        // Takes no arguments, not even the user id. Success goes to assistantLiveData.
        getRepo(RoomReposity::class.java).anchorAssistant()
            .subscribe(
                Consumer {
                    assistantLiveData.postValue(it)
                },
                Consumer<Throwable> { it.printStackTrace() }
            )
    }

    @SuppressLint("CheckResult")
    fun receiveUser(uid: Int, auid: Int, type: Int) {
        // All three values come from the caller and no current user id is added. The reply is
        // ignored.
        getRepo(RoomReposity::class.java).receiveUser(uid, auid, type)
            .subscribe(
                Consumer { },
                Consumer<Throwable> { it.printStackTrace() }
            )
    }

    @SuppressLint("CheckResult")
    fun inviteUser(inviteid: String) {
        // Sends the current user id, the invitee and a fixed "2". Success goes to partnerLiveData
        // and failure becomes a toast.
        getRepo(RoomReposity::class.java).inviteUser(UserInfoManager.getUserIdtoString(), inviteid, "2")
            .subscribe(
                Consumer {
                    partnerLiveData.postValue(it)
                },
                Consumer<Throwable> { t: Throwable? ->
                    showToastLiveData.postValue(t?.message)
                }
            )
    }

    @SuppressLint("CheckResult")
    fun inviteGoddessCard(ouid: String?, type: String?) {
        // Both arguments are forced non-null with !!, so a null throws NullPointerException on the
        // caller's thread before any request is made.
        getRepo(RoomReposity::class.java).inviteGoddessCard(ouid!!, type!!)
            .subscribe(
                Consumer {
                    inviteLiveData.postValue(it)
                    // Every success also shows the same fixed toast text, whatever the type
                    // argument was.
                    showToastLiveData.postValue("已拒绝")
                },
                Consumer { t: Throwable? ->
                    showToastLiveData.postValue(t?.message)
                }
            )
    }

    @SuppressLint("CheckResult")
    fun userAuthInfo() {
        getRepo(RoomReposity::class.java).userAuthInfo(UserInfoManager.getUserIdtoString())
            .subscribe(
                Consumer {
                    userAuthInfoLiveData.postValue(it)
                },
                Consumer { t: Throwable? ->
                    showToastLiveData.postValue(t?.message)
                }
            )
    }

    fun anchorLmStatus(auid: String) {
        // The reply is ignored. Only a failure is visible, as a toast.
        getRepo(RoomReposity::class.java).anchorLmStatus(UserInfoManager.getUserIdtoString(), auid)
            .subscribe(
                Consumer { },
                Consumer<Throwable> {
                    showToastLiveData.postValue(it.message)
                }
            )
    }

    @SuppressLint("CheckResult")
    fun userResponseCoin(auid: String, status: String) {
        // Success goes to liaoTALiveData and failure becomes a toast.
        getRepo(RoomReposity::class.java).userResponseCoin(UserInfoManager.getUserIdtoString(), auid, status)
            .subscribe(
                Consumer {
                    liaoTALiveData.postValue(it)
                },
                Consumer { t: Throwable? ->
                    showToastLiveData.postValue(t?.message)
                }
            )
    }

    @SuppressLint("CheckResult")
    fun enterh5after() {
        // Success goes to afterH5LiveData and failure is only printed.
        getRepo(RoomReposity::class.java).enterh5after(UserInfoManager.getUserIdtoString())
            .subscribe(
                Consumer {
                    afterH5LiveData.postValue(it)
                },
                Consumer<Throwable> { it.printStackTrace() }
            )
    }

    @SuppressLint("CheckResult")
    fun refreshUserInfo() {
        // Calls settingcenter and throws the reply away. Nothing in this class stores the
        // refreshed user info, and userInfoLiveData is not posted.
        getRepo(RoomReposity::class.java).settingcenter(UserInfoManager.getUserIdtoString())
            .subscribe(
                Consumer { },
                Consumer<Throwable> { it.printStackTrace() }
            )

    }

    @SuppressLint("CheckResult")
    fun iscanbuyfreegrab() {
        // Success goes to freeGrabLiveData and failure is only printed, so the old value stays.
        getRepo(RoomReposity::class.java).iscanbuyfreegrab(UserInfoManager.getUserIdtoString())
            .subscribe(
                Consumer {
                    freeGrabLiveData.postValue(it)
                },
                Consumer<Throwable> { it.printStackTrace() }
            )
    }

    @SuppressLint("CheckResult")
    fun destroyGroup() {
        // Success goes to destroyGroupLiveData and failure becomes a toast.
        getRepo(RoomReposity::class.java).destroyGroup(UserInfoManager.getUserIdtoString())
            .subscribe(
                Consumer {
                    destroyGroupLiveData.postValue(it)
                },
                Consumer { t: Throwable? ->
                    showToastLiveData.postValue(t?.message)
                }
            )
    }

    @SuppressLint("CheckResult")
    fun rucksack() {
        // Success goes to rucksackLiveData and failure is only printed.
        getRepo(RoomReposity::class.java).rucksack(UserInfoManager.getUserIdtoString())
            .subscribe(
                Consumer {
                    rucksackLiveData.postValue(it)
                },
                Consumer<Throwable> { it.printStackTrace() }
            )
    }

    @SuppressLint("CheckResult")
    fun anchorannounce() {
        // Success goes to announceLiveData and failure is only printed.
        getRepo(RoomReposity::class.java).anchorannounce(UserInfoManager.getUserIdtoString())
            .subscribe(
                Consumer {
                    announceLiveData.postValue(it)
                },
                Consumer<Throwable> { it.printStackTrace() }
            )
    }

    @SuppressLint("CheckResult")
    fun sharecallback(strUid: String, type: Int) {
        // strUid goes first and the current user second, followed by a fixed "0" and an empty
        // string. The type argument is not sent; it only comes back inside ShareLiveModel.
        getRepo(RoomReposity::class.java).sharecallback(
            strUid,
            UserInfoManager.getUserIdtoString(),
            "0",
            ""
        )
            .subscribe(
                Consumer {
                    shareLiveData.postValue(ShareLiveModel(type, it))
                },
                Consumer { t: Throwable? ->
                    showToastLiveData.postValue(t?.message)
                }
            )
    }

    @SuppressLint("CheckResult")
    fun sureToMix(pkID: Int, is_pkAgain: Int, old_pk_id: Int) {
        // A fixed 1 is sent between the PK id and is_pkAgain. old_pk_id is sent last, as given.
        getRepo(RoomReposity::class.java).sureToMix(UserInfoManager.getUserIdtoString(), pkID, 1, is_pkAgain, old_pk_id)
            .subscribe(
                Consumer {
                    sureToMixLiveData.postValue(it.code)
                },
                Consumer { t: Throwable? ->
                    showToastLiveData.postValue(t?.message)
                }
            )
    }

    fun joinGroup(avRoomId: String, joinGroupListener: JoinGroupListener) {
        // The only call that skips the repository: it goes straight to the ImEngine singleton, and
        // the outcome arrives through joinGroupListener rather than through a LiveData.
        ImEngine.getInstance().joinGroup(avRoomId, joinGroupListener)
    }

    @SuppressLint("CheckResult")
    fun linkMicSureToMix(auid: String) {
        // Only the code of the reply is posted, to linkMicSureToMixLiveData. Failure becomes a
        // toast.
        getRepo(RoomReposity::class.java).linkMicSureToMix(UserInfoManager.getUserIdtoString(), auid)
            .subscribe(
                Consumer {
                    linkMicSureToMixLiveData.postValue(it.code)
                },
                Consumer { t: Throwable? ->
                    showToastLiveData.postValue(t?.message)
                }
            )
    }

    @SuppressLint("CheckResult")
    fun chosePKType() {
        // Success goes to choosePkLiveData and failure becomes a toast.
        getRepo(RoomReposity::class.java).chosePKType(UserInfoManager.getUserIdtoString())
            .subscribe(
                Consumer {
                    choosePkLiveData.postValue(it)
                },
                Consumer { t: Throwable? ->
                    showToastLiveData.postValue(t?.message)
                }
            )
    }

    @SuppressLint("CheckResult")
    fun sendPKRequest(auid: String, sure_PK: String) {
        getRepo(RoomReposity::class.java).sendPKRequest(UserInfoManager.getUserIdtoString(), auid, sure_PK)
            .subscribe(
                Consumer {
                    pkRequestLiveData.postValue(it)
                },
                Consumer { t: Throwable? ->
                    if (t is RenovaceException && t.code == 401) {
                        pkRequestFailedLiveData.postValue(t.message)
                    } else {
                        showToastLiveData.postValue(t?.message)

                    }
                }
            )
    }

    fun sendLMRequest(auid: String) {
        getRepo(RoomReposity::class.java).sendLMRequest(UserInfoManager.getUserIdtoString(), auid)
            .subscribe(
                Consumer {
                    requestLinkMicLiveData.postValue(it)
                },
                Consumer { t: Throwable? ->
                    requestLinkMicFailedLiveData.postValue(t?.message)
                    showToastLiveData.postValue(t?.message)
                }
            )
    }

    fun responseLM(uid: String, status: Int) {
        // The requesting user's uid goes first and the current user second, along with the chosen
        // status.
        getRepo(RoomReposity::class.java).responseLM(uid, UserInfoManager.getUserIdtoString(), status)
            .subscribe(
                Consumer {
                    // Only status 1 posts the reply. For example, status 0 succeeds with nothing
                    // posted, while a failure still becomes a toast for any status.
                    if (status == 1)
                        responseLinkMicLiveData.postValue(it)
                },
                Consumer { t: Throwable? ->
                    showToastLiveData.postValue(t?.message)
                }
            )
    }

    fun endLM() {
        getRepo(RoomReposity::class.java).endLM(
            UserInfoManager.getUserIdtoString()
        ).subscribe(
            Consumer {
                // Posts the reply and then also shows a fixed toast text every time the link ends
                // successfully.
                endLinkMicLiveData.postValue(it)
                showToastLiveData.postValue("连麦断开")
            },
            Consumer { t: Throwable? ->
                showToastLiveData.postValue(t?.message)
            }
        )
    }

    @SuppressLint("CheckResult")
    fun fansSignIn(auid: Int) {
        // Uses the numeric user id. Success goes to fansCheckLiveData and failure becomes a toast.
        getRepo(RoomReposity::class.java).fansSignIn(UserInfoManager.getUserId(), auid)
            .subscribe(
                Consumer {
                    fansCheckLiveData.postValue(it)
                },
                Consumer { t: Throwable? ->
                    showToastLiveData.postValue(t?.message)
                }
            )
    }

    @SuppressLint("CheckResult")
    fun collectPollen(auid: Int) {
        // Uses the numeric user id. On success the reply's own message is also shown as a toast,
        // after the reply is posted.
        getRepo(RoomReposity::class.java).collectPollen(UserInfoManager.getUserId(), auid)
            .subscribe(
                Consumer {
                    collectPollenLiveData.postValue(it)
                    showToastLiveData.postValue(it.message)
                },
                Consumer { t: Throwable? ->
                    if (t is RenovaceException) {
                        if (t.code == 5001) {
                            collectFailLiveData.postValue(t.message)
                        } else {
                            showToastLiveData.postValue(t.message)
                        }
                    }
                }
            )
    }

    /**
     * 狗狗游开关
     */
    @SuppressLint("CheckResult")
    fun switchs(posi: String) {
        // Sends the position, AppConfig.AppChannel, the version code twice and the channel read
        // from ChannelUtil. Success goes to dogGameSwitchLiveData and failure is only printed.
        getRepo(RoomReposity::class.java).switchs(
            posi,
            AppConfig.AppChannel,
            Utility.getVersionCode(appContext()),
            Utility.getVersionCode(appContext()),
            ChannelUtil.getChannel(appContext())
        )
            .subscribe(
                Consumer {
                    dogGameSwitchLiveData.postValue(it)
                },
                Consumer<Throwable> { it.printStackTrace() }
            )
    }

}
