/*
 * Runs repository requests for a meet tab and publishes each outcome into its own LiveData for
 * observers. Each public method fetches a repository through getRepo, subscribes once, and on
 * success writes the response into the matching field. The follow and home-page calls only log on
 * error, so their observers receive nothing, while the poker calls post false. Every field is lazy
 * and is created on first access, either by an observer or by a callback writing to it.
 */
package com.calrovel.live.outroom.tab.meet

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.FreePokerModel
import com.galmeto.base.bean.MeetAnchorModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.FollowFansReposity
import com.galmeto.base.service.TabReposity
import io.reactivex.functions.Consumer

class MeetViewModel(application: Application) : BaseViewModel(application) {

    // 获取主页信息
    public val getHomePageInfo by lazy {
        MutableLiveData<CommonParseModel<UserInfoModel>>()
    }

    // 关注结果
    public val addFollow by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }

    // 取消关注结果
    public val cancelFollow by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }

    // 获取见面主播列表
    public val meetAnchorList by lazy {
        MutableLiveData<List<MeetAnchorModel>>()
    }

    // 是否可免费抽扑克 false 不是 true 是
    public val isFreeDrawPoker by lazy {
        MutableLiveData<Boolean>()
    }

    // 抽扑克结果
    public val drawPoker by lazy {
        MutableLiveData<Boolean>()
    }

    // 关注
    public fun addFollow(uid: String, followuid: String, type: String, rename: String) {
        getRepo(FollowFansReposity::class.java).setFollow(
            uid, followuid, type, rename
        ).subscribe(Consumer<CommonParseModel<Any>> {
            addFollow.value = it
        }, Consumer<Throwable> {
            // Nothing is posted on error, so an observer waiting on addFollow never hears about
            // the failure.
            LogUtil.d("关注失败")
        })
    }

    // 取消关注
    public fun cancelFollow(uid: String, followuid: String, type: String, rename: String) {
        // This calls the same setFollow with the same arguments as addFollow; only the target
        // LiveData differs, so follow versus unfollow is decided by the type value the caller
        // passes.
        getRepo(FollowFansReposity::class.java).setFollow(
            uid, followuid, type, rename
        ).subscribe(Consumer<CommonParseModel<Any>> {
            cancelFollow.value = it
        }, Consumer<Throwable> {
            LogUtil.d("取消关注失败")
        })
    }

    // 获取主页信息
    public fun getHomePageInfo(uid: String, muid: String, iscryptshow: String) {
        getRepo(FollowFansReposity::class.java).getHomePageInfo(
            uid, muid, iscryptshow
        ).subscribe(Consumer<CommonParseModel<UserInfoModel>> {
            // The whole parsed wrapper is forwarded, so observers must check its contents
            // themselves.
            getHomePageInfo.value = it
        }, Consumer<Throwable> {
            LogUtil.d("请求主页信息失败")
        })
    }

    // 获取见面主播列表
    @SuppressLint("CheckResult")
    public fun getMeetAnchorList() {
        // The user id is read from UserInfoManager at call time rather than passed in by the
        // caller.
        getRepo(TabReposity::class.java).getMeetAnchorList(UserInfoManager.getUserId(), 31)
            .subscribe(Consumer<List<MeetAnchorModel>> {
                meetAnchorList.value = it
            }, Consumer<Throwable> {
                LogUtil.d("getMeetAnchorList 失败")
            })
    }

    // 获取是否可免费抽扑克
    @SuppressLint("CheckResult")
    public fun getDrawPokerIsFree() {
        getRepo(TabReposity::class.java).getDrawPokerIsFree(UserInfoManager.getUserId())
            .subscribe(Consumer<FreePokerModel> {
                // Only isfree equal to 1 gives true; for example, 0 or 2 both give false.
                isFreeDrawPoker.value = it.isfree == 1
            }, Consumer<Throwable> {
                // A failed request also posts false, so observers cannot tell an error from "not
                // free".
                isFreeDrawPoker.value = false
                LogUtil.d("getDrawPokerIsFree 失败")
            })
    }

    // 抽扑克
    @SuppressLint("CheckResult")
    public fun getDrawPoker() {
        getRepo(TabReposity::class.java).getDrawPoker(UserInfoManager.getUserId())
            .subscribe(Consumer<CommonParseModel<Any>> {
                // Any successful response counts as true; the returned model is never inspected.
                drawPoker.value = true
            }, Consumer<Throwable> {
                // Unlike the follow calls, an error here still notifies observers, with false.
                drawPoker.value = false
            })
    }
}
