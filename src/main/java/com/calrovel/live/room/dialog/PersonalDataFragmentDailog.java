/*
 * Shows a bottom-sheet profile card for one user in a live room and runs the follow, mention,
 * private chat, gift, invite and moderation actions on that user. The caller supplies the shown
 * user, the host, the room and a listener before showing the dialog. init binds the views and
 * posts a delayed fetch, and the fetched user info arrives through the view model's user-info
 * LiveData and fills the card. Buttons route through onClick to the listener, a view-model
 * request, or the moderation menu built in setMore. The view model's other LiveData streams report
 * results back, and their observers update the local flags and the follow button and send IM
 * notices.
 */
package com.calrovel.live.room.dialog;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.quararen.ut.MainThreadHelper;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.funaction.AdapterItemCallBack;
import com.calrovel.live.room.viewmodel.PersonalDataViewModel;
import com.calrovel.live.utils.DrawableUtility;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.view.DialogchangHeadImage;
import com.calrovel.live.view.MarqueTextView;
import com.calrovel.live.view.SimpleWebpView;
import com.galmeto.base.activity.UserDetailActivity;
import com.galmeto.base.bean.LiaoTaModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.live.UinfoModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.utils.WidgetBgUtils;
import com.galmeto.imengine.ImEngine;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A dialog fragment that is its own click listener for every button, and that keeps the shown
 * user's info and moderation state in fields. Most actions stay disabled until the first user info
 * has arrived and been rendered.
 */
@NBSInstrumented
public class PersonalDataFragmentDailog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Trace unit kept for the tracing instrumentation that wraps the lifecycle methods below.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * Id of the user the card describes, set by showInfo. init calls equals on it, so showInfo
     * must run before the dialog's views are created.
     */
    private String showId;
    /**
     * Id of the room's host. It is compared with the current user to grant host rights, and with
     * showId to decide whether follow changes are reported to the listener.
     */
    private String HostUid;
    /**
     * Endless bobbing animation on the chat-with icon. It is started when info shows the feature
     * and cancelled and cleared in onDismiss.
     */
    private ObjectAnimator liaoTaAnimator;
    /**
     * type is the follow action the button will request next, "follow" or "cancel". It is null
     * until the info renders, and the follow click checks for that. nospeek is the duration passed
     * with room and global mutes. endTS is the seconds sent with a stream close: 10 * 60 gives
     * "600".
     */
    private String type, nospeek = "4294967295", roomid, endTS = "0", info = "";
    /**
     * Latest info from the view model. Many handlers dereference it without a null check, so they
     * rely on isLoadSuss or on running after a load.
     */
    private UinfoModel uinfoModel;
    /**
     * Callbacks into the hosting room screen. Most uses check it for null first, because the
     * caller may never set it.
     */
    private PersonalClickMoreNOSpeek speek;
    /**
     * Mute state of the shown user, room-wide and site-wide. The server values seed it, the
     * observers flip it, and setMore reads it to choose the menu labels.
     */
    private boolean isNoWords_all, isNoWords_live;
    private boolean isLoadSuss = false;
    private UserMemberLevel userMemberLevel;

    /**
     * Reused buffer for the moderation menu labels. setMore clears it and rebuilds it on each
     * open.
     */
    private List<String> list = new ArrayList<>();

    /**
     * Scoped to this fragment in createViewModelAndObserveLiveData. Every request and every result
     * stream goes through it.
     */
    private PersonalDataViewModel viewModel;
    /**
     * Deferred fetch of the shown user's info for this room. init posts it and onDismiss removes
     * it, so a fetch still pending when the dialog closes never runs.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            viewModel.getUinfo(showId, roomid);
        }
    };
    /**
     * View references are bound in init through findViewById. They stay null until init runs,
     * which setUinfoData guards against by checking headImg.
     */
    MarqueTextView strName;
    ImageView headImg;
    ImageView ivGoodNum;
    ImageView ivVipLogo;
    ImageView ivFansLogo;
    TextView tvFansName;
    TextView tvFansLevel;
    TextView tvLevel;
    TextView tvTopFanNum;
    TextView tvFollowNum, tvFanNum;
    TextView tvGiftNum;
    TextView tvSignature;
    TextView tvCity;
    TextView strUserid;
    TextView btnFollow;
    TextView btnHomePage;
    TextView btnPrivate;
    TextView btnSend;
    TextView tvMoreClick;
    RelativeLayout rlUserLevel;
    LinearLayout llNum, llNumTip, llOptions;
    ImageView ivGoddessIcon;
    SimpleWebpView ivOpenCard;
    private ImageView ivLiaoTa;
    ImageView ivNewLab, ivNewVipLab;
    private Button btnLiaoTa;


    private AtSomeoneListern atSomeoneListern;

    /**
     * Area outside the card. Tapping it dismisses the dialog.
     */
    private View emptyView;


    /**
     * Top-viewer slot. It is visible only when the info's getIsShowTop equals 1.
     */
    private RelativeLayout rlTopViewer;
    private ImageView ivTopViewer;
    private ImageView ivEmptyTopViewer;
    /**
     * Host-family flag from showInfo. It lets a user who is not a site manager use "关闭直播" and
     * "关闭直播间10分钟".
     */
    private boolean mIsHostLiveFamily;

    /**
     * Must be called before the delayed fetch runs, because the fetch, the mute requests and the
     * IM ban and kick notices all pass roomid.
     */
    public void setRoomId(String roomId) {
        this.roomid = roomId;
    }

    /**
     * Layout the base dialog class inflates for this card.
     */
    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_personal_data;
    }

    /**
     * Tracing calls bracket the normal onCreate without changing it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(PersonalDataFragmentDailog.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(PersonalDataFragmentDailog.class.getName());
    }

    /**
     * Inflation is left to the base class. The tracing session calls only surround it.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(PersonalDataFragmentDailog.class.getName(), "com.calrovel.live.room.dialog.PersonalDataFragmentDailog", container);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(PersonalDataFragmentDailog.class.getName(), "com.calrovel.live.room.dialog.PersonalDataFragmentDailog");
        return view;
    }

    /**
     * Gets the fragment-scoped view model and registers one observer per result stream. Each
     * observer reacts to the outcome of a request sent from a click or menu handler below.
     */
    @Override
    public void createViewModelAndObserveLiveData() {
        viewModel = ViewModelProviders.of(this).get(PersonalDataViewModel.class);
        // Stores the new info and re-renders. A null value is stored too, and setUinfoData then
        // skips rendering.
        viewModel.uinfoModelLiveData.observe(this, new Observer<UinfoModel>() {
            @Override
            public void onChanged(@Nullable UinfoModel uinfoModel) {
                PersonalDataFragmentDailog.this.uinfoModel = uinfoModel;
                setUinfoData();
            }
        });

        /**
         * 添加关注
         */
        viewModel.followLiveData.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                // type still holds the action just requested, because addFollow passed it.
                // "follow" therefore means a follow succeeded, and the button flips to "cancel".
                // Any other value is handled as an unfollow.
                if (type.equals("follow")) {
                    // Only a follow change on the host is reported to the listener, through
                    // addFollowListener or addCancelListener.
                    if (HostUid.equals(showId)) {
                        if (speek != null)
                            speek.addFollowListener();
                    }
                    type = "cancel";
                    uinfoModel.setMyconcern(true);
                    ToastUtils.showToast(getActivity(), "关注成功!");
                    btnFollow.setText("已关注");
                    btnFollow.setTextColor(getResources().getColor(R.color.color_333333));
                } else {
                    if (HostUid.equals(showId)) {
                        if (speek != null)
                            speek.addCancelListener();
                    }
                    type = "follow";
                    uinfoModel.setMyconcern(false);
                    ToastUtils.showToast(getActivity(), "已取消关注!");
                    btnFollow.setText("＋关注");
                    btnFollow.setTextColor(getResources().getColor(R.color.color_D631FB));
                }

            }
        });

        /**
         *  踢人出房间
         */
        viewModel.kickPeopleOutData.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object s) {
                // Sends the kick notice for this room and user, then asks the listener to drop the
                // user from its member list. The notice's outcome is not waited for.
                ImEngine.getInstance().sendAdministratorKickingPlayer(roomid, showId, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onSuccess(V2TIMMessage V2TIMMessage) {

                    }
                });
                if (speek != null)
                    speek.removeMember(showId);
            }
        });
        /**
         * 禁言
         */
        viewModel.noSpeakTypeLiveData.observe(this, new Observer<String>() {

            @Override
            public void onChanged(@Nullable String s) {
                // Publishes the room ban post, marks the user muted in the room, sends the admin
                // shut-up notice and closes the card.
                setNospeek(showId, true);
                isNoWords_live = true;
                ImEngine.getInstance().sendAdministratorShutup(showId, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onSuccess(V2TIMMessage V2TIMMessage) {

                    }
                });
                dismiss();
            }
        });
        /**
         * 房间内禁言
         */
        viewModel.nospeakingData.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object s) {
                // Unlike the stream above, this one only updates the flag, posts the room ban and
                // shows a toast, and the card stays open.
                isNoWords_live = true;
                setNospeek(showId, true);
                ToastUtils.showToast(getActivity(), "禁言成功");
            }
        });
        /**
         * 全站禁言
         */
        viewModel.noSpeakAllData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // A site-wide mute result only flips the flag, which setMore reads to offer
                // "解除全站禁言" next time.
                isNoWords_all = true;
                ToastUtils.showToast(getActivity(), "禁言成功");
            }
        });
        /**
         * 封号
         */
        viewModel.noLoginLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // Sends the account-ban notice for the shown user and closes the card without
                // waiting for the send result.
                ImEngine.getInstance().sendAdministratorSealNumber(showId, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onSuccess(V2TIMMessage V2TIMMessage) {

                    }
                });

                dismiss();
            }
        });
        /**
         * 关闭直播间
         */
        viewModel.controlLiveSteamData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // The stream-close notice carries endTS, which the "关闭直播间10分钟" handler sets just
                // before it sends the request.
                ImEngine.getInstance().sendAdministratorBanned(showId, endTS, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onSuccess(V2TIMMessage V2TIMMessage) {
                    }
                });
                dismiss();
            }


        });

        //点击移除房间内禁言
        viewModel.removeNoSpeakTypeLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // Clears the room mute flag and publishes the unban post, so the next menu shows
                // "禁言" again.
                isNoWords_live = false;
                setNospeek(showId, false);
                ToastUtils.showToast(getActivity(), "解禁成功");
            }
        });

        //移除全服禁言
        viewModel.removeNoSpeakAllData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // Only the site-wide flag changes here. The room ban post is left alone.
                isNoWords_all = false;
                ToastUtils.showToast(getActivity(), "解禁成功");
            }
        });

        //移除房间内禁言
        viewModel.removeNospeakingData.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object s) {
                // Handles the same way as the removal stream above: clears the room flag, posts
                // the unban and shows a toast.
                isNoWords_live = false;
                setNospeek(showId, false);
                ToastUtils.showToast(getActivity(), "解禁成功");
            }
        });

        //设置房管
        viewModel.groupadminData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // "1" and "2" match the isSetAdmin values groupadmin sends for set and remove. Any
                // other value leaves the admin state unchanged.
                if (s.equals("1")) {
                    uinfoModel.setLiveManage(true);
                    ToastUtils.showToast(getActivity(), "设置成功");
                } else if (s.equals("2")) {
                    uinfoModel.setLiveManage(false);
                    ToastUtils.showToast(getActivity(), "解除成功");
                }
            }
        });

        viewModel.liaoTaLiveData.observe(this, new Observer<CommonParseModel<LiaoTaModel>>() {
            @Override
            public void onChanged(CommonParseModel<LiaoTaModel> model) {
                // Only a response with code 200 counts as success. The coin value it carries is
                // then forwarded in the invite message.
                if (model != null && model.code == 200) {
                    ToastUtils.showToast(getActivity(), "发送成功");
                    sendLiaoTaIM(model.data.getCoin());
                }
            }
        });
    }

    /**
     * Sends the invite request to the shown user with the fixed request code 300001 and the coin
     * string. The send callbacks take no action.
     */
    private void sendLiaoTaIM(String data) {
        ImEngine.getInstance().sendInviteRequest(300001, showId, data,
                new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {

                    }
                });

    }

    /**
     * The current user is always the operator. isSetAdmin is 1 from "设为房管" and 2 from "解除房管".
     */
    public void groupadmin(String showId, int isSetAdmin) {
        viewModel.groupadmin(UserInfoManager.INSTANCE.getUserIdtoString(), showId, isSetAdmin, 1);
    }

    /**
     * Does nothing once the fragment is detached. It reads uinfoModel for the nickname, so it
     * needs loaded info. JSONObject.put declares JSONException, which is why the block is wrapped.
     */
    private void setNospeek(String uid, boolean isNoSpeek) {
        if (getActivity() != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", uid);
                jsonObject.put("isNoSpeek", isNoSpeek ? 1 : 0);
                ImEngine.getInstance().sendBannedPost(roomid, uid, isNoSpeek, uinfoModel.getNickname(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void init() {

        // Loads the condensed bold font from the app assets for the two level number labels.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "DINCond-Bold.otf");
        tvMoreClick = getView().findViewById(R.id.btnMore_click);
        ivOpenCard = getView().findViewById(R.id.ivOpenCard);
        strName = getView().findViewById(R.id.strName);
        tvSignature = getView().findViewById(R.id.tvSignature);
        ivVipLogo = getView().findViewById(R.id.iv_vip_logo);
        ivFansLogo = getView().findViewById(R.id.ivFansLogo);
        rlUserLevel = getView().findViewById(R.id.rlUserLevel);

        llNum = getView().findViewById(R.id.llNum);
        llNumTip = getView().findViewById(R.id.llNumTip);
        llOptions = getView().findViewById(R.id.llOptions);

        tvFollowNum = getView().findViewById(R.id.tvFollowNum);
        tvFanNum = getView().findViewById(R.id.tvFanNum);
        tvTopFanNum = getView().findViewById(R.id.tvTopFanNum);
        tvCity = getView().findViewById(R.id.tvCity);

        tvFansName = getView().findViewById(R.id.tvFansName);
        tvFansLevel = getView().findViewById(R.id.tvFansLevel);
        // These ids come from com.galmeto.R, and onClick matches btnFollow and headImg by the same
        // ids.
        tvGiftNum = getView().findViewById(com.galmeto.R.id.tvGiftNum);

        ivLiaoTa = getView().findViewById(R.id.ivLiaoYiLiao);
        tvLevel = getView().findViewById(R.id.tvLevelLogo);
        btnFollow = getView().findViewById(com.galmeto.R.id.btnFollow);
        btnHomePage = getView().findViewById(R.id.btnHomePage);
        ivGoddessIcon = getView().findViewById(R.id.ivGoddessIcon);
        btnPrivate = getView().findViewById(R.id.btnPrivate);
        btnSend = getView().findViewById(R.id.btnSend);
        headImg = getView().findViewById(com.galmeto.R.id.headImg);
        strUserid = getView().findViewById(R.id.strUserid);
        ivGoodNum = getView().findViewById(R.id.ivGoodNum);
        ivNewLab = getView().findViewById(R.id.ivNewLab);
        ivNewVipLab = getView().findViewById(R.id.ivNewVipLab);
        btnLiaoTa = getView().findViewById(R.id.btnLiaoTa);

        emptyView = getView().findViewById(R.id.emptyView);
        rlTopViewer = getView().findViewById(R.id.rlTopViewer);
        ivTopViewer = getView().findViewById(R.id.ivTopViewer);
        ivEmptyTopViewer = getView().findViewById(R.id.ivEmptyTopViewer);

        // The gift wall fields are declared at the end of the class but are bound here like the
        // rest.
        ivGift1 = getView().findViewById(R.id.ivGift1);
        ivGift2 = getView().findViewById(R.id.ivGift2);
        ivGift3 = getView().findViewById(R.id.ivGift3);
        tvGiftWallNum1 = getView().findViewById(R.id.tvGiftWallNum1);
        tvGiftWallNum2 = getView().findViewById(R.id.tvGiftWallNum2);
        tvGiftWallNum3 = getView().findViewById(R.id.tvGiftWallNum3);
        tvGiftWallTotalNum = getView().findViewById(R.id.tvGiftWallTotalNum);

        // All of these views share onClick, which picks the action by view id.
        headImg.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        btnFollow.setOnClickListener(this);
        tvMoreClick.setOnClickListener(this);
        btnHomePage.setOnClickListener(this);
        btnPrivate.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnLiaoTa.setOnClickListener(this);
        ivOpenCard.setOnClickListener(this);

        // The invite card is hidden on the current user's own card. Anywhere else it plays its
        // animated resource on a loop.
        if (showId.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
            ivOpenCard.setVisibility(View.GONE);
        } else {
            ivOpenCard.setVisibility(View.VISIBLE);
            ivOpenCard.loadRes(R.drawable.hongyun_invite);
            ivOpenCard.setAutoPlay(true);
            ivOpenCard.start();
        }

        userMemberLevel = new UserMemberLevel(getContext());
        tvFansLevel.setTypeface(typeface);
        tvLevel.setTypeface(typeface);

        // Lets back or an outside tap dismiss the dialog.
        setCancelable(true);
        // Site managers always see the more-actions button. Others see it only when they are the
        // host viewing someone else, so a manager opening their own card gets the "不能对自己操作" toast
        // on tap.
        if (UserInfoManager.INSTANCE.getLoginInfo().getIsmanager()) {
            tvMoreClick.setVisibility(View.VISIBLE);
        } else {
            if (UserInfoManager.INSTANCE.getUserIdtoString().equals(HostUid) && !showId.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                tvMoreClick.setVisibility(View.VISIBLE);
            } else {
                tvMoreClick.setVisibility(View.GONE);
            }
        }
        // Waits 200 ms before fetching, and onDismiss cancels the fetch if it has not run yet.
        MainThreadHelper.postDelayed(runnable, 200);
    }


    @Override
    public void onResume() {
        // Tracing resume markers wrap super.onResume.
        NBSFragmentSession.fragmentSessionResumeBegin(PersonalDataFragmentDailog.class.getName(), "com.calrovel.live.room.dialog.PersonalDataFragmentDailog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(PersonalDataFragmentDailog.class.getName(), "com.calrovel.live.room.dialog.PersonalDataFragmentDailog");
    }


    @Override
    public void onPause() {
        // Reports the pause with the fragment's current visibility before the normal pause.
        NBSFragmentSession.getInstance().fragmentSessionPause(PersonalDataFragmentDailog.class.getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwards the visibility hint to the tracing session, then to the framework.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, PersonalDataFragmentDailog.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(PersonalDataFragmentDailog.class.getName(), "com.calrovel.live.room.dialog.PersonalDataFragmentDailog");
        super.onStart();
        // Gravity and window animation are applied after super.onStart, once the dialog window
        // exists, so the card sits at the bottom and slides.
        applyGravityStyle(GravityEnum.Bottom);
        setAnimationStyle(R.style.BottomDialogAnimation);
        NBSFragmentSession.fragmentStartEnd(PersonalDataFragmentDailog.class.getName(), "com.calrovel.live.room.dialog.PersonalDataFragmentDailog");
    }

    //关注
    private void addFollow(String type) {
        // The view model sends either a follow or an unfollow of showId, depending on type. The
        // result comes back through followLiveData.
        viewModel.setFollow(type, showId);

    }


    private void kickPeopleOut() {
        // The host's id is passed as the room owner along with the target. The result arrives on
        // kickPeopleOutData.
        viewModel.kickPeopleOut(HostUid, 1, 1, 1, showId);

    }


    /**
     * Must run before the dialog is shown, because init and the delayed fetch read these ids.
     * zhuboUid becomes HostUid.
     */
    public void showInfo(String showId, String zhuboUid, boolean isHostLiveFamily) {
        this.showId = showId;
        this.HostUid = zhuboUid;
        this.mIsHostLiveFamily = isHostLiveFamily;
    }


    @Override
    public void onClick(View v) {
        // The instrumentation needs a matching exit for every enter, so each early return below
        // calls onClickEventExit itself. The break paths reach the exit at the end.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.emptyView:
                dismiss();
                break;
            //更多操作
            case R.id.btnMore_click:
                if (!isLoadSuss) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (showId != null) {
                    if (showId.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                        ToastUtils.showToast(getContext(), "不能对自己操作");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // The shown user being a site manager blocks the menu for every operator.
                    if (uinfoModel.isIsmanager()) {
                        ToastUtils.showToast(getContext(), "不能对超管操作");
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    setMore();
                }
                break;
            //送礼
            case R.id.btnSend:
                if (!isLoadSuss) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Without a listener or a user id, the tap is ignored and produces no toast.
                if (speek == null || showId == null) {
                    break;
                }
                if (!showId.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                    speek.addSenderGift(showId, uinfoModel.getNickname());
                    dismiss();
                } else {
                    ToastUtils.showToast(getContext(), "不能对自己操作");
                }
                break;
            //私聊
            case R.id.btnPrivate:
                clickBtnPrivate();
                break;
            //@TA
            case R.id.btnHomePage:
                if (!isLoadSuss) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // setUinfoData labels this button "粉丝" on the user's own card and "@TA" otherwise,
                // so on the own card the tap does nothing.
                if (btnHomePage.getText().toString().equals("@TA")) {
                    if (atSomeoneListern != null) {
                        atSomeoneListern.atSomeone();
                    }
                    if (showId != null) {
                        if (showId.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                            ToastUtils.showToast(getContext(), "不能对自己操作");
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        if (speek != null) {
                            // Tags the shared info object as a mention of showId before passing it
                            // to the listener.
                            uinfoModel.setType("someone");
                            uinfoModel.setShowId(showId);
                            speek.atSomeone(uinfoModel);
                            dismiss();
                        }
                    }

                }
                break;
            //取消关注 关注
            case com.galmeto.R.id.btnFollow:
                // Needs type set by a rendered load and a target other than the current user.
                // Before the load, type is null and the tap is ignored.
                if (!TextUtils.isEmpty(type) && showId != null && !showId.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                    addFollow(type);
                }
                break;
            case com.galmeto.R.id.headImg:
                if (!isLoadSuss) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Opens the detail screen with showId under "userinfo" and intentData 1. It also
                // requires a listener, even though the listener is not used.
                if (uinfoModel != null && speek != null) {
                    Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("intentData", 1);
                    bundle.putSerializable("userinfo", showId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    dismiss();
                }
                break;

            //聊一聊
            case R.id.btnLiaoTa:
                // The request goes out only when the shared click guard returns true. The result
                // arrives on liaoTaLiveData.
                if (Utility.isFastDoubleClick(false)) {
                    viewModel.isCanSendCoin(HostUid, this.showId);
                }
                break;

            //邀请女神卡
            case R.id.ivOpenCard:
                // Uses the same click guard, then asks the view model to invite the shown user
                // with a goddess card.
                if (Utility.isFastDoubleClick(false)) {
                    viewModel.inviteGoddessCard(this.showId, "1");
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Uses the same load, listener and self checks as onClick, but returns without the
     * instrumentation exit because onClick calls that after this method. A host also marks the
     * info as allowed to whisper. Both branches hand the mutated info to the listener and close
     * the card.
     */
    private void clickBtnPrivate() {
        if (!isLoadSuss) {
            return;
        }
        if (showId == null || speek == null) {
            return;
        }
        if (showId.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
            ToastUtils.showToast(getContext(), "不能对自己操作");
            return;
        }
        if (HostUid.equals(UserInfoManager.INSTANCE.getUserIdtoString())) { //主播
            uinfoModel.setType("whisper");
            uinfoModel.setShowId(showId);
            uinfoModel.setCanWisper(true);
            speek.showPrivate(uinfoModel);
            dismiss();
        } else {
            uinfoModel.setType("whisper");
            uinfoModel.setShowId(showId);
            speek.showPrivate(uinfoModel);
            dismiss();
        }
    }

    /**
     * Levels "1" through "5" map to their own badges. Any other string, including "0", shows the
     * inactive badge.
     */
    private void setVipLevel(String vipLevel) {
        if (vipLevel.equals("1")) {
            ivVipLogo.setImageResource(R.drawable.vip_img_big_1);
        } else if (vipLevel.equals("2")) {
            ivVipLogo.setImageResource(R.drawable.vip_img_big_2);
        } else if (vipLevel.equals("3")) {
            ivVipLogo.setImageResource(R.drawable.vip_img_big_3);
        } else if (vipLevel.equals("4")) {
            ivVipLogo.setImageResource(R.drawable.vip_img_big_4);
        } else if (vipLevel.equals("5")) {
            ivVipLogo.setImageResource(R.drawable.vip_img_big_5);
        } else {
            ivVipLogo.setImageResource(R.drawable.vip_nonactivated_img_n);
        }
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        // Cancels the pending fetch and stops the endless animator so neither outlives the dialog.
        // The field is nulled so the next render builds a new animator.
        super.onDismiss(dialog);
        MainThreadHelper.removeCallbacks(runnable);
        if (liaoTaAnimator != null) {
            liaoTaAnimator.cancel();
            liaoTaAnimator = null;
        }
    }

    /**
     * Store the room's callback. Calling this before show lets the gift, mention, private chat,
     * kick and follow actions reach the room.
     */
    public void setOnDialogNoSpeekListener(PersonalClickMoreNOSpeek listener) {
        speek = listener;
    }


    /**
     * Builds the menu from App.listMore, removes labels the operator's role must not see, relabels
     * the toggles from the current state, and shows it. For example, a host who is not a manager,
     * viewing a room-muted user who is a room admin, gets a list without "全站禁言", "封号" or
     * "关闭直播间10分钟", with "禁言" shown as "解除房间内禁言" and "设为房管" shown as "解除房管".
     */
    private void setMore() {
        list.clear();
        list.addAll(App.listMore);
        // Managers lose "禁言" and "加入黑名单". They keep "关闭直播间10分钟" only when the shown user is the
        // host, because only a host has a stream to close.
        if (UserInfoManager.INSTANCE.getLoginInfo().getIsmanager()) {//超管权限
            list.remove("禁言");
            list.remove("加入黑名单");
            if (!showId.equals(HostUid)) {
                list.remove("关闭直播间10分钟");
            }
        } else {
            list.remove("全站禁言");
            list.remove("封号");
            list.remove("关闭直播间10分钟");
        }

        // Each entry is checked against all three toggle pairs, and set replaces it in place so
        // the menu order is kept. The labels flip in both directions, so the result matches the
        // state whichever label the source list holds.
        for (int i = 0; i < list.size(); i++) {
            if (isNoWords_live) {
                if (list.get(i).equals("禁言")) {
                    list.set(i, "解除房间内禁言");
                }
            } else {
                if (list.get(i).equals("解除房间内禁言")) {
                    list.set(i, "禁言");
                }
            }

            if (isNoWords_all) {
                if (list.get(i).equals("全站禁言")) {
                    list.set(i, "解除全站禁言");
                }
            } else {
                if (list.get(i).equals("解除全站禁言")) {
                    list.set(i, "全站禁言");
                }
            }

            if (uinfoModel.isLiveManage()) {
                if (list.get(i).equals("设为房管")) {
                    list.set(i, "解除房管");
                }
            } else {
                if (list.get(i).equals("解除房管")) {
                    list.set(i, "设为房管");
                }
            }

        }
        DialogchangHeadImage dialogHead = new DialogchangHeadImage();
        // The callback receives the chosen label text, so every case below must match the list
        // strings exactly.
        dialogHead.DialogReport1(getActivity(), new AdapterItemCallBack() {
            @Override
            public void onItemClick(String text) {
                switch (text) {
                    case "举报":
                        if (!isLoadSuss) {
                            return;
                        }
                        if (showId != null) {
                            if (!showId.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                                Report();
                            } else {
                                ToastUtils.showToast(getContext(), "不能对自己操作");
                            }
                        }
                        break;
                    // Handled locally by the listener, which hides this user's messages. No
                    // request is sent.
                    case "不看TA发言(重置房间后无效)":
                        if (speek != null)
                            speek.setNoSpeek(showId);
                        break;
                    case "取消":
                        break;
                    case "加入黑名单":
                        kickPeopleOut();
                        break;
                    case "禁言":
                        // Managers mute through the room-scoped call with the current nospeek
                        // duration, and the method returns early.
                        if (UserInfoManager.INSTANCE.getLoginInfo().getIsmanager()) {//超管权限
                            viewModel.setNospeak(showId, UserInfoManager.INSTANCE.getUserIdtoString(), roomid, "oneroom", nospeek);
                            return;
                        }
                        // Throws if the VIP level string is not numeric. A level such as "12" is
                        // refused for any operator, while "3" goes on to the host mute request.
                        int vip_level = Integer.valueOf(uinfoModel.getVip_level());
                        if (HostUid.equals(UserInfoManager.INSTANCE.getUserIdtoString()) && vip_level > 10) {
                            ToastUtils.showToast(getContext(), "高级别贵族无法操作。");
                            return;
                        }

                        if (vip_level > 10) {
                            ToastUtils.showToast(getContext(), "高级别贵族无法操作。");
                            return;
                        }

                        viewModel.setNospeaking(HostUid, 1, 2, 1, showId);
                        break;
                    case "全站禁言":
                        if (UserInfoManager.INSTANCE.getLoginInfo().getIsmanager()) {//超管权限
                            // The new duration stays in the field, so a later room mute from this
                            // dialog sends the same value.
                            nospeek = "4294967296";
                            viewModel.setNospeak(showId, UserInfoManager.INSTANCE.getUserIdtoString(), "", "globalset", nospeek);
                        } else {
                            ToastUtils.showToast(getContext(), "请确认权限");
                        }
                        break;
                    case "解除全站禁言":
                        // Lifts the site-wide mute with duration "0". The result arrives on
                        // removeNoSpeakAllData.
                        viewModel.setNospeak(showId, UserInfoManager.INSTANCE.getUserIdtoString(), "", "cancelglobal", "0");
                        break;
                    case "封号":
                        if (UserInfoManager.INSTANCE.getLoginInfo().getIsmanager()) {//超管权限
                            viewModel.setnologin(UserInfoManager.INSTANCE.getUserIdtoString(), showId);
                        } else {
                            ToastUtils.showToast(getContext(), "请确认权限");
                        }
                        break;
                    case "关闭直播":
                        if (UserInfoManager.INSTANCE.getLoginInfo().getIsmanager() || mIsHostLiveFamily) {
                            // Sends the close-room notice directly over IM, without a view-model
                            // request, with a null callback. It passes the target's nickname and
                            // avatar.
                            ImEngine.getInstance().sendAdministratorCloseRoom(showId, uinfoModel.getNickname(), uinfoModel.getAvatar(), null);
                        } else {
                            ToastUtils.showToast(getContext(), "请确认权限");
                        }
                        break;
                    case "将该用户移出房间":
                        // Only managers can remove the user. For anyone else the pick is silently
                        // ignored.
                        if (UserInfoManager.INSTANCE.getLoginInfo().getIsmanager()) {//超管权限
                            kickPeopleOut();
                        }
                        break;
                    case "关闭直播间10分钟":
                        if (UserInfoManager.INSTANCE.getLoginInfo().getIsmanager() || mIsHostLiveFamily) {//超管权限
                            new DialogchangHeadImage<>();
                            // 10 * 60 gives "600" seconds. It is stored in endTS before the
                            // request so that the controlLiveSteamData observer can reuse it.
                            endTS = String.valueOf(10 * 60);
                            info = "禁播成功";
                            viewModel.setControlLiveSteam(UserInfoManager.INSTANCE.getUserIdtoString(), showId, endTS);
                        } else {
                            ToastUtils.showToast(getContext(), "请确认权限");
                        }
                        break;
                    case "解除房间内禁言":
                        // Managers lift the room mute through the room-scoped call with duration
                        // "0". Others use the host call, whose fourth argument is 2 here and 1
                        // when muting.
                        if (UserInfoManager.INSTANCE.getLoginInfo().getIsmanager()) {//超管权限
                            viewModel.setNospeak(showId, UserInfoManager.INSTANCE.getUserIdtoString(), roomid, "oneroom", "0");
                            return;
                        }
                        viewModel.setNospeaking(HostUid, 1, 2, 2, showId);
                        break;
                    case "设为房管":
                        groupadmin(showId, 1);
                        break;
                    case "解除房管":
                        groupadmin(showId, 2);
                        break;
                }
            }
        }, list);
    }

    /**
     * Shows the report reasons from App.listReport. The pick callback has an empty body, so this
     * class takes no action on the chosen reason.
     */
    private void Report() {
        DialogchangHeadImage dialogHead = new DialogchangHeadImage();
        dialogHead.DialogReport(getActivity(), new AdapterItemCallBack() {
            @Override
            public void onItemClick(String text) {

            }
        }, App.listReport);
    }


    /**
     * Renders only when the info exists, the views are bound and the avatar string is not empty.
     * Otherwise nothing changes and isLoadSuss stays false. Gift wall entries fill the slots in
     * reverse: with two gifts, entry 0 goes to slot 3 and entry 1 to slot 2, slot 1 keeps its
     * layout state, and any entries past the third are not shown.
     */
    private void setUinfoData() {
        if (uinfoModel != null && headImg != null && !uinfoModel.getAvatar().isEmpty()) {
            if (uinfoModel.getGiftWall().size() > 0) {
                ivGift3.setVisibility(View.VISIBLE);
                tvGiftWallNum3.setVisibility(View.VISIBLE);
                GlideHelper.loadImage(ivGift3, uinfoModel.getGiftWall().get(0).getImg());
                tvGiftWallNum3.setText("x" + uinfoModel.getGiftWall().get(0).getNum());

            }
            if (uinfoModel.getGiftWall().size() > 1) {
                ivGift2.setVisibility(View.VISIBLE);
                tvGiftWallNum2.setVisibility(View.VISIBLE);
                GlideHelper.loadImage(ivGift2, uinfoModel.getGiftWall().get(1).getImg());
                tvGiftWallNum2.setText("x" + uinfoModel.getGiftWall().get(1).getNum());
            }
            if (uinfoModel.getGiftWall().size() > 2) {
                ivGift1.setVisibility(View.VISIBLE);
                tvGiftWallNum1.setVisibility(View.VISIBLE);
                GlideHelper.loadImage(ivGift1, uinfoModel.getGiftWall().get(2).getImg());
                tvGiftWallNum1.setText("x" + uinfoModel.getGiftWall().get(2).getNum());

            }
            tvGiftWallTotalNum.setText(String.format("共点亮了%s款礼物", uinfoModel.getGiftWallTotal()));
            // Server flags overwrite whatever the mute observers set earlier, so a refresh resyncs
            // the menu labels.
            this.isNoWords_all = uinfoModel.isNoWords_all();
            this.isNoWords_live = uinfoModel.isNoWords_live();
            // From here on, the guarded click paths are enabled.
            isLoadSuss = true;
            if (uinfoModel.getIsShowTop() == 1) {
                rlTopViewer.setVisibility(View.VISIBLE);
                // An empty top-viewer URL shows only the empty-slot background. Otherwise the
                // filled background is shown with the viewer's round avatar on top.
                if (TextUtils.isEmpty(uinfoModel.getGuardlistTop())) {
                    ivEmptyTopViewer.setVisibility(View.VISIBLE);
                    ivEmptyTopViewer.setBackgroundResource(R.drawable.studio_list_img_n);
                    ivTopViewer.setVisibility(View.GONE);
                } else {
                    ivEmptyTopViewer.setVisibility(View.VISIBLE);
                    ivEmptyTopViewer.setBackgroundResource(R.drawable.studio_list_img_s);
                    ivTopViewer.setVisibility(View.VISIBLE);
                    GlideHelper.loadCircle(ivTopViewer, uinfoModel.getGuardlistTop());
                }

            } else {
                rlTopViewer.setVisibility(View.GONE);
            }

            if (uinfoModel.getNewLabel() == 1) {
                ivNewLab.setVisibility(View.VISIBLE);
            } else {
                ivNewLab.setVisibility(View.GONE);
            }

            if (uinfoModel.getIsnewviplabel() == 1) {
                ivNewVipLab.setVisibility(View.VISIBLE);
            } else {
                ivNewVipLab.setVisibility(View.GONE);
            }

            // The badge background always follows the fans level. The name and number are written
            // only for a non-zero level, and otherwise keep their earlier text.
            ivFansLogo.setBackgroundResource(DrawableUtility.getCardFansLevelRes(uinfoModel.getFans_level()));
            if (uinfoModel.getFans_level() != 0) {
                tvFansName.setText(uinfoModel.getFans_name());
                tvFansLevel.setText(String.valueOf(uinfoModel.getFans_level()));
            }
            tvTopFanNum.setText("粉丝：" + uinfoModel.getFans());
            tvCity.setText("城市：" + uinfoModel.getCity());
            tvSignature.setText(uinfoModel.getSign());
            //头像
            GlideHelper.loadCircleHead(headImg, uinfoModel.getAvatar());
            setVipLevel(uinfoModel.getVip_level());
            //是否可以聊一聊
            if (uinfoModel.getIsCanSendCoin() == 1) {
                btnLiaoTa.setVisibility(View.VISIBLE);
                ivLiaoTa.setVisibility(View.VISIBLE);
                btnLiaoTa.setText("(" + uinfoModel.getUseTimes() + "/" + uinfoModel.getAllTimes() + ")次");
                liaoTaAnimator();
            } else {
                btnLiaoTa.setVisibility(View.INVISIBLE);
                ivLiaoTa.setVisibility(View.GONE);
            }


            if (uinfoModel.getIsgoddesslabel() == 1) {
                ivGoddessIcon.setVisibility(View.VISIBLE);
            } else {
                ivGoddessIcon.setVisibility(View.GONE);
            }


            // Types 1 to 4 pick a badge background. Any other non-zero type shows the view with
            // its existing background, and 0 leaves the view as it was.
            if (uinfoModel.getGoodnum_type() != 0) {
                ivGoodNum.setVisibility(View.VISIBLE);
                if (uinfoModel.getGoodnum_type() == 1) {
                    ivGoodNum.setBackgroundResource(R.drawable.grade_img_top1);
                } else if (uinfoModel.getGoodnum_type() == 2) {
                    ivGoodNum.setBackgroundResource(R.drawable.grade_img_top2);
                } else if (uinfoModel.getGoodnum_type() == 3) {
                    ivGoodNum.setBackgroundResource(R.drawable.grade_img_top3);
                } else if (uinfoModel.getGoodnum_type() == 4) {
                    ivGoodNum.setBackgroundResource(R.drawable.grade_img_top4);
                }
            }


            // Shows whichever is higher, the user level or the charm level, with ties going to the
            // user level. For example, level 12 and charm 8 show the user-level style with 12.
            if (uinfoModel.getLevel() >= uinfoModel.getCharm_level()) {
                WidgetBgUtils.setBigLevelBg(rlUserLevel, tvLevel, uinfoModel.getLevel());
            } else {
                WidgetBgUtils.setBigCharmLevelBg(rlUserLevel, tvLevel, uinfoModel.getCharm_level());
            }


            //id
            strUserid.setText(String.format("ID:" + showId));
            strName.setText(uinfoModel.getNickname());
            // Sex "1" gets the boy icon. Every other value gets the girl icon.
            strName.setCompoundDrawablesWithIntrinsicBounds(0, 0, uinfoModel.getSex().equals("1") ? R.drawable.btn_icon_boy_n : R.drawable.btn_icon_girl_n, 0);

            //isMyconcern ：是否是我关注的
            if (uinfoModel.isMyconcern() || showId.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                // The current user's own card also counts as followed. The follow click refuses
                // self anyway, so type only matters for other users.
                type = "cancel";
                btnFollow.setText("已关注");
                btnFollow.setTextColor(getResources().getColor(R.color.color_333333));
            } else {
                type = "follow";
                btnFollow.setText("+关注");
                btnFollow.setTextColor(getResources().getColor(R.color.color_D631FB));
            }


            //展示哪些
            if (showId.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                // The own card shows the follow, fan and gift counts, hides the options row and
                // the private button, and overrides the follow text written above.
                btnHomePage.setText("粉丝");
                llNum.setVisibility(View.VISIBLE);
                llNumTip.setVisibility(View.VISIBLE);
                llOptions.setVisibility(View.GONE);
                btnPrivate.setVisibility(View.GONE);
                tvFollowNum.setText(uinfoModel.getConcern());
                tvFanNum.setText(uinfoModel.getFans());
                tvGiftNum.setText(uinfoModel.getGive());

                btnFollow.setText("关注");
            } else {
                btnHomePage.setText("@TA");
                llNum.setVisibility(View.GONE);
                llNumTip.setVisibility(View.GONE);
                llOptions.setVisibility(View.VISIBLE);
            }

            // When this global flag is off, the private chat button is hidden on every card.
            if (!ConstantCacha.smallWhisper) {
                btnPrivate.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Moves the icon on the y axis through 0, 10 and -10 pixels every 500 ms. It restarts at 0
     * each time and repeats until onDismiss cancels it.
     */
    private void liaoTaAnimator() {
        liaoTaAnimator = ObjectAnimator.ofFloat(ivLiaoTa,
                "translationY", 0f, 10f, -10f);//y方向的偏移
        liaoTaAnimator.setDuration(500);//设置时长
        liaoTaAnimator.setRepeatCount(ObjectAnimator.INFINITE);//设置为循环
        liaoTaAnimator.start();//让动画开始
    }

    public void setAtSomeoneListern(AtSomeoneListern atSomeoneListern) {
        this.atSomeoneListern = atSomeoneListern;
    }


    public interface AtSomeoneListern {
        void atSomeone();

    }

    /**
     * Callbacks the room screen implements for actions that change room state or open other room
     * UI. The dialog calls them and then usually dismisses itself.
     */
    public interface PersonalClickMoreNOSpeek {

        void setNoSpeek(String uid);

        //列表里面移除
        void removeMember(String uid);

        void addFollowListener();

        void addCancelListener();

        void atSomeone(UinfoModel uinfoModel);

        void addSenderGift(String sendHeader, String sendName);

        //私聊
        void showPrivate(UinfoModel uinfoModel);
    }

    /**
     * Gift wall count labels. Slot 1 shows the third entry and slot 3 the first, and the total
     * label shows the lit gift count.
     */
    TextView tvGiftWallNum1, tvGiftWallNum2, tvGiftWallNum3, tvGiftWallTotalNum;

    /**
     * Gift wall images, filled in the same reversed order as the count labels.
     */
    ImageView ivGift1, ivGift2, ivGift3;

}
