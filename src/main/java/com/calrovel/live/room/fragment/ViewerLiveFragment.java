/*
 * Viewer-side overlay of a live room: it binds the room views, reacts to LiveRoomViewModel results
 * and IM room callbacks, and drives the follow, first-charge, link-mic and PK screens.
 * setFirstViewerData must supply mLiveModel and mEnterModel before initView, which calls
 * afterEnterRoom with them. afterEnterRoom stores the enter model, joins the IM group through
 * mJoinGroupListener, and sends the enter message once the join succeeds. Link mic runs as a
 * chain: clickViewerLinkMic, auth info, LinkMicFragmentDialog, sendLMRequest, anchor response,
 * push url, push success, then sure-to-mix. Each onViewerTimeGoing tick updates the tip and
 * countdown and queues startTask on a single-thread executor.
 */
package com.calrovel.live.room.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.MainThreadHelper;
import com.calrovel.live.R;
import com.calrovel.live.activity.IdentityAuthActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.funaction.AdapterItemCallBack;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.calrovel.live.room.ViewerLiveActivity;
import com.calrovel.live.room.dialog.AnchorToolsDialog;
import com.calrovel.live.room.dialog.FirstChargeDialog;
import com.calrovel.live.room.dialog.FirstChargePayWebDialog;
import com.calrovel.live.room.dialog.FollowTipDialog;
import com.calrovel.live.room.dialog.LiaoTaTipsDialog;
import com.calrovel.live.room.dialog.LinkMicFragmentDialog;
import com.calrovel.live.room.listener.BaseRoomInterface;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.AuthDialog;
import com.calrovel.live.view.DialogchangHeadImage;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.AuthInfoModel;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.PKStreamModel;
import com.galmeto.base.bean.PushUrlModel;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.link.LinkSureMixBean;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.dialog.CommDialog;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.base.utils.TCUtils;
import com.galmeto.base.widget.LoadingDialog;
import com.galmeto.base.widget.addiction.PreventAddictionView;
import com.galmeto.im.call.JoinGroupListener;
import com.galmeto.imengine.ImEngine;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for a viewer in a live room. It is also the listener for the link-mic dialog, for its
 * own clicks, and for the link-mic fragment's push and close events.
 */
@NBSInstrumented
public class ViewerLiveFragment extends BaseRoomLiveFragment<LiveRoomViewModel>
        implements LinkMicFragmentDialog.OnStartLinkMicListener,View.OnClickListener,LinkMicFragment.OnViewLinkMicListener {
    /**
     * Registered as a lifecycle observer in initView. It is hidden while the eggy game is open and
     * shown again when an HTML game is dismissed.
     */
    private PreventAddictionView addictionView;
    /**
     * Created once and reused. It is shown only when it is not already added.
     */
    private LiaoTaTipsDialog liaoTaTipsDialog;

    /**
     * Runs startTask off the main thread. onDestroyView shuts it down and sets it to null, and
     * initView creates a new one if it is null.
     */
    private ExecutorService exec = Executors.newSingleThreadExecutor();
    /**
     * Assigned in initView. Every tick of onViewerTimeGoing submits it to exec.
     */
    private Runnable runnable;
    /**
     * Application context taken in onAttach. startTask uses it to read and write preferences on
     * the executor thread.
     */
    private Context appContext;
    /**
     * 福利首充的时间记录
     */
    private long firstChargeLastTime = 0;
    /**
     * Countdown dialog. While it is added, each tick pushes the decremented firstChargeLastTime
     * into it.
     */
    private FirstChargeDialog firstChargeDialog;
    /**
     * Pay page opened from the first-charge dialog. onResume dismisses it if it is added.
     */
    private FirstChargePayWebDialog firstChargePayWebDialog;
    /**
     * Join-fans-group tip. showTipRunnable shows it and hideTipRunnable hides it again.
     */
    private ImageView ivJoinFansGroupTip;

    /**
     * Created lazily when the auth status is "1". It is dismissed when the request fails, when the
     * anchor cancels, or when a push url arrives.
     */
    private LinkMicFragmentDialog linkMicFragmentDialog;
    /**
     * Holds the other room's LiveModel between the live-model result and the enter result. The
     * enter observer uses it to open that room.
     */
    private LiveModel pkOtherLiveModel;

    @Override
    protected void initView(View view) {
        // These base-class view fields are bound before super.initView(view) runs further down.
        mTopView = view.findViewById(R.id.mTopView);
        mBottomView = view.findViewById(R.id.mBottomView);
        mChatLineView = view.findViewById(R.id.mChatLineView);
        mgiftInfoChatLineView = view.findViewById(R.id.mgiftInfoChatLineView);
        danmuAnimView = view.findViewById(R.id.danmuAnimView);
        giftAnimView = view.findViewById(R.id.giftAnimView);
        contentBannarFrame = view.findViewById(R.id.contentBannarFrame);
        ivJoinFansGroupTip = view.findViewById(R.id.ivJoinFansGroupTip);
        lottieJoinFansView = view.findViewById(R.id.lottieJoinFansView);
        htmlGameView = view.findViewById(R.id.eggyGameView);
        // This id is resolved from a different R class than the other views in this block.
        addictionView = view.findViewById(jalvario.shipin.app.R.id.addictionView);
        llPollenNum = view.findViewById(R.id.llPollenNum);
        lottiePollen = view.findViewById(R.id.lottiePollen);
        blFloat = view.findViewById(R.id.blFloat);

        // Ties the anti-addiction view to the current user's id as a string.
        addictionView.setUid(UserInfoManager.INSTANCE.getUserIdtoString());
        lottieJoinFansView.setAnimation("json/xfs.json");
        lottieJoinFansView.setImageAssetsFolder("images/fans");

        setOpenFansLottieAnim();

        // The top view and the addiction view receive this fragment's lifecycle events.
        getLifecycle().addObserver(mTopView);
        getLifecycle().addObserver(addictionView);

        // Bottom bar set up in viewer mode (false).
        mBottomView.initData(false);

        // The field initializer runs only once per instance. After onDestroyView has cleared exec,
        // a recreated view needs a new executor here.
        if (exec == null) {
            exec = Executors.newSingleThreadExecutor();
        }
        // Wrapped so onViewerTimeGoing can queue the same task on each tick.
        runnable = new Runnable() {
            @Override
            public void run() {
                startTask();
            }
        };
        super.initView(view);
        // isfromNetwork is false, so the anchor is reported online whatever is_live says. This
        // needs mLiveModel and mEnterModel to be set already, because newEnterModel is
        // dereferenced right away.
        afterEnterRoom(mLiveModel, mEnterModel, false);
        // Both views route their clicks to onClick below.
        ivJoinFansGroupTip.setOnClickListener(this);
        llPollenNum.setOnClickListener(this);
    }


    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_viewer_live;
    }

    @Override
    protected void observeLiveData() {
        super.observeLiveData();

        // Enter result from the network. A null wrapper or a null enter model is ignored.
        // Otherwise afterEnterRoom runs with isfromNetwork true, so is_live 0 reports the anchor
        // offline.
        viewModel.getEntenModelLiveData().observe(this, combineLiveModel -> {
            if (combineLiveModel == null || combineLiveModel.getEntenModel() == null)
                return;
            afterEnterRoom(combineLiveModel.getLiveModel(), combineLiveModel.getEntenModel(),true);
        });

        // Auth status drives link mic. "0" opens the auth prompt. "1" checks camera and mic
        // permissions, marks the login as authenticated and opens the link-mic dialog. "2" shows a
        // toast that auth is in progress. Any other value, null or empty does nothing.
        viewModel.getAuthInfoLiveData().observe(this, new Observer<AuthInfoModel>() {
            @Override
            public void onChanged(AuthInfoModel authInfoModel) {
                if (authInfoModel!=null && !TextUtils.isEmpty(authInfoModel.getAuthstatus())){
                    switch (authInfoModel.getAuthstatus()){
                        case "0":
                            gotoAuth();
                            break;
                        case "1":
                            permissionCheck();
                            UserInfoManager.INSTANCE.getLoginInfo().setAuth(true);
                            if (linkMicFragmentDialog == null){
                                linkMicFragmentDialog = new LinkMicFragmentDialog();
                            }
                            if (!linkMicFragmentDialog.isAdded()){
                                linkMicFragmentDialog.show(getChildFragmentManager(),"linkMicDialog");
                            // The start listener is attached only when the dialog is newly shown.
                            // Its startLinkMic callback sends the request.
                            linkMicFragmentDialog.setOnStartLinkMicListener(ViewerLiveFragment.this);
                            }

                            break;
                        case "2":
                            ToastUtils.showToast(getActivity(),"实名认证中,请稍后~");
                            break;
                        default:
                    }
                }
            }
        });
        // Every emission, whatever its value, is treated as a successful report.
        viewModel.getReportLiveData().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object object) {
                ToastUtils.showToast(getActivity(), "举报成功");
            }
        });

        // First step of jumping to the PK opponent's room. On code 200 the model is kept in
        // pkOtherLiveModel, and an enter request goes out for its av room id, with " " as the
        // second argument.
        viewModel.getLiveModelLiveData().observe(this, new Observer<CommonParseModel<LiveModel>>() {
            @Override
            public void onChanged(CommonParseModel<LiveModel> liveModelCommonParseModel) {


                if (liveModelCommonParseModel.code == 200) {
                    pkOtherLiveModel = liveModelCommonParseModel.data;
                    viewModel.enterroom(liveModelCommonParseModel.data.getAvRoomId(), " ");
                }
            }
        });

        viewModel.getEnterModelLiveData().observe(this, new Observer<CommonParseModel<NewEnterModel>>() {
            @Override
            public void onChanged(CommonParseModel<NewEnterModel> newenternodel) {
                // The other room's model is in: the loading dialog pkClickOtherPlace showed goes.
                LoadingDialog.getInstance().cancelLoadingDialog();
                // Second step: on code 200 and not blacklisted, the current room is closed and a
                // new viewer screen opens with the stored model. If blacklisted, a dialog is shown
                // and the viewer stays. Other codes are ignored.
                if (newenternodel != null) {
                    if (newenternodel.code == 200) {
                        if (!newenternodel.data.isBlacklist()) {
                            baseRoomInterface.closeRoom(true);
                            ViewerLiveActivity.startToViewerLive(getActivity(), pkOtherLiveModel, newenternodel.data, null);
                        } else {
                            new CommDialog().CommDialog(getActivity(), "禁止进入",
                                    "您已经被该房间列入黑名单了!", true, R.color.main_red, "确认", "", null);
                        }
                    }
                }
            }
        });

        // A toast only for code 200. Other codes are ignored.
        viewModel.getRequestLinkMicLiveData().observe(this, new Observer<CommonParseModel<Object>>() {
            @Override
            public void onChanged(CommonParseModel<Object> o) {
                if (o.code == 200) {
                    ToastUtils.showToast(getContext(), "连麦请求成功");
                }

            }
        });

        // A failed request only closes the link-mic dialog if it is showing.
        viewModel.getRequestLinkMicFailedLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (linkMicFragmentDialog != null && linkMicFragmentDialog.isAdded()) {
                    linkMicFragmentDialog.dismiss();
                }
            }
        });

        // Sets the global App.is_new_pk flag and shows the PK control fragment. Playback starts
        // only when the enter model says is_pk is 1. Old PK uses receiveOldPKStart. New PK passes
        // element 1 of each play-url list.
        viewModel.getPKSteamUrlLiveData().observe(this, new Observer<CommonParseModel<PKStreamModel>>() {
            @Override
            public void onChanged(CommonParseModel<PKStreamModel> pkStreamModel) {
                if (pkStreamModel!=null && pkStreamModel.code == 200){
                    App.is_new_pk = pkStreamModel.data.getIs_new_pk();
                    showPKControlFragment(true, false);
                    ViewerLiveActivity activity = (ViewerLiveActivity) getActivity();
                    if (mEnterModel.getIs_pk() == 1) {
                        if(App.is_new_pk == 0){
                            activity.receiveOldPKStart();
                        }else {
                            // The current room's side goes first. For example, with suid 1001 and
                            // av room id "1001", the splay url leads; otherwise the rplay url
                            // leads. The av room id must be numeric for parseInt.
                            if (pkStreamModel.data.getSuid() == Integer.parseInt(mLiveModel.getAvRoomId())){
                                activity.receiveNewPKStart((String) pkStreamModel.data.getSplayUrl().get(1),
                                        (String) pkStreamModel.data.getRplayUrl().get(1));
                            } else {
                                activity.receiveNewPKStart((String) pkStreamModel.data.getRplayUrl().get(1),
                                        (String) pkStreamModel.data.getSplayUrl().get(1));
                            }
                        }
                    }
                }
            }
        });

        // Push url received. The dialog closes, the link-mic fragment is shown, and, if it exists,
        // isLinkingMic is set and pushing starts with the activity's player and the given url.
        viewModel.getPushUrlLiveData().observe(this, new Observer<PushUrlModel>() {
            @Override
            public void onChanged(PushUrlModel pushUrlModel) {
                if (pushUrlModel != null) {
                    setLinkMicFragmentDialogDismiss();
                    showLinkMicFragment();
                    if (linkMicFragment != null) {
                        isLinkingMic = true;
                        // Registered before pushing starts, so onPushSuccess and onPushFailed come
                        // back to this fragment.
                        linkMicFragment.setOnViewLinkMicListener(ViewerLiveFragment.this);
                        ViewerLiveActivity activity = (ViewerLiveActivity) getActivity();
                        linkMicFragment.onViewerPushLinkMic(activity.getLifcycleplayer(), mLiveModel, pushUrlModel.pushUrl);
                    }
                }
            }
        });

        viewModel.getLinkMicSureToMixLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer o) {
            }
        });
    }

    /**
     * Apart from the base setup, this only logs.
     */
    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        DebugLogs.e("MAY_LOG------->ViewerLiveFragment--->initData");
    }

    /**
     * Handles the join result. Retries and the enter message depend on the joinCount field, which
     * it shares with the fragment.
     */
    private class mJoinGroupListener implements JoinGroupListener {

        @Override
        public void onJoinGroupError(int code, String msg, String groupId) {
            LogUtil.tag("IMLOG:  ").log("onJoinGroupError groupId=" + groupId + "  code=" + code + "  msg=" + msg);
            // groupId comes back with the IM prefix. A failure for a group other than the current
            // room's av room id is treated as stale: a toast for code 6014 only, no retry.
            if (mLiveModel != null && !mLiveModel.getAvRoomId().equals(TCUtils.delImPrefixForString(groupId))) {
                if (code == 6014)
                    ToastUtil.show(getActivity(), "加入房间失败\n");
            } else {
                // joinCount counts failures for the current room. The first failure goes from 0 to
                // 1 and retries. The second goes from 1 to 2, shows msg and closes the room. The
                // retry joins by av room id, while afterEnterRoom joins by chat room id.
                joinCount++;
                if (joinCount < 2)
                    viewModel.joinGroup(mLiveModel.getAvRoomId(), new mJoinGroupListener());
                else {
                    ToastUtil.show(getActivity(), msg);
                    baseRoomInterface.closeRoom(true);
                }
            }
        }

        @Override
        public void onJoinGroupSuccess(String groupId) {
            LogUtil.tag("IMLOG:  ").log("onJoinGroupSuccess groupId=" + groupId);
            // Reset, so a later room join gets a fresh single retry.
            joinCount = 0;

            // Sent only after the join succeeds, so the enter message goes to a group the user is
            // in.
            sendEnterIm();
        }
    }


    private int joinCount = 0;

    /**
     * 成功进入房间 处理相关业务
     */
    private void afterEnterRoom(LiveModel liveModel, NewEnterModel newEnterModel, boolean isfromNetwork) {
        //判断拉黑和封禁
        if (null != mFragmentListener && newEnterModel.isBlacklist()) {
            // A blacklisted entry notifies the listener and returns before any state changes. With
            // a null mFragmentListener the blacklist check is skipped.
            mFragmentListener.isOnBlckList();
            return;
        }
        //全局赋值
        mEnterModel = newEnterModel;
        // getFans() must be non-null here. Its values are also used by sendEnterIm and the fans
        // tip below.
        fans_level = mEnterModel.getFans().getFans_level();
        fans_Name = mEnterModel.getFans().getFans_Name();
        isNoWords = mEnterModel.isIsNoWords();
        htmlGameView.setAgentId(mLiveModel.getAvRoomId());

        //第一次加入的公告
        for (int i = 0; i < App.listAnnounce.size(); i++) {

            // Each global announcement is added to the chat line as a type 10 message, in list
            // order. This runs again on every call, including room re-entry.
            String s = App.listAnnounce.get(i);
            mChatLineView.buildMsgModle(10, s, isNoSpeek);
        }
        htmlGameView.setAgentId(mLiveModel.getAvRoomId());
        // Writes room flags into global and user-info state. whichEffect is read later by
        // sendEnterIm.
        App.newshell = newEnterModel.getRoom_show_newshell();
        UserInfoManager.INSTANCE.getUserInfo().setIsnewviplabel(newEnterModel.isIsnewviplabel());
        UserInfoManager.INSTANCE.getUserInfo().setIsgoddesslabel(newEnterModel.getIsgoddesslabel());
        UserInfoManager.INSTANCE.getUserInfo().setGoddessEffects(newEnterModel.getGoddessEffects());
        UserInfoManager.INSTANCE.getUserInfo().setWhichEffect(newEnterModel.getWhichEffect());

        // Copies order and goddess data onto the liveModel argument, which is the model the join
        // and the top view use.
        liveModel.setRmorder(newEnterModel.getRmorder());
        liveModel.setGoddessModel(newEnterModel.getGoddessModel());
        // The join result goes to mJoinGroupListener, and this fragment receives room messages for
        // the same chat room id.
        viewModel.joinGroup(liveModel.getChatRoomId(), new mJoinGroupListener());
        ImEngine.getInstance().setRoomMsgListener(liveModel.getChatRoomId(), this);

        // Offline is reported only when is_live is 0 and the data came from the network. The
        // initial call always reports online.
        if (newEnterModel.getIs_live() == 0 && isfromNetwork) {
            mFragmentListener.isAnchorOnLine(liveModel, false);
        } else {
            mFragmentListener.isAnchorOnLine(liveModel, true);
        }
        // Carousel request keyed by the host uid.
        viewModel.roomLunbo(liveModel.getHost().getUid());

        isHostFamily = newEnterModel.isMy_agent();
        UserInfoManager.INSTANCE.getLoginInfo().setIsmanager(newEnterModel.isIsmanager());
        liveModel.setAccumulatePoints(newEnterModel.getAccumulate_points());
        liveModel.setLuckcoin(newEnterModel.getLuckcoin());
        mTopView.initData(false, liveModel, newEnterModel.isFollowed());
        getOnLineList();

        // When is_pk is 1, requests the PK stream urls. The result goes to the PK stream observer
        // above.
        setIsPKing();
        // isShowRed is true only for a redpoint status of exactly 1.
        if (newEnterModel.getRedpointStatus() == 1) {
            isShowRed = true;
        } else {
            isShowRed = false;
        }

        // Pending tip runnables are removed before any new one is scheduled, so re-entering a room
        // does not queue a second tip.
        if (showTipRunnable != null) {
            MainThreadHelper.removeCallbacks(showTipRunnable);
            MainThreadHelper.removeCallbacks(hideTipRunnable);
        }

        // Only viewers with fans level 0 get the tip, shown 60 000 ms from now and hidden 10 000
        // ms after it appears.
        if (fans_level == 0) {
            MainThreadHelper.postDelayed(showTipRunnable, 60 * 1000);
        }

        addictionView.checkStartAnimal();
        // The button is shown only when getCanPlaySanguo returns 1.
        mBottomView.showSanGuoBtn(newEnterModel.getCanPlaySanguo() == 1 ? true : false);

    }

    @Override
    protected void onHtmlGameDismiss(int type) {
        super.onHtmlGameDismiss(type);
        addictionView.setVisibility(View.VISIBLE);
        if (type == 3) {
            ((ViewerLiveActivity) getActivity()).setCloseImgIsVisible(View.VISIBLE);
        }
    }

    @Override
    protected void showDogHtmlGame() {
        super.showDogHtmlGame();
        ((ViewerLiveActivity) getActivity()).setCloseImgIsVisible(View.GONE);
    }

    /**
     * Shows the tip, then schedules its own hide 10 s later.
     */
    private Runnable showTipRunnable = new Runnable() {
        @Override
        public void run() {
            ivJoinFansGroupTip.setVisibility(View.VISIBLE);
            MainThreadHelper.postDelayed(hideTipRunnable, 10 * 1000);
        }
    };

    private Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            ivJoinFansGroupTip.setVisibility(View.GONE);
        }
    };

    @Override
    protected void viewerReportAnchor() {
        super.viewerReportAnchor();
        new DialogchangHeadImage<>().DialogLiveReport(getActivity(), new AdapterItemCallBack() {
            @Override
            public void onItemClick(String reportId) {
                viewModel.getReport(mLiveModel.getHost().getUid(), reportId);
            }

        }, App.listReport);
    }

    @Override
    public void giftMessageNotice(GiftInfoMsgModel giftListModel) {
        super.giftMessageNotice(giftListModel);
        giftListModel.setFromType(0);
        mgiftInfoChatLineView.addGiftInfoMsg(giftListModel);

    }

    @Override
    protected void viewerFirstReCharge() {
        super.viewerFirstReCharge();
        showFirstChargeDialog();
    }

    @Override
    protected void afterGetRoomInfo(RoomInfoModel roomInfoModel) {
        super.afterGetRoomInfo(roomInfoModel);
        //首充福利
        firstChargeLastTime = roomInfoModel.getCan_first_recharge_time();
        mBottomView.showFirstChargeBtn(firstChargeLastTime != 0);

        if (roomInfoModel.getLm_time()>0){
            showLinkMicFragment();
            if (linkMicFragment!=null){
                LinkSureMixBean tempLM = new LinkSureMixBean();
                LinkSureMixBean.MsgBean msgBean = new LinkSureMixBean.MsgBean();
                msgBean.setAvatar(roomInfoModel.getLm_avatar());
                tempLM.setMsg(msgBean);
                linkMicFragment.onOtherViewerLinkMic(tempLM);
                linkMicFragment.setTime(roomInfoModel.getLm_time());
            }
        }
    }

    @Override
    public void onViewerTimeGoing(int timing) {
        super.onViewerTimeGoing(timing);
        if (timing % 180 == 0) {
            showFollowTipDialog();
        }
        if (firstChargeLastTime == 0 && mBottomView.getFirstChargeBtnVisible() == View.VISIBLE) {
            mBottomView.showFirstChargeBtn(false);
        }
        if (firstChargeLastTime > 0) {
            firstChargeLastTime--;
            if (firstChargeDialog != null && firstChargeDialog.isAdded()) {
                firstChargeDialog.setCountTime(firstChargeLastTime);
            }
        }
        // One counter run is queued per tick. The single-thread executor runs them one at a time
        // and in order, so increments from this fragment never interleave. This call needs
        // initView to have set the runnable, and it is skipped once onDestroyView has shut down
        // the executor and set it to null.
        if (exec != null) {
            exec.execute(runnable);
        }
    }

    /**
     * Shown only while the host is not followed and the dialog is not already added. onFollow
     * marks the model followed before the request, so later ticks stop showing it.
     */
    public void showFollowTipDialog() {
        if (mEnterModel != null && !mEnterModel.isFollowed()) {
            if (followTipDialog == null) {
                followTipDialog = new FollowTipDialog();
            }
            if (mLiveModel != null && !followTipDialog.isAdded()) {
                followTipDialog.setData(mLiveModel);
                followTipDialog.setOnFollowListener(new FollowTipDialog.OnFollowListener() {
                    @Override
                    public void onFollow() {
                        mEnterModel.setFollowed(true);
                        viewModel.followUser(mLiveModel.getHost().getUid(), true);
                    }
                });
                followTipDialog.show(getSupportFM());
            }
        }
    }

    @Override
    protected void enterRoom() {
        if (mLiveModel != null) {
            viewModel.getEnterRoom(mLiveModel, mFragmentListener);
            super.enterRoom();
        } else {
            ToastUtil.show(getContext(), "获取主播信息异常");
        }
    }

    @Override
    protected void clickViewerLinkMic() {
        super.clickViewerLinkMic();
        if (mEnterModel.getIs_live() == 1){
            viewModel.getAuthInfo();
        }else {
            ToastUtils.showToast(getContext(),"主播还未开播，暂时不能连麦");
        }
    }

    @Override
    protected void clickAnchorTools() {
        super.clickAnchorTools();
        if (anchorToolsDialog == null) {
            anchorToolsDialog = new AnchorToolsDialog();
        }
        if (!anchorToolsDialog.isAdded()) {
            anchorToolsDialog.setOnClickToolsListern(this);
            anchorToolsDialog.setType(false);
            anchorToolsDialog.show(getChildFragmentManager());
        }
    }

    @Override
    public void clickFollow() {
        super.clickFollow();
        mEnterModel.setFollowed(true);
        viewModel.followUser(mLiveModel.getHost().getUid(), true);
    }

    @Override
    protected void clickEggyGame() {
        super.clickEggyGame();
        addictionView.setVisibility(View.GONE);
    }

    @Override
    public void kickMySelf() {
        super.kickMySelf();
        ToastUtils.showToast(getContext(), getString(R.string.toast_kick_tips));
        baseRoomInterface.closeRoom(true);
    }

    @Override
    public void anchorOnLine(boolean isLive) {
        super.anchorOnLine(isLive);
        if (isLive) {
            ViewerLiveActivity activity = (ViewerLiveActivity) getActivity();
            if (activity != null){
                activity.anchorOnLinePlay();
            }
        } else {
            mFragmentListener.isAnchorOnLine(mLiveModel, false);
        }
    }

    @Override
    public void anchorOffLine(String message) {
        super.anchorOffLine(message);
        try {
            JSONObject object = new JSONObject(message);
            String uid = object.optString("uid");
            ViewerLiveActivity activity = (ViewerLiveActivity) getActivity();
            if (activity != null) {
                activity.removeOffLineAnchor(TCUtils.delImPrefixForString(uid));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires mEnterModel. This is the only place the PK stream url is requested.
     */
    public void setIsPKing() {
        if (mEnterModel.getIs_pk() == 1) {
            viewModel.getPKsteamurl(mLiveModel.getAvRoomId());
        }
    }

    /**
     * isShowEndLive stops a second dialog. On OK, if the room has changed or mLiveModel is null,
     * only the dialog closes. Otherwise the flag clears and the room closes. Cancel only clears
     * the flag.
     */
    private void EndLiveDialog(String roomid) {
        if (!isShowEndLive) {
            isShowEndLive = true;
            endLiveDialog = new CommDialog();
            endLiveDialog.CommDialog(getActivity(), getString(R.string.dialog_endLive_tips),
                    getString(R.string.dialog_endlive), true, R.color.color_ff7800, getString(R.string.dialog_btn_confirm), "", new CommDialog.Callback() {
                        @Override
                        public void onOK() {
                            if (mLiveModel == null || !mLiveModel.getAvRoomId().equals(roomid)) {
                                endLiveDialog.cancelDialog();
                                return;
                            }
                            isShowEndLive = false;
                            baseRoomInterface.closeRoom(true);
                        }

                        @Override
                        public void onCancel() {
                            isShowEndLive = false;
                        }
                    });
        }
    }

    @Override
    public View get500CoinEndView() {
        return mBottomView.findViewById(R.id.btnGift);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseRoomInterface = (BaseRoomInterface) context;
        appContext = context.getApplicationContext();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        baseRoomInterface = null;
    }

    @Override
    public void onGroupDelete(String groupId, String groupName) {
        super.onGroupDelete(groupId, groupName);
        String avRoomId = String.valueOf(TCUtils.delImPrefix(groupId));
        if ((mLiveModel != null && mLiveModel.getAvRoomId().equals(avRoomId))) {
        }
    }

    @Override
    public void pKUnusualFinishGroupMessage(String unusualFinishMessage) {
        super.pKUnusualFinishGroupMessage(unusualFinishMessage);
        ViewerLiveActivity activity = (ViewerLiveActivity) getActivity();
        if (activity != null) {
            if (App.is_new_pk == 0){
                activity.receiveOldPKFinish();
            }else {
                activity.receiveNewPKFinish();
            }
            removePKControlFragment();
        }
    }

    @Override
    public void startPKGroupMessage(String pkStartMessage) {
        super.startPKGroupMessage(pkStartMessage);
        ViewerLiveActivity activity = (ViewerLiveActivity) getActivity();
        if(App.is_new_pk == 0){
            activity.receiveOldPKStart();
        }else {
            if (pkStartBean.getMsg().getRuid().equals(mLiveModel.getAvRoomId())){
                activity.receiveNewPKStart((String) pkStartBean.getMsg().getRplayUrl().get(1), (String) pkStartBean.getMsg().getSplayUrl().get(1));
            } else {
                activity.receiveNewPKStart((String) pkStartBean.getMsg().getSplayUrl().get(1), (String) pkStartBean.getMsg().getRplayUrl().get(1));
            }
        }
        showPKControlFragment(false, false);
    }

    @Override
    public void pKFinishGroupMessage(String pkFinishMessage) {
        super.pKFinishGroupMessage(pkFinishMessage);
        ViewerLiveActivity activity = (ViewerLiveActivity) getActivity();
        if (activity != null) {
            if (App.is_new_pk == 0){
                activity.receiveOldPKFinish();
            }else {
                activity.receiveNewPKFinish();
            }
            removePKControlFragment();
        }
    }

    @Override
    public void startLinkMic() {
        viewModel.sendLMRequest(mLiveModel.getAvRoomId());
    }

    @Override
    public void receiveLiaoTaMsg(String avatar, String nickname, String whisper) {
        super.receiveLiaoTaMsg(avatar, nickname, whisper);
        if (liaoTaTipsDialog == null){
            liaoTaTipsDialog = new LiaoTaTipsDialog();
        }
        if (!liaoTaTipsDialog.isAdded()){
            liaoTaTipsDialog.setData(avatar,nickname,whisper,mBottomView.getGiftView());
            liaoTaTipsDialog.show(getSupportFM());
        }
    }

    /***观众连麦****/

    @Override
    public void onReceiveLinkMicResponse(String msg) {
        ToastUtils.showToast(getContext(), "主播已接收连麦");
        viewModel.getMypushurl();
    }

    @Override
    public void onReceiveLinkMicSureToMix(String msg) {
        LinkSureMixBean linkSureMixBean = NBSGsonInstrumentation.fromJson(new Gson(), msg, LinkSureMixBean.class);
        if (linkSureMixBean == null) {
            ToastUtils.showToast(getContext(), "混流数据异常");
            return;
        }
        if (linkSureMixBean.getMsg().getUid().equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
            if (linkMicFragment != null) {
                linkMicFragment.onViewerPlayLinkMic(linkSureMixBean);
            }
        } else {
            showLinkMicFragment();
            if (linkMicFragment != null) {
                linkMicFragment.onOtherViewerLinkMic(linkSureMixBean);
            }
        }
    }

    @Override
    public void onReceiveLinkMicCancel() {
        super.onReceiveLinkMicCancel();
        if (linkMicFragmentDialog != null && linkMicFragmentDialog.isAdded()) {
            linkMicFragmentDialog.dismiss();
        }
        ToastUtils.showToast(getContext(), "主播已拒绝或超时");
    }

    @Override
    public void onPushSuccess() {
        if (!isMixed) {
            viewModel.linkMicSureToMix(mLiveModel.getAvRoomId());
            isMixed = true;
        }
    }
    @Override
    public void onPushFailed() {
        ToastUtils.showToast(getContext(), "推流失败");
    }

    @Override
    public void onCloseViewerLinkMic(boolean isRequestEndMic) {
        if (isRequestEndMic) {
            viewModel.endLM();
        }


    }

    /**
     * Must be called before initView, which uses both models.
     */
    public void setFirstViewerData(LiveModel liveModel, NewEnterModel mEnterModel) {
        mLiveModel = liveModel;
        this.mEnterModel = mEnterModel;
    }


    /**
     * Switching rooms: the whisper is reset, gift, PK and link-mic fragments are removed, and,
     * once viewModel exists, the new room is entered.
     */
    public void setSwitchViewerData(LiveModel liveModel) {
        mLiveModel = liveModel;
        if (editMessageFragmentDialog != null) {
            editMessageFragmentDialog.reSetWhisper();
        }
        removeGiftFragment();
        removePKControlFragment();
        removeLinkMicFragment();

        if (viewModel != null) {
            enterRoom();
        }
    }

    public void setFragmentListener(OnViewerFragmentListener fragmentListener) {
        mFragmentListener = fragmentListener;
    }

    /**
     * Both permissions are needed to push video and audio for link mic.
     */
    private static final String[] permissionManifest = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Requests both permissions if either is missing. The result goes to the activity under
     * request code 1.
     */
    public void permissionCheck() {
        boolean check = true;
        for (String manifestPermission : permissionManifest) {
            if (PermissionChecker.checkSelfPermission(getActivity(), manifestPermission) != PermissionChecker.PERMISSION_GRANTED) {
                check = false;
            }
        }
        if (!check) {
            ActivityCompat.requestPermissions(getActivity(), permissionManifest, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        dialogDisMiss();
    }

    private void dialogDisMiss() {
        if (firstChargePayWebDialog != null && firstChargePayWebDialog.isAdded()) {
            firstChargePayWebDialog.dismiss();
        }

    }

    @Override
    protected void setViewData(Bundle bundle) {
        super.setViewData(bundle);
        viewModel.userAuthInfo();
    }

    /**
     * 连麦前的实名认证提示
     */
    private void gotoAuth() {
        // OK opens IdentityAuthActivity. Cancel does nothing.
        AuthDialog authDialog = new AuthDialog();
        authDialog.AuthDialog(getActivity(), "", "连麦前需要实名认证", false, R.color.color_ff7800, "去认证", "稍后", new AuthDialog.Callback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOK() {
                Intent intent = new Intent(getActivity(), IdentityAuthActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs on exec and counts watch ticks per user and per day in UTC+8. The count resets when the
     * stored day differs or the time is exactly 00:00:00. It is then incremented and saved. The
     * task is reported only when the count equals 600 or 1800, for example 599 to 600 reports
     * "600".
     */
    @SuppressLint("SimpleDateFormat")
    private void startTask() {
        // New formatter instances each run, so none are shared between threads.
        final SimpleDateFormat sFormat = new SimpleDateFormat("HH:mm:ss");
        sFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        final SimpleDateFormat ddd = new SimpleDateFormat("yyyy-MM-dd");
        ddd.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String date = ddd.format(new Date());
        String currenTimeZone = sFormat.format(new Date());
        if (!date.equals(SharedPreferencesTool.getStringValue(appContext, UserInfoManager.INSTANCE.getUserIdtoString(), "dataTime")) || currenTimeZone.equals("00:00:00")) {
            App.roomalrWatchTime = 0;
        }
        ++App.roomalrWatchTime;
        SharedPreferencesTool.putValue(appContext, UserInfoManager.INSTANCE.getUserIdtoString(), "timerCount", App.roomalrWatchTime);
        SharedPreferencesTool.putValue(appContext, UserInfoManager.INSTANCE.getUserIdtoString(), "dataTime", date);

        if (App.roomalrWatchTime == 60 * 10) {
            viewModel.userwatchtask("600");
        } else if (App.roomalrWatchTime == 60 * 30) {
            viewModel.userwatchtask("1800");
        }

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivJoinFansGroupTip:
                showPayFansChatWebDialog(mLiveModel.getAvRoomId());
                break;
            case R.id.llPollenNum:
                viewModel.collectPollen(Integer.parseInt(mLiveModel.getAvRoomId()));
                break;
        }

        /**added for aop*/
        NBSActionInstrumentation.onClickEventExit();
    }

    private void sendEnterIm() {

        int whichEffect = UserInfoManager.INSTANCE.getUserInfo().getWhichEffect();

        ChatLineModel chatLineModel = new ChatLineModel();
        if (fans_Name == null) {
            fans_Name = " ";
        }

        // The fans flag is set when the fans level is above 0. The message is shown locally
        // through userJoined, then sent to the chat room.
        chatLineModel = mEnterModel.getFans().getFans_level() > 0 ? chatLineModel.setEnterRoomMedel(
                true, mEnterModel, roomInfoModel) : chatLineModel.setEnterRoomMedel(
                false, mEnterModel, roomInfoModel);
        userJoined(chatLineModel);

        ImEngine.getInstance().sendEnterRoom(mLiveModel.getChatRoomId(), mEnterModel, roomInfoModel, null);

        // A positive whichEffect plays the VIP entrance locally and sends the VIP message.
        if (whichEffect > 0) {
            onCreateVIPAnimation(JsonUtil.getInstance().toJson(chatLineModel.setVVipModel()));
            ImEngine.getInstance().sendVipInter(mLiveModel.getChatRoomId(), null);
        }
    }


    /**
     * Shown only when not already added. The buy listener is attached after show and opens the pay
     * dialog.
     */
    private void showFirstChargeDialog() {
        if (firstChargeDialog == null) {
            firstChargeDialog = new FirstChargeDialog();
        }
        if (firstChargeDialog.isAdded()) {
            return;
        } else {
            firstChargeDialog.show(getChildFragmentManager());
        }
        firstChargeDialog.setOnClickBuyListener(() -> {
            showPayDialog();
        });
    }

    /**
     * The web model carries the host uid and the pay url. Once the page is shown, the first-charge
     * dialog is dismissed; it exists because this is called from its buy listener.
     */
    private void showPayDialog() {
        if (firstChargePayWebDialog == null) {
            firstChargePayWebDialog = new FirstChargePayWebDialog();
        }
        if (firstChargePayWebDialog.isAdded()) {
            return;
        } else {
            WebTransportModel mWebTransportModel = new WebTransportModel();
            mWebTransportModel.agentId = mLiveModel.getHost().getUid();
            mWebTransportModel.url = WebUrlConfig.INSTANCE.getAppPayToast();
            firstChargePayWebDialog.setWebModel(mWebTransportModel);
            firstChargePayWebDialog.show(getSupportFM());
            firstChargeDialog.dismiss();
        }
    }

    @Override
    public void dismissGiftDialog() {
        super.dismissGiftDialog();
        addictionView.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (exec != null) {
            exec.shutdown();
            exec = null;
        }
        if (hideTipRunnable != null) {
            MainThreadHelper.removeCallbacks(hideTipRunnable);
        }
        if (showTipRunnable != null) {
            MainThreadHelper.removeCallbacks(showTipRunnable);
        }
    }

    /**
     * Dismisses without checking isAdded, unlike the other dismiss paths.
     */
    public void setLinkMicFragmentDialogDismiss() {
        if (linkMicFragmentDialog != null) {
            linkMicFragmentDialog.dismiss();
        }

    }
}
