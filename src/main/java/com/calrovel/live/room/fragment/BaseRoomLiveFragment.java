/*
 * Base fragment for a live room: it wires chat-group IM events, view clicks and view-model results
 * into the room's shared UI. That UI covers the chat lines, danmaku, gift animations, many
 * dialogs, the PK and link-mic child fragments and one HTML mini-game view. Data arrives three
 * ways: IM callbacks passed through RoomMessageProcess to the listener methods here, LiveData
 * observers registered in observeLiveData, and click listeners attached in setListener. Each path
 * ends in a view update, or in a view-model request whose reply comes back through an observer.
 * setViewData relies on initData having run first, because it uses the fragment manager and the
 * message processor built from mLiveModel, which a subclass must set. The view fields are never
 * assigned in this class, so a subclass must bind them before initView runs; it also fills the
 * empty hook methods, and quitLastRoom resets per-room state before another room is entered.
 */
package com.calrovel.live.room.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.base.weigdt.BarrageLine;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import com.quararen.logger.LogUtil;
import com.quararen.prouter.PRouter;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.fragment.LiveRoomRightFragment;
import com.calrovel.live.fragment.SVGAEntrancePlayer;
import com.calrovel.live.fragment.SVGAGoddessPlayer;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.giftAnimation.GiftAnimView;
import com.calrovel.live.model.AllDanmuModel;
import com.calrovel.live.model.AllWorldModel;
import com.calrovel.live.model.AnchorTaskModel;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.model.GameDanmakuModel;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.calrovel.live.model.GoddessDanmakuModel;
import com.calrovel.live.model.MsgModel;
import com.calrovel.live.model.OpenCardModel;
import com.calrovel.live.model.RedEnvelopeModel;
import com.calrovel.live.room.RoomMessageProcess;
import com.calrovel.live.room.chat.ChatFansDialogFragment;
import com.calrovel.live.room.chat.PayFansChatWebDialog;
import com.calrovel.live.room.dialog.AnchorToolsDialog;
import com.calrovel.live.room.dialog.BaseWebDialog;
import com.calrovel.live.room.dialog.EditMessageFragmentDialog;
import com.calrovel.live.room.dialog.FollowTipDialog;
import com.calrovel.live.room.dialog.GiftFragmentDialog;
import com.calrovel.live.room.dialog.GoddessCardDialog;
import com.calrovel.live.room.dialog.NewMemberListFragmengDailog;
import com.calrovel.live.room.dialog.PKTopRaceDialog;
import com.calrovel.live.room.dialog.PKTopRaceTipsDialog;
import com.calrovel.live.room.dialog.PersonalDataFragmentDailog;
import com.calrovel.live.room.dialog.RoomRankDialog;
import com.calrovel.live.room.dialog.ShareFragmentDialog;
import com.calrovel.live.room.dialog.WebBottomFragmentDialog;
import com.calrovel.live.room.dialog.WebFullFragmentDialog;
import com.calrovel.live.room.dialog.pick.PickGoddessDialog;
import com.calrovel.live.room.dialog.pick.PickGoddessRewardDialog;
import com.calrovel.live.room.dialog.raider.RaiderAwardDialogFragment;
import com.calrovel.live.room.dialog.raider.RaiderStartDialogFragment;
import com.calrovel.live.room.dialog.redenvelope.RedEnvelopeDialog;
import com.calrovel.live.room.listener.BaseRoomInterface;
import com.calrovel.live.room.pk.PKControlFragment;
import com.calrovel.live.room.pk.PKCountDownlFragment;
import com.calrovel.live.room.view.ChatLineView;
import com.calrovel.live.room.view.DanmuAnimView;
import com.calrovel.live.room.view.GiftInfoChatLineView;
import com.calrovel.live.room.view.HtmlGameView;
import com.calrovel.live.room.view.LiveRoomBottomView;
import com.calrovel.live.room.view.LiveRoomTopView;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.CenterAlignImageSpan;
import com.calrovel.live.utils.CustomImageSpan;
import com.calrovel.live.utils.DrawableUtility;
import com.quararen.base.utils.GlideImageGeter;
import com.calrovel.live.utils.SVGAPlayUtil;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.utils.Utility;
import com.calrovel.live.view.RichText;
import com.calrovel.live.view.danmu.DanmuBase.DanmuOnClick;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.CollectPollenModel;
import com.galmeto.base.bean.FansCheckModel;
import com.galmeto.base.bean.FansCheckMsgModel;
import com.galmeto.base.bean.FansPollenMsgModel;
import com.galmeto.base.bean.GetFreeGrabModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftListModel;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.GiftPackModel;
import com.galmeto.base.bean.GoddessModel;
import com.galmeto.base.bean.H5GameBean;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.PickGoddessRewardModel;
import com.galmeto.base.bean.RedEnvelopeInfoModel;
import com.galmeto.base.bean.SportWinningModel;
import com.galmeto.base.bean.SwitchModel;
import com.galmeto.base.bean.UpdateFansNumBean;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.live.UinfoModel;
import com.galmeto.base.bean.pk.PKAgainStartBean;
import com.galmeto.base.bean.pk.PKProgressBean;
import com.galmeto.base.bean.pk.PKPunishBean;
import com.galmeto.base.bean.pk.PkStartBean;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.dialog.CommDialog;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.DeblockingFragmentDialog;
import com.galmeto.base.dialog.EggyCollectionDialog;
import com.galmeto.base.dialog.EggyHammerTipDialog;
import com.galmeto.base.dialog.GoddessRewardDialog;
import com.galmeto.base.dialog.RaiderAnimationDialog;
import com.galmeto.base.dialog.TouristBindingDialog;
import com.galmeto.base.dialog.VoiceInviteDialog;
import com.galmeto.base.dialog.VoiceInviteUserDialog;
import com.galmeto.base.dialog.WinningRankDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.base.utils.TCUtils;
import com.galmeto.base.widget.BezierImageView;
import com.galmeto.base.widget.LoadingDialog;
import com.galmeto.base.widget.RankLevelView;
import com.galmeto.base.widget.addiction.PreventAddictionView;
import com.galmeto.im.call.TCChatPrivateListener;
import com.galmeto.im.call.TCChatRoomListener;
import com.galmeto.imengine.ImEngine;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Des Base直播间头类
 */
@NBSInstrumented
public abstract class BaseRoomLiveFragment<M extends BaseViewModel> extends BaseFragment<LiveRoomViewModel> implements TCChatRoomListener,
        RoomMessageProcess.RoomGroupMsgListener,
        DanmuOnClick,
        PersonalDataFragmentDailog.PersonalClickMoreNOSpeek,
        EditMessageFragmentDialog.OnEditContentListern, GiftFragmentDialog.OnSendGiftListern, ShareFragmentDialog.ShareSuccessedListern, LiveRoomRightFragment.OnLiveRoomRightListener, View.OnClickListener, BaseWebDialog.OnWebDisMissListener, SVGAGoddessPlayer.OnGoddessFinishedListener, PKControlFragment.OnPkControlListener, AnchorToolsDialog.OnClickToolsListener, TCChatPrivateListener {

    /**
     * 直播相关数据
     */
    protected LiveModel mLiveModel;
    /**
     * Mute flag for the current user. Only setNowords changes it, from admin-ban and no-speak
     * messages, and showEditView passes it to the message editor.
     */
    protected boolean isNoWords;
    /**
     * Extra string handed to ChatLineView with most chat lines built here. setNoSpeek replaces it
     * and quitLastRoom resets it to empty.
     */
    protected String isNoSpeek = "";
    /**
     * Cleared to null by quitLastRoom; nothing else in this class reads it.
     */
    protected String signCoinNum;
    /**
     * Passed unchanged to the personal-info dialog in showPersonalInfo; this class never changes
     * it.
     */
    protected boolean isHostFamily = false;
    /**
     * Makes the "followed the host" chat line and the IM follow notice happen only once per room;
     * quitLastRoom resets it.
     */
    private boolean isFirstFollow = false;
    /**
     * quitLastRoom cancels this dialog only when isShowEndLive is also true, then clears both, so
     * subclasses must keep the two in step.
     */
    protected CommDialog endLiveDialog;
    protected boolean isShowEndLive = false;
    /*主播时长*/
    public long liveTime;
    /**
     * Image keys given to GlideImageGeter when the HTML chat text is parsed. initView adds six
     * entries and nothing removes them, so calling initView twice would add duplicates.
     */
    private List<String> tempImgKeys = new ArrayList<>();

    /*阿拉伯级别*/
    private static final String URLKEY_LEVEL = "tem_level";
    /**
     * setMessage writes these keys into placeholder img sources, and setHtmlImg finds them with
     * contains(). The level key is checked first, then VIP 1 to 5, so no key may be a substring of
     * another.
     */
    private static final String URLKEY_VIP_1 = "icon_vip_1";
    private static final String URLKEY_VIP_2 = "icon_vip_2";
    private static final String URLKEY_VIP_3 = "icon_vip_3";
    private static final String URLKEY_VIP_4 = "icon_vip_4";
    private static final String URLKEY_VIP_5 = "icon_vip_5";
    /**
     * Created lazily by showLinkMicFragment and set back to null by removeLinkMicFragment.
     * isLinkingMic() reports true only while this is non-null and the flag is set.
     */
    public LinkMicFragment linkMicFragment;  //连麦视图
    /**
     * 相关弹框
     */
    private RoomRankDialog roomRankDialog1;
    /**
     * Opened with type 3 from the guard click, with a new instance made on every click.
     */
    private RoomRankDialog roomRankDialog2;
    protected EditMessageFragmentDialog editMessageFragmentDialog;
    /**
     * Built on demand by showGiftView and showBackPackView, then added into giftContentFrame as an
     * embedded fragment instead of a floating dialog. removeGiftFragment nulls it, so the next
     * opening builds a fresh one.
     */
    protected GiftFragmentDialog giftFragmentDialog;  //礼物弹框
    protected ShareFragmentDialog shareFragmentDiaglog;
    protected AnchorToolsDialog anchorToolsDialog;
    public FollowTipDialog followTipDialog;
    private RedEnvelopeDialog redEnvelopeDialog;

    /*观看用户的个人信息弹窗*/
    private PersonalDataFragmentDailog personalDataFragmentDailog;
    private GoddessCardDialog goddessCardDialog;
    /**
     * Both web dialogs are replaced on every show call, so each field holds only the most recent
     * instance. clickBtnTodayReward relies on this when it sets a listener right after showing.
     */
    private WebFullFragmentDialog  baseWebFullFragmentDialog;
    private WebBottomFragmentDialog baseWebBottomFragmentDialog;
    /**
     * Created once on first use and reused; clickPKTopRace shows it only for type 1.
     */
    private PKTopRaceDialog pkTopRaceDialog;
    private PKTopRaceTipsDialog pkTopRaceTipsDialog;
    private PickGoddessDialog pickGoddessDialog;



    /*房间列表弹窗*/
    private NewMemberListFragmengDailog memberListFragmengDailog;
    private RaiderStartDialogFragment raiderStartDialogFragment;
    private RaiderAwardDialogFragment raiderAwardDialogFragment;

    private PickGoddessRewardDialog pickGoddessRewardDialog;



    /**
     * 通迅组件
     */
    protected RoomMessageProcess roomMessageProcess;
    /**
     * Host activity, cast in onAttach and nulled in onDetach. Every close-room call checks it for
     * null, because IM callbacks can arrive after detach.
     */
    protected BaseRoomInterface baseRoomInterface;  //房间向主页接口

    private ChatFansDialogFragment chatFansDialogFragment; //粉丝群弹窗fragment
    private PayFansChatWebDialog payFansChatWebDialog; // 支付成为粉丝群
    /**
     * Danmaku layer that receives every add*Danmu call. initView initialises it with this fragment
     * as its click listener.
     */
    public DanmuAnimView danmuAnimView; //弹幕动画
    protected GiftAnimView giftAnimView; //礼物动画
    protected LiveRoomTopView mTopView;
    protected LiveRoomBottomView mBottomView; //底部点击事件View
    private LiveRoomRightFragment liveRoomRightFragment;
    /**
     * Main chat list. Most chat entries built here carry a numeric state (266, 278, 279, 260) that
     * ChatLineView interprets.
     */
    public ChatLineView mChatLineView;
    public GiftInfoChatLineView mgiftInfoChatLineView;
    /**
     * One web view shared by all HTML mini-games. setGameUrl gets 1 for the bee page, 2 for the
     * egg page, 3 for the dog page and 4 for the three-countries page in the handlers below.
     */
    public HtmlGameView htmlGameView;
    public int fans_level; //粉丝等级
    //加入粉丝团动画
    public LottieAnimationView lottieJoinFansView;

    /**
     * Pollen Lottie view. pollenAnimator sets its progress directly, instead of the view playing
     * on its own.
     */
    public LottieAnimationView lottiePollen;
    /**
     * Pollen counter container. It is shown whenever playHalfPollenLottie starts, and hidden when
     * a finite pollen run ends, when room info reports "0" pollen, and by hidePKOtherView(true).
     */
    public RelativeLayout llPollenNum;
    public BarrageLine blFloat;      // 花瓣飘字
    /**
     * Holds LiveRoomRightFragment; hidePKOtherView hides it while a PK is running.
     */
    public FrameLayout contentBannarFrame;
    /**
     * Bottom-bar red-dot state, recomputed from the h5-after response and from showViewerRedPoint.
     */
    public boolean isShowRed = false;
    /**
     * True from showPKControlFragment until removePKControlFragment. While true, showGiftView
     * opens the panel with type 2 and forces the backpack part visible.
     */
    public boolean isPking = false;
    /**
     * Taken from getFragmentManager() in initData. Some dialogs here are shown through it and
     * others through getSupportFM() or the child manager, so a dialog can belong to a different
     * manager than its neighbours.
     */
    private FragmentManager fragmentManager;
    /**
     * Only used by onGroupDelete, to report the host as offline.
     */
    public OnViewerFragmentListener mFragmentListener;
    public NewEnterModel mEnterModel;
    /**
     * Latest successful room-info payload. The gift and backpack panels open only when it is
     * non-null, so before the first reply those clicks do nothing.
     */
    public RoomInfoModel roomInfoModel;
    /**
     * Goddess kiss prices. Room info sets them and goddessRewardMessage overwrites them, then they
     * are pushed to the gift panel.
     */
    private RoomInfoModel.KissBean kissBean;
    public PKControlFragment pkControlFragment;
    /**
     * Set by showBackPackView and consumed and cleared by the next showGiftView, which then keeps
     * the backpack part visible once.
     */
    private boolean isClickBackPack = false;  //点击背包之后就显示背包，其他情况默认展示
    private EggyCollectionDialog eggyCollectionDialog;
    private EggyHammerTipDialog eggyHammerTipDialog;
    public int mPkId;
    public PKCountDownlFragment pkCountDownlFragment; //PK倒计时的fragment
    public String fans_Name = "";
    /**
     * Local count of joins seen through userJoined, starting at zero; getWatchCount returns it as
     * text.
     */
    protected long watchCount = 0L;
    /**
     * True from showDogHtmlGame until onHtmlGameDismiss. While true, gift animations, PK race
     * tips, raider dialogs, winning ranks and pick rewards are not shown.
     */
    private boolean isDogGameShow = false;
    /**
     * Goddess-card purchase flag from room info and the h5-after reply. clickBaiSheng opens the
     * purchase page for 0 and the reward page otherwise.
     */
    private int is_buyCards;
    private GoddessRewardDialog goddessRewardDialog;
    /**
     * Static, so every instance of this fragment shares the same room id, and each getRoomInfo or
     * initData call overwrites it.
     */
    public static String roomId;
    /**
     * Seconds left in the PK, loaded from the start message and lowered by one on each top-view
     * tick while it is above zero.
     */
    private int pkCountTime = 0;
    private SVGAEntrancePlayer svgaEntrancePlayer;
    private SVGAGoddessPlayer svgaGoddessPlayer;

    public boolean isLinkingMic = false;//是否正在连麦
    public boolean isMixed = false;//是否混流
    /**
     * Only one pollen animator runs at a time; playHalfPollenLottie cancels the previous one
     * before creating the next.
     */
    public ValueAnimator pollenAnimator;//花瓣动画
    private TouristBindingDialog touristBindingDialog;//游客绑定弹窗

    /**
     * Renders a detached view into a bitmap. The view is measured with an AT_MOST bound of (1 <<
     * 30) - 1 = 1073741823, the largest size a MeasureSpec can hold next to its two mode bits, so
     * the layout takes its natural size.
     */
    private Bitmap convertViewToBitmap(View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);

        int heightSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);

        view.measure(widthSpec, heightSpec);
        /**
         * 必须调用child的layout方法，确定其在parent的位置，否则其没有尺寸！
         */
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The bitmap comes from the view's own drawing cache, and the returned reference points at
        // that cache.
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Asks whether a free gift can be claimed. The reply reaches the free-grab observer, which
     * calls initFreeGiftFragment only when iscangive is true.
     */
    private void getFreeGift() {
        if (viewModel != null) {
            viewModel.iscanbuyfreegrab();
        }
    }

    /**
     * Builds the badge image that replaces the level placeholder in a chat line. It shows the
     * higher of the two levels plus an optional fan tag, then flattens the layout to a bitmap span
     * centred on the text.
     */
    private CustomImageSpan getTreasureImg(String level, String charmLevel, int fans_level, String fans_name) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.layout_charm_view, null, false);
        RankLevelView rankView = layout.findViewById(R.id.rankView);
        TextView tvFansLevel = layout.findViewById(R.id.tvFansLevel);
        // If either level is empty, the rank view keeps its layout default. Both strings must be
        // numeric here, since parseInt throws on anything else and nothing here catches it.
        if (!TextUtils.isEmpty(level) && !TextUtils.isEmpty(charmLevel)) {
            int jibie = Integer.parseInt(level);
            int meili = Integer.parseInt(charmLevel);  //比较魅力等级和财富等级那个高
            // Ties go to charm. For example, level "12" with charm "8" shows wealth level 12,
            // while "5" with "5" shows charm level 5.
            if (jibie > meili) {  //高于魅力等级，则显示财富等级
                rankView.setLevel(level);
            } else {  //高于财富等级则显示魅力等级
                rankView.setCharmLevel(charmLevel);
            }
        }
        // Fan level 0 hides the fan tag. Any other value chooses a background through
        // DrawableUtility.getFansLevel and shows fans_name as the tag text.
        if (fans_level != 0) {
            tvFansLevel.setVisibility(View.VISIBLE);
            tvFansLevel.setBackgroundResource(DrawableUtility.getFansLevel(fans_level));
            tvFansLevel.setText(fans_name);
        } else {
            tvFansLevel.setVisibility(View.GONE);
        }
        Bitmap bitmap = convertViewToBitmap(layout);
        return new CustomImageSpan(mContext, bitmap, CustomImageSpan.ALIGN_FONTCENTER);
    }

    /**
     * 隐藏某些控件针对PK中的控制
     *
     * @param hide
     */
    private void hidePKOtherView(boolean hide) {
        // Hiding also hides the pollen counter, but showing does not bring it back; it only
        // reappears when playHalfPollenLottie runs again.
        if (hide) {
            mTopView.setTodayRewardViewGone();
            contentBannarFrame.setVisibility(View.GONE);
            llPollenNum.setVisibility(View.GONE);
        } else {
            mTopView.setTodayRewardViewVisible();
            contentBannarFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化免费礼物fragment
     *
     * @param mGetFreeGrabModel
     */
    private void initFreeGiftFragment(GetFreeGrabModel mGetFreeGrabModel) {
        // Does nothing until setLiveRoomRightFragment has created the right fragment.
        if (liveRoomRightFragment != null) {
            liveRoomRightFragment.initFreeGiftData(mGetFreeGrabModel, mLiveModel);
        }
    }

    /**
     * 初始化礼物fragment
     */
    private void initGiftFragment(boolean isClickBackpack) {
        // On the first call the gift fragment is added into giftContentFrame. Later calls only
        // toggle its gift or backpack part. commitAllowingStateLoss lets this run even after the
        // activity has saved state.
        FragmentTransaction ft = getSupportFM().beginTransaction();
        if (!giftFragmentDialog.isAdded()) {
            ft.add(R.id.giftContentFrame, giftFragmentDialog, "gift").show(giftFragmentDialog);
        } else {
            giftFragmentDialog.setGiftViewVisible(isClickBackpack);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 发送房间消息
     *
     * @param msgContent
     */
    private void sendRoomMessage(String msgContent) {
        // Sends plain text to the room chat group with fixed filler values for the other ImEngine
        // arguments. The callback bodies are empty, so nothing here reacts to whether the send
        // works.
        ImEngine.getInstance().sendMessage(mLiveModel.getChatRoomId(), msgContent, "0", "", " ", "", mEnterModel, roomInfoModel, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Walks the ImageSpans that Html.fromHtml produced and swaps each for a span chosen by its
     * source. The level key gets the prepared badge, VIP keys get local VIP drawables, and any
     * other image gets a centre-aligned wrapper around its loaded drawable.
     */
    private void setHtmlImg(SpannableStringBuilder spannableString, CustomImageSpan numSpan) {
        // The span array is taken once before any edits, so spans added inside the loop are not
        // visited again.
        ImageSpan[] spans = spannableString.getSpans(0, spannableString.length(), ImageSpan.class);
        for (ImageSpan span : spans) {
            Drawable d = span.getDrawable();
            CenterAlignImageSpan testSpan = new CenterAlignImageSpan(d, ImageSpan.ALIGN_BASELINE);
            int start = spannableString.getSpanStart(span);
            int end = spannableString.getSpanEnd(span);
            // 去除——解决点击事件问题
            ClickableSpan[] clickStart = spannableString.getSpans(start, end, ClickableSpan.class);
            if (clickStart != null && clickStart.length != 0) {
                for (ClickableSpan cs : clickStart) {
                    spannableString.removeSpan(cs);
                }
            }
            // 头区分区分
            if (span.getSource().contains(URLKEY_LEVEL)) {
                // The same badge instance is reused, which works because setMessage writes the
                // level placeholder at most once per message.
                spannableString.setSpan(numSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span.getSource().contains(URLKEY_VIP_1)) {
                CustomImageSpan imageSpan = new CustomImageSpan(mContext, R.drawable.vip_img_small_1, CustomImageSpan.ALIGN_FONTCENTER);
                spannableString.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span.getSource().contains(URLKEY_VIP_2)) {
                CustomImageSpan imageSpan = new CustomImageSpan(mContext, R.drawable.vip_img_small_2, CustomImageSpan.ALIGN_FONTCENTER);
                spannableString.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span.getSource().contains(URLKEY_VIP_3)) {
                CustomImageSpan imageSpan = new CustomImageSpan(mContext, R.drawable.vip_img_small_3, CustomImageSpan.ALIGN_FONTCENTER);
                spannableString.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span.getSource().contains(URLKEY_VIP_4)) {
                CustomImageSpan imageSpan = new CustomImageSpan(mContext, R.drawable.vip_img_small_4, CustomImageSpan.ALIGN_FONTCENTER);
                spannableString.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span.getSource().contains(URLKEY_VIP_5)) {
                CustomImageSpan imageSpan = new CustomImageSpan(mContext, R.drawable.vip_img_small_5, CustomImageSpan.ALIGN_FONTCENTER);
                spannableString.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Wraps the drawable the image getter supplied, so remote or asset images are
                // centred like the local ones.
                spannableString.setSpan(testSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The original span is removed so only the replacement draws over that range.
            spannableString.removeSpan(span);
        }
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        // The top view's per-second tick drives every timer in the room: red-envelope time, member
        // refresh, the subclass time hooks, the PK countdown and link-mic time.
        mTopView.setOnTimeTickListener(new LiveRoomTopView.OnTimeTickListener() {
            @Override
            public void timeTick(int second) {
                // Stores the top view's running second count, which getLiveTime returns as text.
                liveTime = second;
                if (liveRoomRightFragment != null) {
                    liveRoomRightFragment.setRedEnvelopeTime();
                }
                //观看者
                if (second % 10 == 0) {
                    // Runs on every tenth second, including second 0; for example seconds 10, 20
                    // and 30 each refresh the member list.
                    getOnLineList();
                }
                // Both hooks are called on every tick and are empty here, so viewer and host
                // subclasses each add their own timing.
                onViewerTimeGoing(second);
                onLiverTimeGoing(second);
                // Counts the PK down once per second while the control fragment is attached. A
                // start value of 300 shows 299 after the first tick and stops changing at 0.
                if (pkControlFragment != null && pkControlFragment.isAdded() && pkCountTime > 0) {
                    --pkCountTime;
                    LogUtil.log("PKIM pkCountTime---->" + pkCountTime);
                    pkControlFragment.setPKTime(pkCountTime);
                }


                if (linkMicFragment != null && linkMicFragment.isAdded()) {
                    linkMicFragment.setLinkTime();
                }
            }
        });
        mTopView.SetOnTopViewClickListener(new LiveRoomTopView.OnTopViewClickListener() {
            @Override
            public void clickAnchorHead() {
                // Uses the host uid for both arguments, so the dialog shows the host's own
                // profile.
                showPersonalInfo(mLiveModel.getHost().getUid(), mLiveModel.getHost().getUid());
            }

            @Override
            public void clickFansCheck() {
                // Sends the fan check-in for the host. The host uid must be numeric; the reply
                // reaches the fans-check observer, which hides the check-in button.
                viewModel.fansSignIn(Integer.parseInt(mLiveModel.getHost().getUid()));
            }

            @Override
            public void clickFansChat() {
                // The fan-group dialog is reused. Its data and listener are set again on each
                // opening, and choosing pay closes it before the payment web dialog opens.
                if (chatFansDialogFragment == null) {
                    chatFansDialogFragment = new ChatFansDialogFragment();
                }
                if (!chatFansDialogFragment.isAdded()) {
                    chatFansDialogFragment.setData(mLiveModel.getAvRoomId());
                    chatFansDialogFragment.show(getSupportFM(), "chatFans");
                    chatFansDialogFragment.setOnFansGroupListener(new ChatFansDialogFragment.OnFansGroupListener() {
                        @Override
                        public void onBeeGame() {

                        }

                        @Override
                        public void onPay(String agentId) {
                            chatFansDialogFragment.dismiss();
                            showPayFansChatWebDialog(agentId);
                        }
                    });
                }
            }

            @Override
            public void clickBaiSheng() {
                // Chooses between the goddess-card purchase page and the reward page using
                // is_buyCards, and passes an empty invite id.
                if (is_buyCards == 0) {
                    showLiveCentenRoomWebDialog(WebUrlConfig.INSTANCE.getBsGoddessCard(), "");
                } else {
                    showLiveCentenRoomWebDialog(WebUrlConfig.INSTANCE.getBsGcReward(), "");
                }
            }

            @Override
            public void clickLuckCoin() {
                // Built again unless it is already showing, so the isAdded check below only skips
                // a dialog that is on screen.
                if (roomRankDialog1 == null || !roomRankDialog1.isAdded()) {
                    roomRankDialog1 = new RoomRankDialog(mLiveModel.getAvRoomId(), 2);
                }
                if (!roomRankDialog1.isAdded()) {
                    roomRankDialog1.show(fragmentManager);
                }
            }

            @Override
            public void clickEightHourRank() {
                showLiveRoomWebDialog(WebUrlConfig.INSTANCE.getEightHour());
            }

            @Override
            public void clickGuard() {
                // A new guard-rank dialog is built on every click, so its isAdded check is always
                // false and it is always shown.
                roomRankDialog2 = new RoomRankDialog(mLiveModel.getAvRoomId(), 3);
                if (!roomRankDialog2.isAdded()) {
                    roomRankDialog2.show(fragmentManager);
                }
            }

            @Override
            public void clickMember(String id, String memberName) {
                showPersonalInfo(id, memberName);
            }

            @Override
            public void clickMoreMembers() {
                showMemberList();
            }

            @Override
            public void clickPKTopRace(int type, String description) {
                // Type 1 opens the race dialog; any other type shows the tips dialog with an empty
                // type and the given description.
                if (type == 1) {
                    if (pkTopRaceDialog == null) {
                        pkTopRaceDialog = new PKTopRaceDialog();
                    }
                    if (!pkTopRaceDialog.isAdded()) {
                        pkTopRaceDialog.show(getSupportFM());
                    }
                } else {
                    showPKTopRaceTipsDialog("", description);
                }
            }

            @Override
            public void payAttentionTo() {
                //关注主播
                clickFollow();
            }

            @Override
            public void clickSingleDog() {
                // Uses a local copy of the game under the external cache directory when it exists,
                // otherwise the remote URL. showDogHtmlGame then sets isDogGameShow, which holds
                // back the popups listed on that field.
                String url = "file://" + getActivity().getExternalCacheDir() + "/gameDog/index.html";
                File file = new File(getActivity().getExternalCacheDir() + "/gameDog/index.html");
                if (file.exists()) {
                    htmlGameView.setGameUrl(url, 3);
                } else {
                    htmlGameView.setGameUrl(WebUrlConfig.INSTANCE.getSingleDogGameUrl(), 3);
                }
                htmlGameView.refreshAnchorID(mLiveModel.getAvRoomId());
                showDogHtmlGame();
            }



            @Override
            public void reportAnchor() {
                viewerReportAnchor();
            }

            @Override
            public void clickToadyReward() {
                if (goddessRewardDialog == null) {
                    goddessRewardDialog = new GoddessRewardDialog();
                }
                if (goddessRewardDialog.isAdded()) {
                    goddessRewardDialog.dismiss();
                } else {
                    goddessRewardDialog.show(getSupportFM());
                }
            }

            @Override
            public void clickPickGoddess() {
                if (pickGoddessDialog == null) {
                    pickGoddessDialog = new PickGoddessDialog();
                }
                if (!pickGoddessDialog.isAdded()) {
                    pickGoddessDialog.show(fragmentManager);
                }
            }

            @Override
            public void clickRaider() {
                if (raiderAwardDialogFragment == null) {
                    raiderAwardDialogFragment = new RaiderAwardDialogFragment();
                }
                if (!raiderAwardDialogFragment.isAdded()) {
                    raiderAwardDialogFragment.show(fragmentManager);
                }
            }


        });
        mBottomView.setOnBottomViewClickListener(new LiveRoomBottomView.OnBottomViewClickListener() {
            @Override
            public void clickBtnBee() {
                // Same local-first rule as the dog game, but opening the bee game does not set
                // isDogGameShow.
                String url = "file://" + getActivity().getExternalCacheDir() + "/gameBee/index.html";
                File bee = new File(getActivity().getExternalCacheDir() + "/gameBee/index.html");
                if (bee.exists()) {
                    htmlGameView.setGameUrl(url, 1);
                } else {
                    htmlGameView.setGameUrl(WebUrlConfig.INSTANCE.getLittleBeeGameUrl(), 1);
                }
                htmlGameView.refreshAnchorID(mLiveModel.getAvRoomId());
            }

            @Override
            public void clickThreeCountries() {
                // Unlike the other games, the three-countries page gets its room through an
                // "openGame" JSON command naming the room's av id, instead of refreshAnchorID.
                String url = "file://" + getActivity().getExternalCacheDir() + "/gameSanGuo/index.html";
                File threeCountries = new File(getActivity().getExternalCacheDir() + "/gameSanGuo/index.html");
                if (threeCountries.exists()) {
                    htmlGameView.setGameUrl(url, 4);
                } else {
                    htmlGameView.setGameUrl(WebUrlConfig.INSTANCE.getThreeCountriesGameUrl(), 4);
                }
                H5GameBean h5GameBean = new H5GameBean();
                H5GameBean.DataBean dataBean = new H5GameBean.DataBean();
                h5GameBean.setGame("");
                h5GameBean.setType("openGame");
                dataBean.setAnchorID(mLiveModel.getAvRoomId());
                h5GameBean.setDataBean(dataBean);
                htmlGameView.h5GameMethod(JsonUtil.getInstance().toJson(h5GameBean));
            }

            @Override
            public void clickBtnGift() {
                // Opens the gift panel with the host as recipient; showGiftView chooses gift or
                // backpack mode from isClickBackPack and isPking.
                showGiftView(mLiveModel.getHost().getUid(), mLiveModel.getHost().getUsername());
            }

            @Override
            public void clickBtnEggy() {
                clickEggyGame();
            }

            @Override
            public void clickBtnPK() {
                clickAnchorPK();
            }

            @Override
            public void clickGoddessCard() {
                showLiveRoomWebDialog(WebUrlConfig.INSTANCE.getBsGcReward());
            }

            @Override
            public void clickBackPack() {
                showBackPackView(mLiveModel.getHost().getUid(), mLiveModel.getHost().getUsername());
            }

            @Override
            public void clickBtnTodayReward() {
                // showLiveRoomWebDialog has just replaced baseWebBottomFragmentDialog, so this
                // registers the same dismiss listener again on that new instance.
                showLiveRoomWebDialog(WebUrlConfig.INSTANCE.getVipLevelGet());
                baseWebBottomFragmentDialog.setOnWebFragmentDisMissListener(BaseRoomLiveFragment.this);
            }

            @Override
            public void clickBtnFirstCharge() {
                viewerFirstReCharge();
            }

            @Override
            public void clickBtnTool() {
                clickAnchorTools();
            }

            @Override
            public void clickBtnEdit() {
                // Null means the editor opens without an @-mention target.
                showEditView(null);
            }

            @Override
            public void clickBtnBeauty() {
                clickAnchorBeauty();
            }

            @Override
            public void clickBtnAnchorReward() {
                clickAnchorReward();
            }
        });
        mChatLineView.setOnChatLineChangeListener(new ChatLineView.OnChatLineChangeListener() {
            @Override
            public void sendWelcomeMsg(String userName) {
                // State 278 makes setMessage-style rendering put the white greeting prefix before
                // the user name.
                mChatLineView.buildMsgWelcome(278, userName, isNoSpeek);
            }

            @Override
            public void openPersionDialog(String userId) {
                // Opens the tapped user's profile, with the host uid as the second argument.
                showPersonalInfo(userId, mLiveModel.getHost().getUid());
            }

            @Override
            public void getOnLineList() {
                if (viewModel != null) {
                    // Requests the member list with the same arguments getOnLineList uses; the
                    // reply reaches the member-list observer.
                    viewModel.getRoomMember(mLiveModel.getAvRoomId(), "1", "0");
                }
            }
        });
        danmuAnimView.setOnDanmuNotifyListener(new DanmuAnimView.OnDanmuNotifyListener() {
            @Override
            public void danmuNotify(GiftInfoMsgModel giftContentModel) {
                // Danmaku and gift-animation notices both go to giftMessageNotice, which is empty
                // here and meant for subclasses.
                giftMessageNotice(giftContentModel);
            }
        });
        giftAnimView.setOnGiftAnimNotifyListener(new GiftAnimView.OnGiftAnimNotifyListener() {

            @Override
            public void setChatLine(ChatLineModel chatLineModel) {
                mChatLineView.setChatLine(chatLineModel, isNoSpeek);
            }

            @Override
            public void setGiftInfoChatLine(GiftInfoMsgModel giftInfoMsgModel) {
                giftMessageNotice(giftInfoMsgModel);
            }
        });
    }

    /**
     * 设置右边金币送和更多视图的fragment
     */
    private void setLiveRoomRightFragment() {
        // Adds the right-hand fragment into contentBannarFrame only once and later just shows it
        // again. The listener is set again on every call, so the fragment always points back at
        // this instance.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (liveRoomRightFragment == null) {
            liveRoomRightFragment = new LiveRoomRightFragment();
            fragmentTransaction.add(R.id.contentBannarFrame, liveRoomRightFragment, "ViewpageFragment").show(liveRoomRightFragment);
        } else {
            fragmentTransaction.show(liveRoomRightFragment);
        }
        liveRoomRightFragment.setOnLiveRoomRightListener(this);
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Builds one chat line as HTML: badge images, then the coloured sender name, then the coloured
     * message. The HTML is parsed with a Glide image getter and its placeholder images are swapped
     * through setHtmlImg. A liveMessageState of 0 gives no badges at all.
     */
    private void setMessage(RichText mTvContent, String sendName, String grade_level, String charm_level, String msgString,
                            String vip_level, int topRank, int isGive, int liveMessageState, boolean isUpstart, int is_goddess,
                            int fans_level, String fans_name, int is_new,
                            int pkRankRating, int isPkUser, String medalIconUrl) {
        StringBuilder builder = new StringBuilder();
        // Every badge block below needs a non-zero state, so the same rule covers the upstart,
        // new, top-rank, goddess, VIP, gift, medal and PK badges.
        if (liveMessageState != 0) {
            if (isUpstart) {
                builder.append("<img src='file:///android_asset/level/grade_img_upstart_n.png'>  ");
            }

        }
        if (liveMessageState != 0) {
            if (is_new == 1) {//判断是否是新人
                builder.append("<img src='file:///android_asset/level/label_img_new_n.png'>  ");
            }
        }
        if (liveMessageState != 0) {
            if (topRank != 0) {
                // Only ranks 1 to 4 have an image; any other non-zero rank adds nothing.
                switch (topRank) {  //这里实际是送礼的,排名
                    case 1:
                        builder.append("<img src='file:///android_asset/level/grade_img_top1.png'>  ");
                        break;
                    case 2:
                        builder.append("<img src='file:///android_asset/level/grade_img_top2.png'>  ");
                        break;
                    case 3:
                        builder.append("<img src='file:///android_asset/level/grade_img_top3.png'>  ");
                        break;
                    case 4:
                        builder.append("<img src='file:///android_asset/level/grade_img_top4.png'>  ");
                        break;
                }
            }
        }
        //女神系列
        if (liveMessageState != 0 && is_goddess == 1) {
            builder.append("<img src='file:///android_asset/level/goddess_icon.png'>  ");
        }
        //VIP
        if (liveMessageState != 0) {
            // A non-null vip_level always adds the level placeholder, even outside 1 to 5. For
            // example "3" writes the icon_vip_3 source and then the tem_level source, while "9"
            // writes only tem_level.
            if (vip_level != null) {
                String vipUrl;
                if (vip_level.equals("1")) {
                    vipUrl = "<img src='file:///" + URLKEY_VIP_1 + ".png'>   ";
                } else if (vip_level.equals("2")) {
                    vipUrl = "<img src='file:///" + URLKEY_VIP_2 + ".png'>   ";
                } else if (vip_level.equals("3")) {
                    vipUrl = "<img src='file:///" + URLKEY_VIP_3 + ".png'>   ";
                } else if (vip_level.equals("4")) {
                    vipUrl = "<img src='file:///" + URLKEY_VIP_4 + ".png'>   ";
                } else if (vip_level.equals("5")) {
                    vipUrl = "<img src='file:///" + URLKEY_VIP_5 + ".png'>   ";
                } else {
                    vipUrl = "";
                }
                builder.append(vipUrl);
                // This placeholder becomes the wealth/charm and fan badge built by getTreasureImg
                // once setHtmlImg runs.
                builder.append("<img src='file:///" + URLKEY_LEVEL + ".png'>");
            }
        }
        if (liveMessageState != 0) {
            if (isGive == 1) {  //这里是赠送的关键字
                builder.append("<img src='file:///android_asset/level/77777.png'>  ");
            }
            //自定义
            if (!TextUtils.isEmpty(medalIconUrl)) {
                // The medal URL is HTML-escaped so a quote in it cannot end the src attribute
                // early.
                builder.append("<img src='" + htmlText(medalIconUrl) + "'>  ");
            }
        }

        if (liveMessageState != 0 && pkRankRating != 0) {
            switch (pkRankRating) {  //PK排名
                case 1:
                    builder.append("<img src='file:///android_asset/level/pk_top1_img_n.png'>  ");
                    break;
                case 2:
                    builder.append("<img src='file:///android_asset/level/pk_top2_img_n.png'>  ");
                    break;
                case 3:
                    builder.append("<img src='file:///android_asset/level/pk_top3_img_n.png'>  ");
                    break;
            }
        }
        if (liveMessageState != 0 && isPkUser != 0) {
            if (isPkUser == 1) {
                builder.append("<img src='file:///android_asset/level/pk_user_img_n.png'>  ");
            }
        }

        // State 278 adds a white greeting word before the name, which is how the welcome lines
        // built by ChatLineView appear.
        if (liveMessageState == 278) {
            builder.append("<font color='#FFFFFF'>");
            builder.append("欢迎");
            builder.append("</font>");
        }
        //内容
        if (liveMessageState == 1) {
            builder.append("<font color='#FFE500'>");
            builder.append(htmlText(sendName));
            builder.append("</font> ");
        } else if (liveMessageState == 262) {
            builder.append("<font color='#FFCFB6'>");
            builder.append(htmlText(sendName));
            builder.append("</font> ");
        } else if (liveMessageState == 261) {
            // For state 261 the colour depends on whether the message text contains the fan
            // phrase, so msgString must be non-null in this state.
            if (msgString.contains("真爱粉")) {
                builder.append("<font color='#FF5B91'>");
                builder.append(htmlText(sendName));
                builder.append("</font> ");

            } else {
                builder.append("<font color='#FFEB8E'>");
                builder.append(htmlText(sendName));
                builder.append("</font> ");
            }
        } else {
            // In the default case a null sender name is left out, so only the message is shown.
            if (sendName != null) {
                builder.append("<font color='#FFEB8E'>");
                builder.append(htmlText(sendName));
                builder.append("</font> ");
            }
        }


        // The message colour follows the same state rules as the name, with light grey for any
        // state other than 261 and 262.
        if (liveMessageState == 262) {
            builder.append("<font color='#FFCFB6'>");
            builder.append(htmlText(msgString));
            builder.append("</font>");
        } else if (liveMessageState == 261) {
            if (msgString.contains("真爱粉")) {
                builder.append("<font color='#FF5B91'>");
                builder.append(htmlText(msgString));
                builder.append("</font>");
            } else {
                builder.append("<font color='#ffffff'>");
                builder.append(htmlText(msgString));
                builder.append("</font>");
            }


        } else {
            builder.append("<font color='#eaeaea'>");
            builder.append(htmlText(msgString));
            builder.append("</font>");
        }


        String s = builder.toString();
        // The badge span is built before parsing so that setHtmlImg can put it straight onto the
        // level placeholder.
        CustomImageSpan numImageSpan = getTreasureImg(grade_level, charm_level, fans_level, fans_name);
        // GlideImageGeter resolves each img source, with 16 and the six placeholder keys passed
        // through to it.
        Spanned text = Html.fromHtml(s, new GlideImageGeter(mContext, mTvContent, 16, tempImgKeys), null);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        setHtmlImg(spannableString, numImageSpan);
        mTvContent.setText(spannableString);
    }

    /**
     * Escapes HTML special characters; for example "a<b" becomes "a&lt;b". Null stays null, and
     * StringBuilder.append then writes the text "null".
     */
    private static String htmlText(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    @Override
    public void MembersOffline(UserInfoModel userInfoModel, int code, String msg, String groupChatId) {
        //房间id正确需添加im_
        if (TCUtils.delImPrefixForString(groupChatId).equals(mLiveModel.getHost().getUid())) {
            ChatLineModel mChatLineModel = new ChatLineModel();
            mChatLineView.setChatLine(mChatLineModel.setExitRoomMedel(userInfoModel, code, msg), "");
        }
    }

    @Override
    public void ackstageBan(boolean closeNospeek) {
        // True mutes the current user and false unmutes, and each path shows its own toast.
        if (closeNospeek) {
            ToastUtils.showToast(getContext(), "您已被禁言了");
            setNowords(true);
        } else {
            ToastUtils.showToast(getContext(), "您禁言已被解除");
            setNowords(false);
        }
    }

    @Override
    public void addCancelListener() {
        if (mLiveModel != null) {
            // Unfollows the host; the reply comes back through the follow observer, which shows
            // the follow button again.
            viewModel.followUser(mLiveModel.getHost().getUid(), false);
        }
    }

    @Override
    public void addChatLine(ChatLineModel chatLineModel) {
        mChatLineView.setChatLine(chatLineModel, isNoSpeek);
    }

    @Override
    public void addDanmu(AllDanmuModel message, DanmakuEntity danmakuEntity) {
        danmuAnimView.addDanmu(message, danmakuEntity, mLiveModel.getAvRoomId(), getActivity());
    }

    @Override
    public void addFollowListener() {
        if (mLiveModel != null) {
            // Follows the host; the follow observer then hides the button and posts the
            // first-follow notice.
            viewModel.followUser(mLiveModel.getHost().getUid(), true);
        }

    }

    @Override
    public void addGameRewardDanmu(GameDanmakuModel gameDanmakuModel) {
        danmuAnimView.addGameRewardDanmu(gameDanmakuModel);
    }

    @Override
    public void addGoddessRewardDanmu(GoddessDanmakuModel goddessDanmakuModel) {
        danmuAnimView.addGoddessRewardDanmu(goddessDanmakuModel);
    }

    @Override
    public void addQuanzhanDanmu(boolean isSelfMsg, DanmakuEntity danmakuEntity) {
        danmuAnimView.addQuanzhanDanmu(isSelfMsg, danmakuEntity);
    }

    @Override
    public void addRedEnvelopeDanmu(RedEnvelopeModel redEnvelopeModel) {
        danmuAnimView.addRedEnvelopeDanmu(redEnvelopeModel);
    }

    @Override
    public void addSenderGift(String userIdr, String nameR) {
        if (memberListFragmengDailog != null) {
            memberListFragmengDailog.dismiss();
        }
        showGiftView(userIdr, nameR);
    }

    @Override
    public void addTopDanmu(boolean isSelfMsg, AllWorldModel allWorldModel) {
        // Every top danmaku is shown. A self-sent all-site message with is_overall 1 also plays a
        // full gift animation, unless the receiving anchor is the current room, whose av id must
        // parse as an int for the comparison.
        danmuAnimView.addTopDanmu(isSelfMsg, allWorldModel);
        if (isSelfMsg && allWorldModel.getContents().getIs_overall() == 1) {
            //当前房间主播就不播动画
            if (allWorldModel.getContents().getAuid() != Integer.parseInt(mLiveModel.getAvRoomId())) {
                GiftAnimationModel giftAnimationModel = new GiftAnimationModel();
                giftAnimationModel.setSvga(allWorldModel.getContents().getSvga());
                giftAnimationModel.setName(allWorldModel.getContents().getGrab());
                giftAnimationModel.setUserName(allWorldModel.getNickname());
                giftAnimationModel.setOtherName(allWorldModel.getContents().getAnchor());
                giftAnimationModel.setCid(2);
                giftAnimationModel.setId(allWorldModel.getContents().getGid());
                giftAnimView.startGiftAnim(giftAnimationModel, 2, allWorldModel.getContents().getAnchor(), true);
            }
        }
    }

    @Override
    public void adminBan(String reason, long time) {
        // A time of 0 or less shows only the reason; otherwise Utility.formatSecondsStr adds the
        // duration on a new line. The room closes only when the user confirms.
        String times = Utility.formatSecondsStr(time);
        String content = "";
        if (time <= 0) {
            content = "原因:" + reason;
        } else {
            content = "原因: " + reason + ",\n时间: " + times;
        }

        CommDialog mCommDialog = new CommDialog();
        mCommDialog.CommDialog(getActivity(), "禁播提示", content, true, R.color.color_ff9600,
                "确认", "", new CommDialog.Callback() {
                    @Override
                    public void onOK() {
                        // 断开IM
                        if (baseRoomInterface != null) {
                            baseRoomInterface.closeRoom(true);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

    @Override
    public void adminBanAccount(String reason) {
        // 断开IM
        if (baseRoomInterface != null) {
            // Account bans hand the reason to the host through closeRoomLogin instead of
            // closeRoom.
            baseRoomInterface.closeRoomLogin(reason);
        }
    }

    @Override
    public void adminCloseRoom(String reason) {
        // 断开IM
        if (baseRoomInterface != null) {
            // The room closes at once and closeRoom is called again on confirm, so the host's
            // closeRoom must cope with being called twice.
            baseRoomInterface.closeRoom(true);
        }
        CommDialog mCommDialog = new CommDialog();
        mCommDialog.CommDialog(getActivity(), "提示", "已被超管禁播", true,
                R.color.main_red, "确定", "取消", new CommDialog.Callback() {
                    @Override
                    public void onOK() {
                        // 断开IM
                        if (baseRoomInterface != null) {
                            baseRoomInterface.closeRoom(true);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

    @Override
    public void adminKickUser() {
        LogUtil.tag("IMLOG:  ").log("踢人2-->---");
        // 断开IM
        if (baseRoomInterface != null) {
            // Same close-now-and-again-on-confirm order as adminCloseRoom.
            baseRoomInterface.closeRoom(true);
        }

        CommDialog mCommDialog = new CommDialog();
        mCommDialog.CommDialog(getActivity(), "提示", "您已被踢出房间", true,
                R.color.main_red, "确定", "取消", new CommDialog.Callback() {
                    @Override
                    public void onOK() {
                        // 断开IM
                        if (baseRoomInterface != null) {
                            baseRoomInterface.closeRoom(true);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });


    }

    @Override
    public void adminNoSpeak(String s) {
        // Shows the notice with a null callback, so neither button triggers any action here.
        CommDialog mCommDialog1 = new CommDialog();
        mCommDialog1.CommDialog(getActivity(), "禁言提示", s, true,
                R.color.main_red, "确定", "取消", null);
    }

    @Override
    public void afterOpenRedEnvelope(String userName) {
        // The same text goes into the local chat list with state 260 and is sent to the room
        // through sendRoomMessage, so other viewers see it as well.
        String content = "恭喜" + userName + "获得女神垂青";
        mChatLineView.buildMsgModle(260, content, isNoSpeek);
        sendRoomMessage(content);
    }


    @Override
    public void afterSendFreeGift(Boolean success_tag, GiftAnimationModel giftAnim) {
        // When success_tag is false and an animation exists, it plays locally and its JSON goes to
        // ImEngine.sendGiftAnim. The else branch hides the free-gift button, and it also runs when
        // giftAnimView is null.
        if (!success_tag && giftAnimView != null) {
            if (giftAnim != null) {
                giftAnimView.startGiftAnim(giftAnim, 1, mLiveModel.getHost().getUsername(), false);
                ImEngine.getInstance().sendGiftAnim(mLiveModel.getAvRoomId(), JsonUtil.getInstance().toJson(giftAnim), null);

            }
        } else {
            liveRoomRightFragment.setFreeGiftVisible(false);
        }


    }

    @Override
    public void afterSendGift(Boolean success_tag, GiftAnimationModel giftAnim) {
        // The animation plays and is sent whatever success_tag is; only the host's diamond counter
        // depends on it.
        if (giftAnimView != null) {
            giftAnimView.startGiftAnim(giftAnim, 1, mLiveModel.getHost().getUsername(), false);
            ImEngine.getInstance().sendGiftAnim(mLiveModel.getAvRoomId(), JsonUtil.getInstance().toJson(giftAnim), null);
        }
        if (success_tag) {
            mTopView.updataAnchorDiamondNum(giftAnim);
        }
    }

    @Override
    public void atSomeone(UinfoModel userinfoModel) {
        showEditView(userinfoModel);
    }

    @Override
    public void beeLuckValue(String beeLuckValue) {
        //蜜蜂拿好运
        if (htmlGameView.getVisibility() == View.VISIBLE) {
            htmlGameView.beeBets(beeLuckValue);
        }
    }

    @Override
    public void beeStakeMsg(String msg) {
        // cid 100 marks a model that carries only luck-coin text, which updataAnchorDiamondNum
        // receives in place of a gift.
        GiftAnimationModel model = new GiftAnimationModel();
        model.setCid(100);
        model.setLuckcoin(msg);
        if (mTopView != null) {
            mTopView.updataAnchorDiamondNum(model);
        }


    }

    @Override
    public void buildDanmaku(DanmakuEntity danmakuEntity) {
        if (danmuAnimView != null) {
            // Treated as a danmaku not sent by this user (isSelfMsg false).
            danmuAnimView.addQuanzhanDanmu(false, danmakuEntity);
        }
    }

    @Override
    public void buildMyMsg(ChatLineModel chatLineModel, String mensgitStr) {
        if (mChatLineView != null) {
            mChatLineView.setChatLine(chatLineModel, mensgitStr);
        }
    }

    /**
     * 点击砸蛋游戏
     */
    protected void clickEggyGame() {
        // Same local-cache-first rule as the other games. Here the room id goes to
        // refreshUserCoin, and isDogGameShow is not set.
        String url = "file://" + getActivity().getExternalCacheDir() + "/gameEggy/index.html";
        File eggyGame = new File(getActivity().getExternalCacheDir() + "/gameEggy/index.html");
        if (eggyGame.exists()) {
            htmlGameView.setGameUrl(url, 2);
        } else {
            htmlGameView.setGameUrl(WebUrlConfig.INSTANCE.getSmashEggGameUrl(), 2);
        }
        htmlGameView.refreshUserCoin(mLiveModel.getAvRoomId());

    }

    @Override
    public void clickLinkMic() {
        clickViewerLinkMic();
    }

    @Override
    public void clickShare() {
        // Reused between openings. Data is set before show and the listener after, so shareSuccess
        // reaches this fragment.
        if (shareFragmentDiaglog == null) {
            shareFragmentDiaglog = new ShareFragmentDialog();
        }
        if (!shareFragmentDiaglog.isAdded()) {
            shareFragmentDiaglog.setData(mLiveModel);
            shareFragmentDiaglog.show(getChildFragmentManager(), "shareDialog");
            shareFragmentDiaglog.setShareSuccessedListern(this);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public void danmuBuyVip() {
        jumpToBuyVip();
    }

    @Override
    public void eggyLuckValue(String luckValue) {
        // Ignored unless the game view is visible.
        if (htmlGameView.getVisibility() == View.VISIBLE) {
            htmlGameView.refreshLuckValue(luckValue);
        }
    }

    @Override
    public void enterEffects(MsgModel model) {
        LogUtil.tag("IMLOG:  ").log("enterEffects-->---");
        giftAnimView.enterEffects(model);
    }

    protected void enterRoom() {
        // Gives the gift-info chat view the current live model; subclasses call this after
        // entering a room.
        mgiftInfoChatLineView.setLiveModel(mLiveModel);
    }

    @Override
    public void fansGroupCheckMsg(String data) {
        // Every member's check-in plays the check-in animation; only other users' check-ins also
        // add an announcement. For example, rank 3 posts the nickname plus "became today's 3rd
        // check-in".
        FansCheckMsgModel mFansCheckMsgModel = com.quararen.json.JsonUtil.fromJson(data, FansCheckMsgModel.class);
        if (liveRoomRightFragment != null && mFansCheckMsgModel != null) {
            liveRoomRightFragment.showFansCheckWebp(mFansCheckMsgModel);
            if (mFansCheckMsgModel.getMsg().getUid() != UserInfoManager.INSTANCE.getUserId()) {
                ChatLineModel mChatLineModel = new ChatLineModel();
                String msg = mFansCheckMsgModel.getMsg().getNickname() + String.format("成为今日打卡第%s名", mFansCheckMsgModel.getMsg().getRank());
                mChatLineView.setChatLine(mChatLineModel.setRoomAnnounceModel(msg, 2), "");
            }
        }
    }

    @Override
    public void fansGroupPollenMsg(String data) {
        FansPollenMsgModel mFansPollenMsgModel = com.quararen.json.JsonUtil.fromJson(data, FansPollenMsgModel.class);
        if (mFansPollenMsgModel != null) {
            // Loops the first half of the pollen animation with no end (repeat count -1), which
            // leaves the counter visible until a finite run replaces it.
            playHalfPollenLottie(0.0f, 0.5f, -1, false);
        }
    }

    public String getLiveTime() {
        return String.valueOf(liveTime);
    }

    public void getOnLineList() {
        if (viewModel != null && mLiveModel != null) {
            viewModel.getRoomMember(mLiveModel.getAvRoomId(), "1", "0");
        }
    }

    public void getRoomInfo() {
        // Updates the shared static room id before the request so the message processor and later
        // calls use the new room. It also hides any open game, because it belonged to the previous
        // room.
        roomId = mLiveModel.getChatRoomId();
        viewModel.getRoomInfo(roomId);
        if (roomMessageProcess != null) {
            roomMessageProcess.setChatRoomId(roomId);
        }
        if (htmlGameView.getVisibility() == View.VISIBLE) {
            htmlGameView.setVisibility(View.GONE);
        }
    }

    public String getWatchCount() {
        return String.valueOf(watchCount);
    }

    @Override
    public void goddessFinished() {
        // Refreshes red-envelope info once the goddess animation finishes; the reply feeds the
        // right fragment.
        viewModel.getRedPacketInfo();
    }

    @Override
    public void goddessKissMessage(String s) {
        //开始女神动画
        onCreateGoddessAnimation(s);

    }

    @Override
    public void goddessRewardMessage(String data, boolean isGroupReward) {
        // Group rewards update the top view and the kiss prices shown in the gift panel; any other
        // reward plays the goddess animation with the raw data.
        if (isGroupReward) {
            GoddessModel goddessModel = (GoddessModel) JsonUtil.getInstance().fromJson(data, new TypeToken<GoddessModel>() {
            }.getType());
            if (goddessModel != null && mTopView != null) {
                mTopView.notifyGoddeddData(goddessModel);
            }
            if (goddessModel == null) {
                return;
            }
            // kissBean can still be null if this message arrives before room info, so a new one is
            // made to hold the four prices.
            if (kissBean == null) {
                kissBean = new RoomInfoModel.KissBean();
            }
            kissBean.setKiss_award_price_1(goddessModel.getKiss_award_price_1());
            kissBean.setKiss_award_price_2(goddessModel.getKiss_award_price_2());
            kissBean.setKiss_award_price_3(goddessModel.getKiss_award_price_3());
            kissBean.setKiss_award_price_4(goddessModel.getKiss_award_price_4());
            if (giftFragmentDialog != null) {
                giftFragmentDialog.updateGoddessKiss(kissBean);
            }
        } else {
            //开始女神动画
            onCreateGoddessAnimation(data);
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before setViewData, which uses this manager in setLiveRoomRightFragment and for
        // dialogs.
        fragmentManager = getFragmentManager();
        //IM管路
        roomMessageProcess = new RoomMessageProcess(getContext(), this, mLiveModel.getChatRoomId());
        roomId = mLiveModel.getChatRoomId();

    }

    @Override
    protected void initView(View view) {
        // Loads the pollen animation and its images from assets; playHalfPollenLottie drives it
        // later.
        lottiePollen.setAnimation("json/pollen.json");
        lottiePollen.setImageAssetsFolder("images/pollen");

        tempImgKeys.add(URLKEY_LEVEL);
        tempImgKeys.add(URLKEY_VIP_1);
        tempImgKeys.add(URLKEY_VIP_2);
        tempImgKeys.add(URLKEY_VIP_3);
        tempImgKeys.add(URLKEY_VIP_4);
        tempImgKeys.add(URLKEY_VIP_5);
        // 初始化弹幕
        danmuAnimView.initDanmu(this);
        // 初始化礼物动画
        giftAnimView.initGiftAnim(this, get500CoinEndView());
        // Both views follow this fragment's lifecycle as observers, so they receive lifecycle
        // events without manual calls.
        getLifecycle().addObserver(giftAnimView);
        getLifecycle().addObserver(htmlGameView);
        htmlGameView.setOnHtmlGameListener(new HtmlGameView.OnHtmlGameListener() {
            @Override
            public void htmlGameDismiss(int type) {
                onHtmlGameDismiss(type);
            }

            @Override
            public void eggyCollection() {
                if (eggyCollectionDialog == null) {
                    eggyCollectionDialog = new EggyCollectionDialog();
                }
                if (!eggyCollectionDialog.isAdded()) {
                    eggyCollectionDialog.show(getSupportFM());
                }
            }

            @Override
            public void pollenExchange() {
                showLiveCentenRoomWebDialog(WebUrlConfig.INSTANCE.getPollenExchange(), "");
            }

            @Override
            public void gameSendGift(GiftModel giftModel) {
                //游戏内的礼物调用，直接扣费
                PreventAddictionView.Companion.checkAddiction(UserInfoManager.INSTANCE.getUserIdtoString(), new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean) {
                        if (aBoolean != null && aBoolean) {
                            sendGift(mLiveModel.getHost().getUid(), true, giftModel, giftModel.getSupportNum(), Integer.parseInt(giftModel.getSupportCamp()));
                        }
                        return null;
                    }
                });

            }

            @Override
            public void openBackPack() {
                // Posts to the UI thread, so the backpack fragment transaction runs there whatever
                // thread the game callback comes from.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBackPackView(mLiveModel.getHost().getUid(), mLiveModel.getHost().getUsername());
                    }
                });

            }
        });


    }

    public boolean isLinkingMic() {
        // Both the flag and the fragment are required, so a stale flag without a fragment reads as
        // not linking.
        return isLinkingMic && linkMicFragment != null;
    }

    public boolean isUserInRoom(String auid) {
        return mTopView.isUserInRoom(auid);
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    protected void jumpToBuyVip() {
        WebTransportModel webTransportModel = new WebTransportModel();
        webTransportModel.url = WebUrlConfig.INSTANCE.getVipLevel();

        webTransportModel.title = "贵族";
        webTransportModel.agentId = mLiveModel.getHost().getUid();
        // An empty configured URL means nothing opens.
        if (!webTransportModel.url.isEmpty()) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("msgBanner", webTransportModel);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void liveMonitoring(String groupChatID, String content) {
        //房间id正确需添加im_
        if (mLiveModel.getHost().getUid().equals(TCUtils.delImPrefixForString(groupChatID))) {
            CommDialog mCommDialog = new CommDialog();
            mCommDialog.CommDialog(getActivity(), "提示", content, true,
                    R.color.main_red, "确定", "", new CommDialog.Callback() {
                        @Override
                        public void onOK() {
                            mCommDialog.cancelDialog();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    @Override
    public void noSpeak(String message) {
        try {
            // Expects JSON such as {"uid":"42","isNoSpeek":1}. A missing isNoSpeek makes getInt
            // throw; the exception is caught and the mute state stays as it was. A missing uid
            // reads as "" and does not match.
            JSONObject json = new JSONObject(message);
            String uid = json.optString("uid");
            int isNoSpeek = json.getInt("isNoSpeek");
            if (uid.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                if (isNoSpeek == 1) {
                    ToastUtils.showToast(getActivity(), "您被禁言了");
                    setNowords(true);
                } else {
                    ToastUtils.showToast(getActivity(), "您被解除禁言了");
                    setNowords(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void observeLiveData() {

        //获取房间成员
        viewModel.getRoomMemberLiveData().observe(this, appRoomMemberModel -> {
            if (appRoomMemberModel != null) {
                mTopView.notifyMemberList(appRoomMemberModel.data, appRoomMemberModel.count, appRoomMemberModel.realCount, appRoomMemberModel.invitecount, appRoomMemberModel.invitestatus != null);
            }
        });
        viewModel.getFollowLiveData().observe(this, model -> {
            // Only code 200 counts. Type "follow" hides the button; any other type shows it again.
            if (model != null && model.code == 200) {
                if (model.type.equals("follow")) {
                    mTopView.setBtnFollowGone();
                    // The first follow in a room adds chat state 266 and an IM follow notice;
                    // later follows in the same room only hide the button.
                    if (!isFirstFollow) {
                        isFirstFollow = true;
                        mChatLineView.buildMsgModle(266, getString(R.string.tips_follow_host), isNoSpeek);
                        //发送关注语音
                        ImEngine.getInstance().sendAttentionAnchor(mLiveModel.getChatRoomId(), mLiveModel.getHost().getUid(), null);
                    }
                    if (BaseRoomLiveFragment.this.followTipDialog != null && BaseRoomLiveFragment.this.followTipDialog.isAdded()) {
                        BaseRoomLiveFragment.this.followTipDialog.dismissAllowingStateLoss();
                    }

                } else {
                    mTopView.setBtnFollowVisible();
                }
            }
        });
        /*
         获取道具价格
         */
        viewModel.getPriceLiveData().observe(this, price -> {
            if (price != null && price.code == 200) {
                // Prop prices are stored in static App fields for use elsewhere in the app.
                App.barrageCoin = price.data.barrage;
                App.broadcastCoin = price.data.broadcast;
                App.transferCoin = price.data.transfer;
            }
        });

        //送礼物异步返回
        viewModel.getBuyGiftLiveData().observe(this, giftAnimationModelCommonParseModel -> {
        });
        //礼物数量不足
        viewModel.getSendGiftErrorLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // 499 closes the gift panel and toasts that there are not enough items; 502 only
                // calls dissmissLayoutTimeCount2 on the panel.
                if (integer != null && integer == 499) {
                    if (giftFragmentDialog != null) {
                        giftFragmentDialog.dismiss();
                    }
                    ToastUtils.showToast(getContext(), "道具数量不足");
                } else if (integer != null && integer == 502) {
                    if (giftFragmentDialog != null) {
                        giftFragmentDialog.dissmissLayoutTimeCount2();
                    }
                }
            }
        });
        //免费礼物
        viewModel.getFreeGrabLiveData().observe(this, new Observer<CommonParseModel<GetFreeGrabModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<GetFreeGrabModel> model) {
                if (model != null && model.code == 200) {
                    // The free-gift entry is filled only when the server says a gift can be given.
                    if (model.data.isIscangive()) {
                        initFreeGiftFragment(model.data);
                    }
                }
            }
        });
        //获取横幅信息
        viewModel.getRoomBannerLiveData().observe(this, screenCollectionModelCommonListResult -> {
            if (screenCollectionModelCommonListResult != null) {
                // Needs the right fragment, which setViewData creates before it makes any
                // requests.
                liveRoomRightFragment.initBannerData(screenCollectionModelCommonListResult.data, mLiveModel.getHost().getUid());
                liveRoomRightFragment.setVisible(true);
            }
        });
        //背包
        viewModel.getRucksackLiveData().observe(this, new Observer<CommonParseModel<GiftPackModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<GiftPackModel> giftPackModelCommonParseModel) {
                if (giftPackModelCommonParseModel != null) {
                    // The backpack list in App is cleared and refilled, so it holds only the
                    // latest reply.
                    App.packbacklists.clear();
                    App.packbacklists.addAll(giftPackModelCommonParseModel.data.getProp());
                }
            }
        });
        //获取用户信息
        viewModel.getAfterH5LiveData().observe(this, aftrtHtmlModelCommonParseModel -> {
            if (aftrtHtmlModelCommonParseModel != null && aftrtHtmlModelCommonParseModel.code == 200) {
                //通用模块
                UserInfoManager.INSTANCE.getUserInfo().setIsnewviplabel(aftrtHtmlModelCommonParseModel.data.getIsnewviplabel());
                UserInfoManager.INSTANCE.getUserInfo().setVip_level(aftrtHtmlModelCommonParseModel.data.getVip_level());
                UserInfoManager.INSTANCE.getUserInfo().setIsgoddesslabel(aftrtHtmlModelCommonParseModel.data.getIsgoddesslabel());
                if (aftrtHtmlModelCommonParseModel.data.getRedpointStatus() == 1) {
                    isShowRed = true;
                } else {
                    isShowRed = false;
                }
                //房间中模块
                mBottomView.setIsShowRedPoint(isShowRed);
                is_buyCards = aftrtHtmlModelCommonParseModel.data.getIs_buyCards();
                if (aftrtHtmlModelCommonParseModel.data.getCards_point() == 1) {
                    mTopView.setWebpBaiSheng(true);
                } else {
                    mTopView.setWebpBaiSheng(false);
                }
            }
        });
        //一些房间toast提示
        viewModel.getShowToastLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                ToastUtils.showToast(getContext(), s);
            }
        });
        //设置红包fragment事件
        viewModel.getRedEnvelopeInfoLiveData().observe(this, new Observer<CommonParseModel<RedEnvelopeInfoModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<RedEnvelopeInfoModel> redEnvelopeInfoModelCommonParseModel) {
                if (redEnvelopeInfoModelCommonParseModel != null && redEnvelopeInfoModelCommonParseModel.code == 200) {
                    if (liveRoomRightFragment != null) {
                        liveRoomRightFragment.initRedEnvelopeData(redEnvelopeInfoModelCommonParseModel.data);
                    }
                }
            }
        });
        //获取房间信息
        viewModel.getRoomInfoLiveData().observe(this, new Observer<CommonParseModel<RoomInfoModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<RoomInfoModel> roomInfoModelCommonParseModel) {
                // Order matters: state fields are stored first, then the top view, popups and
                // pollen state, and afterGetRoomInfo is called last so subclasses see the updated
                // fields.
                if (roomInfoModelCommonParseModel != null && roomInfoModelCommonParseModel.code == 200 && roomInfoModelCommonParseModel.data != null) {
                    roomInfoModel = roomInfoModelCommonParseModel.data;
                    kissBean = roomInfoModel.getKiss();
                    fans_Name = roomInfoModel.getFans_name();
                    is_buyCards = roomInfoModel.getIs_buyCards();
                    if (roomInfoModel != null) {
                        mTopView.setRoomInfoData(roomInfoModel);
                        mTopView.setSingleDogVisible(roomInfoModel.getDogGame() == 1);
                        mTopView.initPkRaceData(roomInfoModelCommonParseModel.data.getTopPkInfo().getMsg(), roomInfoModelCommonParseModel.data.getTopPkInfo().getTime());

                    }
                    if (roomInfoModel.getIs_pick() == 1 && roomInfoModel.getPickRemind() == 1) {
                        showPickGoddessReward(roomInfoModel.getPickRemindDdata());
                    }
                    if (roomInfoModel.getIs_sendHammer() == 1) {
                        showEggyHammerTip();
                    }
                    // A pollen count of "0" hides the counter; anything else starts the endless
                    // first-half pollen loop.
                    if (roomInfoModel.getPollen_num().equals("0")) {
                        llPollenNum.setVisibility(View.GONE);
                    } else {
                        playHalfPollenLottie(0.0f, 0.5f, -1, false);
                    }
                    afterGetRoomInfo(roomInfoModelCommonParseModel.data);

                }
            }
        });
        //女神奖励
        viewModel.getPickAwardLiveData().observe(this, new Observer<CommonParseModel<PickGoddessRewardModel>>() {
            @Override
            public void onChanged(CommonParseModel<PickGoddessRewardModel> model) {
                if (model != null && model.code == 200) {
                    // Shown only when is_pick is 1 and the dog game is not open.
                    if (model.data.getIs_pick() == 1 && !isDogGameShow) {
                        showPickGoddessReward(model.data);
                    }
                }
            }
        });

        //礼物列表
        viewModel.getGetGiftList().observe(this, new Observer<GiftListModel>() {
            @Override
            public void onChanged(GiftListModel giftListModel) {
                if (giftListModel != null && HttpFunction.isSuc(giftListModel.getCode())) {
                    // All eight shared gift lists are cleared before any refill, so a list never
                    // mixes old and new items. A failed reply leaves every list untouched.
                    App.multiLick.clear();
                    App.nobGift.clear();
                    App.lucklist.clear();
                    App.pklist.clear();
                    App.luxuriouslist.clear();
                    App.specialmultiLick.clear();
                    App.speciallist.clear();
                    App.memberlist.clear();
                    App.multiLick.addAll(giftListModel.getData().getMultiLick());
                    App.specialmultiLick.addAll(giftListModel.getData().getSpecialmultiLick());
                    App.nobGift.addAll(giftListModel.getData().getLuckyGrabsPrivileges());
                    App.lucklist.addAll(giftListModel.getData().getLucklist());
                    App.pklist.addAll(giftListModel.getData().getPklist());
                    App.luxuriouslist.addAll(giftListModel.getData().getLuxuriouslist());
                    App.speciallist.addAll(giftListModel.getData().getSpeciallist());
                    App.memberlist.addAll(giftListModel.getData().getMemberlist());
                }
            }
        });
        viewModel.getFansCheckLiveData().observe(this, new Observer<CommonParseModel<FansCheckModel>>() {
            @Override
            public void onChanged(CommonParseModel<FansCheckModel> model) {
                if (model != null && model.code == 200) {
                    // A successful check-in hides the top-view check-in button.
                    mTopView.showTvFansCheck(false);
                }
            }
        });
        //收集花粉数量
        viewModel.getCollectPollenLiveData().observe(this, new Observer<CommonParseModel<CollectPollenModel>>() {
            @Override
            public void onChanged(CommonParseModel<CollectPollenModel> model) {
                if (model != null && model.code == 200) {
                    // On a first collection a tip is shown. The second half of the pollen
                    // animation then plays once, which triggers the bezier flight and hides the
                    // counter when it ends.
                    if (model.data.getIs_first() == 1) {
                        mTopView.showPollenTips();
                    }
                    playHalfPollenLottie(0.5f, 1.0f, 0, true);
                    //根据 bee_lottie 的位置，添加一个动画，动画播放结束后 bee_lottie播放转迪动画
                    // 这里补充一条 花粉领取成功的通知
                    String pollenReceiverMsg = "领取了" + model.data.getPollen_num() + "点花粉";
                    // State 279 builds the pollen line locally. The same text is sent to the room
                    // through ImEngine, and only the result is logged.
                    mChatLineView.buildMsgPollen(279, UserInfoManager.INSTANCE.getUserName(), pollenReceiverMsg, isNoSpeek);
                    ImEngine.getInstance().sendPollenMessage(mLiveModel.getChatRoomId(), UserInfoManager.INSTANCE.getUserName(), pollenReceiverMsg, new V2TIMSendCallback<V2TIMMessage>() {
                        @Override
                        public void onError(int code, String desc) {
                            LogUtil.tag("sendPollenMessage").log("code: " + code + "msg= " + desc);

                        }

                        @Override
                        public void onSuccess(V2TIMMessage v2TIMMessage) {
                            LogUtil.tag("sendPollenMessage").log("onSuccess");
                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });

                }
            }
        });
        viewModel.getCollectFailLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The failure text appears in a tip dialog whose positive button opens the
                // fan-group payment page for this room.
                BaseDialogFragment commonTipDialog = CommonTipDialog.Companion.newInstance("", s, true, "立即加入");
                commonTipDialog.setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
                    @Override
                    public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object data) {
                        showPayFansChatWebDialog(mLiveModel.getAvRoomId());
                    }

                    @Override
                    public void onDialogNegativeClick(@NotNull DialogFragment dialog, @NotNull Object data) {

                    }

                    @Override
                    public void onDismiss(@NotNull DialogFragment dialog, @NotNull Object data) {

                    }
                });

                commonTipDialog.show(getSupportFM());

            }
        });
        viewModel.getEndLinkMicLiveData().observe(this, new Observer<CommonParseModel<Object>>() {
            @Override
            public void onChanged(CommonParseModel<Object> model) {
                // Any reply, successful or not, removes the link-mic fragment.
                removeLinkMicFragment();
            }
        });

        viewModel.getDogGameSwitchLiveData().observe(this, new Observer<CommonParseModel<SwitchModel>>() {
            @Override
            public void onChanged(CommonParseModel<SwitchModel> model) {
            }
        });

    }

    @Override
    public void offLine(String pushStr) {
        // Logs out with false at once and with true when the user confirms.
        App.getInstance().onAPPLogOut(false);
        CommDialog mCommDialog = new CommDialog();
        mCommDialog.CommDialog(getActivity(), "下线提示", pushStr, true, R.color.color_ff9600, "确认", "", new CommDialog.Callback() {
            @Override
            public void onOK() {
                App.getInstance().onAPPLogOut(true);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement BaseRoomInterface; any other host throws
        // ClassCastException here.
        baseRoomInterface = (BaseRoomInterface) context;
    }

    @Override
    public void onClick(View view) {
        // Only reports the click to the instrumentation hooks; clicks are not handled here.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 开始女神进场动画
     *
     * @param msgString
     */
    protected void onCreateGoddessAnimation(String msgString) {
        // The goddess player is found once in the child fragment manager by its container id and
        // then cached; its finish listener leads to goddessFinished.
        if (svgaGoddessPlayer == null) {
            svgaGoddessPlayer = (SVGAGoddessPlayer) getChildFragmentManager().findFragmentById(R.id.svagGoddessFragment);
        }
        svgaGoddessPlayer.loadAnimation(msgString);
        svgaGoddessPlayer.setOnGoddessFinishedListener(this);
    }

    /**
     * 开始VIP进场动画
     *
     * @param msgString
     */
    protected void onCreateVIPAnimation(String msgString) {
        try {
            // Expects JSON such as {"whichEffect":2,"goodnum_type":1}, which refreshes members and
            // plays effect data with click type 1. whichEffect 0 or missing only refreshes
            // members, and parse errors are logged and ignored.
            JSONObject json = new JSONObject(msgString);
            int click_type = 0;
            if (msgString.contains("goodnum_type")) {
                click_type = json.optInt("goodnum_type");
            }
            int msgType = json.optInt("whichEffect");
            getOnLineList();
            if (msgType > 0) {
                // The entrance player is looked up again on every call, not cached like the
                // goddess player.
                svgaEntrancePlayer = (SVGAEntrancePlayer) getChildFragmentManager().findFragmentById(R.id.svagFragment);
                svgaEntrancePlayer.loadAnimation(msgString, click_type);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDanmuOnClick(LiveModel liveModel) {
        //判断是不是自己的直播间，如果是的话
        if (liveModel.getHost().getUid().equals(mLiveModel.getHost().getUid())) {
            ToastUtils.showToast(getContext(), "您已经在本房间无法传送");
        } else {
            CommDialog mCommDialog = new CommDialog();
            mCommDialog.CommDialog(getActivity(), getString(R.string.dialog_title_tips), getString(R.string.dialog_boolean_exit), false, R.color.color_ff9600, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
                @Override
                public void onOK() {
                    String isPassword = liveModel.getRoom_password();
                    // Only rooms whose password flag is "1" get the unlock dialog on OK; for other
                    // rooms OK does nothing here.
                    if (isPassword != null && isPassword.equals("1")) {
                        DeblockingFragmentDialog df = new DeblockingFragmentDialog();
                        df.setPosition(0, liveModel.getAvRoomId());
                        df.setDeblockingListener(new DeblockingFragmentDialog.DeblockingDialogListener() {
                            @Override
                            public void cancelDialog() {

                                LoadingDialog.getInstance().cancelLoadingDialog();
                            }

                            @Override
                            public void setCheckoutPass(int roomId, String pass, String type) {

                            }
                        });
                        df.show(fragmentManager, "dialog");
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }

    }

    @Override
    public void onDestroyView() {
        // IM listeners are detached first so no room message reaches views that are being torn
        // down. Then the timer, game, animator and gift fragment are released before super.
        ImEngine.getInstance().setChatPrivateListener(null);
        ImEngine.getInstance().setRoomMsgListener(null, null);
        if (redEnvelopeDialog != null) {
            redEnvelopeDialog.setOnRedEnvelopeListen(null);
        }
        if (mTopView != null) {
            mTopView.setOnTimeTickListener(null);
            mTopView.stop();
        }
        if (htmlGameView != null) {
            htmlGameView.logoutLiveRoom();
        }
        if (pollenAnimator != null) {
            pollenAnimator.cancel();
            pollenAnimator.removeAllUpdateListeners();
        }
        removeGiftFragment();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (baseRoomInterface != null) {
            baseRoomInterface = null;
        }
    }

    @Override
    public void onGroupDelete(String groupId, String opUserId) {
        LogUtil.tag("IMLOG:  ").log("onGroupDelete==>" + groupId);
        //解散
        if (mFragmentListener != null) {
            // When the group is deleted, the listener is told the host is offline.
            mFragmentListener.isAnchorOnLine(mLiveModel, false);
        }
    }

    protected void onHtmlGameDismiss(int type) {
        // Ends the dog-game state so the held-back popups can show again.
        isDogGameShow = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The payment web dialog is closed whenever the fragment pauses.
        if (payFansChatWebDialog != null && payFansChatWebDialog.isAdded()) {
            payFansChatWebDialog.dismiss();
        }

    }

    @Override
    public void onReceiveAnchorPushUser(String articipantID, String articipantName, String HeadImage, String grade_level, String anchorUid) {
        // Records the invite with the host id first and type 3, and both ids must be numeric.
        // Go-chat opens the private chat route with the id and name that the dialog passes back.
        VoiceInviteUserDialog voiceInviteUserDialog = new VoiceInviteUserDialog(articipantName, HeadImage, grade_level, articipantID, anchorUid);
        viewModel.receiveUser(Integer.parseInt(anchorUid), Integer.parseInt(articipantID), 3);
        voiceInviteUserDialog.show(getSupportFM());
        voiceInviteUserDialog.setGoChat(new Function2<String, String, Unit>() {
            @Override
            public Unit invoke(String id, String name) {
                Postcard postcard = ARouter.getInstance()
                        .build("/c2cmsg/chat")
                        .withString("userId", id)
                        .withString("name", name);
                PRouter.navigate(getActivity(),
                        postcard);
                return null;
            }
        });
    }

    @Override
    public void onReceiveGoddessOpenMsg(int type, String data) {
        // 70001 opens the card invite, which leads to the purchase page on agree or to a rejection
        // request with "2" on reject. 70002 and 70003 only show toasts.
        OpenCardModel model = JsonUtil.getInstance().fromJson(data, OpenCardModel.class);
        if (type == 70001) {
            if (goddessCardDialog == null) {
                goddessCardDialog = new GoddessCardDialog();
            }
            if (!goddessCardDialog.isAdded()) {
                goddessCardDialog.setData(model);
                goddessCardDialog.show(fragmentManager);
                goddessCardDialog.setOnClickOpenListener(new GoddessCardDialog.OnClickOpenListener() {
                    @Override
                    public void onAgree() {
                        showLiveCentenRoomWebDialog(WebUrlConfig.INSTANCE.getBsGoddessCard(), model.getUid());
                        goddessCardDialog.dismiss();
                    }

                    @Override
                    public void onReject() {
                        viewModel.inviteGoddessCard(model.getUid(), "2");
                        goddessCardDialog.dismiss();
                    }
                });
            }
        } else if (type == 70002) {
            ToastUtils.showToast(getContext(), model.getNickname() + "已成功开通女神卡");
        } else if (type == 70003) {
            ToastUtils.showToast(getContext(), "对方未接受邀请");
        }
    }

    @Override
    public void onReceiveLinkMicFinished() {
        removeLinkMicFragment();
    }

    @Override
    public void onReceiveLinkMicSureToMixFailed() {
        ToastUtils.showToast(getContext(), "混流失败！系统异常，请稍后再试！");
    }

    @Override
    public void onReceivePushUser(String articipantID, String articipantName, int workCount, String HeadImage, String anchorUid) {
        // Records the invite with the participant first and type 1. Go-chat uses this method's
        // participant id and name and ignores the callback arguments.
        VoiceInviteDialog voiceInviteDialog = new VoiceInviteDialog(articipantID, articipantName, workCount, HeadImage, anchorUid);
        viewModel.receiveUser(Integer.parseInt(articipantID), Integer.parseInt(anchorUid), 1);
        voiceInviteDialog.show(getSupportFM());
        voiceInviteDialog.setGoChat(new Function2<String, String, Unit>() {
            @Override
            public Unit invoke(String s, String s2) {
                Postcard postcard = ARouter.getInstance()
                        .build("/c2cmsg/chat")
                        .withString("userId", articipantID)
                        .withString("name", articipantName);
                PRouter.navigate(getActivity(),
                        postcard);
                voiceInviteDialog.dismiss();
                return null;
            }
        });
    }

    @Override
    public void onReceiveRoomGroupMsg(int codeKey, String data, V2TIMUserFullInfo sender, String groupID) {
        LogUtil.tag("IMLOG:  ").log("onReceiveRoomGroupMsg==>" + data);
        // Every group message goes to the message processor, which calls back into the listener
        // methods of this class.
        roomMessageProcess.receiveRoomGroupMsg(codeKey, data, sender, groupID);
    }

    @Override
    public void onReceiveRoomSystemMsg(String push, String groupId) {
        LogUtil.tag("IMLOG:  ").log("onReceiveRoomSystemMsg==>" + push);
        //系统消息
        //判断是不是全站的消息
        if (groupId.equals(EnvironmentConfig.IMSDK_BIGGROUDID)) {
            roomMessageProcess.receiveGroupSystemMsg(push, groupId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the h5-after data on every resume, so red dots and card flags catch up after
        // returning from other screens.
        viewModel.enterh5after();
    }

    @Override
    public void onSanGuo(String msg) {
        htmlGameView.h5GameMethod(msg);
    }

    @Override
    public void onSanGuoFloat(String headUrl, int need) {
        if (giftAnimView != null) {
            giftAnimView.sanGuoAnim(headUrl, need);
        }
    }

    @Override
    public void openPickGoddessReward(int type) {
        viewModel.isPickAward();
    }

    /**
     * Subclasses supply the view that the 500-coin gift animation ends at; initView passes it to
     * the gift animation.
     */
    public abstract View get500CoinEndView();

    public void giftMessageNotice(GiftInfoMsgModel giftContentModel) {

    }

    @Override
    public void pKFinishGroupMessage(String message) {
        // PK end messages are acted on only while the PK control fragment is attached.
        if (pkControlFragment != null && pkControlFragment.isAdded()) {
            removePKControlFragment();
        }
    }

    @Override
    public void pKProgressGroupMessage(String message) {
        if (pkControlFragment != null && pkControlFragment.isAdded()) {
            LogUtil.log("PKIMGroup ---->pKProgressGroupMessage---msgBody==" + message);
            PKProgressBean pkProgressBean = com.quararen.json.JsonUtil.fromJson(message, PKProgressBean.class);
            pkControlFragment.setPkProgressData(pkProgressBean);
        }

    }

    @Override
    public void pKPunishGroupMessage(String message) {
        if (pkControlFragment != null && pkControlFragment.isAdded()) {
            LogUtil.log("PKIMGroup ---->pKPunishGroupMessage---msgBody==" + message);
            PKPunishBean pkPunishBean = com.quararen.json.JsonUtil.fromJson(message, PKPunishBean.class);
            // Reads the sender-side match rank when this room is the sender, otherwise the
            // receiver-side rank.
            if (mLiveModel.getAvRoomId().equals(pkPunishBean.getMsg().getResult().getSuid())) {
                mTopView.setTopRacePK(pkPunishBean.getMsg().getResult().getsMatchRank());
            } else {
                mTopView.setTopRacePK(pkPunishBean.getMsg().getResult().getrMatchRank());
            }
            pkControlFragment.setPKPunishData(pkPunishBean);
        }
    }

    @Override
    public void pKUnusualFinishGroupMessage(String message) {
        if (pkControlFragment != null && pkControlFragment.isAdded()) {
            // Removes the PK UI and then shows the abnormal-end toast.
            removePKControlFragment();
            ToastUtils.showToast(getContext(), "PK异常结束");
        }

    }


    @Override
    public void pkClickMember(String ID) {
        BaseRoomLiveFragment.this.showPersonalInfo(ID,mLiveModel.getHost().getUid());
    }

    @Override
    public void pkClickOtherPlace(int otherRoomId) {
        // The loading dialog stays up until the other room's model arrives. The game and gift
        // panel are closed first so they do not carry over into the new room.
        LoadingDialog.getInstance().showLoadingDialog(getActivity());
        if (htmlGameView != null) {
            htmlGameView.closeGame();
        }
        if (giftFragmentDialog != null) {
            giftFragmentDialog.dismiss();
        }
        viewModel.getOneLiveModel(String.valueOf(otherRoomId));
    }

    @Override
    public void pkFinished() {
        removePKControlFragment();
    }

    @Override
    public void pkTopRaceMessage(String type, String description, int allcount) {
        // A positive count fills and shows the race banner; zero or less hides it. The tips dialog
        // still appears unless the dog game is open.
        if (allcount > 0) {
            mTopView.initPkRaceData(description, allcount);
            mTopView.setPKRaceVisible(true);
        } else {
            mTopView.setPKRaceVisible(false);
        }

        if (isDogGameShow) {
            return;
        }
        showPKTopRaceTipsDialog(type, description);
    }

    /**
     * Plays part of the pollen animation. For example (0, 0.5, -1, false) loops the first half
     * forever, and (0.5, 1, 0, true) plays the second half once, flies a bezier image to the bee
     * button and hides the counter.
     */
    public void playHalfPollenLottie(float startProgress, float endProgress, int repeatCount, boolean isReceived) {

        // cancel() also delivers onAnimationEnd to the old listener. A finite run's end handler
        // can therefore fire and hide the counter here, which is why the visibility line below
        // follows.
        if (pollenAnimator != null) {
            pollenAnimator.cancel();
            pollenAnimator.end();
            pollenAnimator = null;
        }

        llPollenNum.setVisibility(View.VISIBLE);
        // One second per pass, so a finite run lasts one second and an endless loop repeats every
        // second.
        pollenAnimator = ValueAnimator.ofFloat(startProgress, endProgress).setDuration(1 * 1000);
        pollenAnimator.addUpdateListener(animation -> lottiePollen.setProgress((Float) animation.getAnimatedValue()));
        //设置重复次数
        pollenAnimator.setRepeatCount(repeatCount);
        // The end listener is added after start(); it still catches the end, which comes later on
        // the animation thread of the UI.
        pollenAnimator.start();

        pollenAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Endless loops (-1) never hide the counter when cancelled, so replacing a loop
                // with a finite run keeps the counter visible.
                if (repeatCount != -1) {
                    if (isReceived) {   //领取完花粉的时候,发送花粉
                        LottieAnimationView mBeeLottieAnimationView = mBottomView.getBtnBee();
                        BezierImageView bezierImageView = new BezierImageView(getContext());
                        bezierImageView.setLottieAnimationView(mBeeLottieAnimationView);

                        int[] startLocation = new int[2];
                        lottiePollen.getLocationInWindow(startLocation);
                        Point startPoint = new Point(startLocation[0], startLocation[1]);
                        bezierImageView.setStartPosition(startPoint);
                        // The flying image goes into the root view, and both points are taken as
                        // window coordinates, so the start and end match where the views appear on
                        // screen.
                        ViewGroup viewGroup = (ViewGroup) getRootView();
                        viewGroup.addView(bezierImageView);

                        int[] endLocation = new int[2];
                        mBeeLottieAnimationView.getLocationInWindow(endLocation);
                        Point endPoint = new Point(endLocation[0], endLocation[1]);
                        bezierImageView.setEndPosition(endPoint);

                        bezierImageView.startBeizerAnimation();
                    }
                    llPollenNum.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void pollenReceive(ChatLineModel chatLineModel) {
        // Floats "nickname plus message" across the barrage line for three seconds.
        View view = View.inflate(getContext(), R.layout.item_pollen, null);
        TextView pollenText = (TextView) view.findViewById(R.id.tvPollen);
        pollenText.setText(chatLineModel.nickName + chatLineModel.normal_Msg);
        blFloat.setStayTime(3000L);
        blFloat.addBarrage(view);
    }

    public void quitLastRoom() {
        // Clears the per-room fields, then animations and queues, then chat lists, and last the
        // link-mic and PK fragments, so the next room starts empty.
        signCoinNum = null;
        isFirstFollow = false;
        isNoSpeek = "";
        SVGAPlayUtil.getInstance().setClearSVGA();
        if (svgaEntrancePlayer != null) {
            svgaEntrancePlayer.clearList();
        }

        if (endLiveDialog != null && isShowEndLive) {
            endLiveDialog.cancelDialog();
            isShowEndLive = false;
            endLiveDialog = null;
        }

        // getChildFragmentManager throws when the fragment is not attached, so the player lookups
        // run only while isAdded is true.
        if (isAdded()) {
            SVGAEntrancePlayer svgaEntrancePlayer = (SVGAEntrancePlayer) getChildFragmentManager().findFragmentById(R.id.svagFragment);
            if (svgaEntrancePlayer != null) {
                svgaEntrancePlayer.clearList();
            }
            SVGAGoddessPlayer svgaGoddessPlayer = (SVGAGoddessPlayer) getChildFragmentManager().findFragmentById(R.id.svagGoddessFragment);
            if (svgaGoddessPlayer != null) {
                svgaGoddessPlayer.clearList();
            }
        }

        if (mChatLineView != null) {
            mChatLineView.cleanList();
        }

        if (mgiftInfoChatLineView != null) {
            mgiftInfoChatLineView.cleanList();
        }
        if (danmuAnimView != null) {
            danmuAnimView.removeDanmu();
        }
        if (giftAnimView != null) {
            giftAnimView.clearContent();
        }
        removeLinkMicFragment();
        removePKControlFragment();
    }

    @Override
    public void reSetFreeGift(String data) {
        GetFreeGrabModel model = (GetFreeGrabModel) JsonUtil.getInstance().fromJson(data, new TypeToken<GetFreeGrabModel>() {
        }.getType());
        if (model != null) {
            // Only WeChat-login users have the free gift turned back on, and iscangive is forced
            // true before the entry is filled.
            if (UserInfoManager.INSTANCE.getLoginInfo().isIs_wx()) {
                model.setIscangive(true);
                initFreeGiftFragment(model);
            }
        }
    }

    @Override
    public void receiveGift(GiftAnimationModel giftAnimationModel) {
        String hostID = String.valueOf(giftAnimationModel.getOtherUserId());
        // Only gifts to the current host change its diamond count; the animation plays for any
        // recipient unless the dog game is open.
        if (mLiveModel.getHost().getUid().equals(hostID)) { //如果送给当前主播的话，则执行
            mTopView.updataAnchorDiamondNum(giftAnimationModel);
        }
        //当前其他人请求到的礼物
        if (!isDogGameShow) {
            giftAnimView.startGiftAnim(giftAnimationModel, 2, mLiveModel.getHost().getUsername(), false);
        }
    }

    @Override
    public void receiveShowGoddessRedPoint(int show) {
        // 1 turns the goddess-card animation on; any other value turns it off.
        if (show == 1) {
            mTopView.setWebpBaiSheng(true);
        } else {
            mTopView.setWebpBaiSheng(false);
        }
    }

    @Override
    public void receiveSportWinning(SportWinningModel data) {
        if (isDogGameShow) {
            return;
        }
        // A new ranking dialog is built for each message unless the dog game is open.
        new WinningRankDialog(data).show(getSupportFM());
    }

    public void removeGiftFragment() {
        if (giftFragmentDialog != null) {
            // The field is nulled before commit, so the next gift or backpack opening builds and
            // adds a new panel.
            FragmentTransaction ft = getSupportFM().beginTransaction();
            ft.remove(giftFragmentDialog);
            giftFragmentDialog = null;
            ft.commitAllowingStateLoss();
        }
    }

    public void removeLinkMicFragment() {
        // The link-mic flags are reset only when the fragment is attached; otherwise nothing
        // changes.
        if (linkMicFragment != null && linkMicFragment.isAdded()) {
            isLinkingMic = false;
            isMixed = false;
            linkMicFragment.removeListener();
            FragmentTransaction ft = getSupportFM().beginTransaction();
            ft.remove(linkMicFragment);
            ft.commitAllowingStateLoss();
            linkMicFragment = null;
        }
    }

    /**
     * Removes the leaving member's avatar from the top view.
     */
    @Override
    public void removeMember(String memberID) {
        if (mTopView != null) {
            mTopView.clearLeaveUserHead(memberID);
        }
    }

    public void removePKControlFragment() {
        // Restores the views hidden during PK and calls the subclass hook before releasing and
        // removing the fragment.
        if (pkControlFragment != null && pkControlFragment.isAdded()) {
            isPking = false;
            hidePKOtherView(false);
            removeAnchorPKControl();
            pkControlFragment.releaseRes();
            FragmentTransaction ft = getSupportFM().beginTransaction();
            ft.remove(pkControlFragment);
            ft.commitAllowingStateLoss();
            pkControlFragment = null;
        }
    }

    /**
     * 销毁PK倒计时fragment
     */
    public void removePKCountDownlFragment() {
        // The start-PK animation is triggered even when no countdown fragment is attached.
        if (pkControlFragment != null) {
            pkControlFragment.setStartPKWebp();
        }
        if (pkCountDownlFragment != null && pkCountDownlFragment.isAdded()) {
            FragmentTransaction ft = getSupportFM().beginTransaction();
            ft.remove(pkCountDownlFragment);
            ft.commitAllowingStateLoss();
            pkCountDownlFragment = null;
        }

    }

    /**
     * 送礼物
     */
    @Override
    public void sendGift(String uid, boolean isClickBackPack, GiftModel giftModel, String supportnum, int supportcamp) {
        // Tourists (is_tourist 1) get the binding dialog and send nothing. Other users go through
        // getBuygrab, whose result comes back through the buy-gift callback set in setViewData.
        if (UserInfoManager.INSTANCE.getUserInfo().is_tourist() == 1) {
            showBindingDialog();
            return;
        }
        viewModel.getBuygrab(uid, isClickBackPack, giftModel, supportnum, supportcamp);
    }


    @Override
    public void setNoSpeek(String setNoSpeek) {
        // Stored as given and passed to later chat-line builds.
        isNoSpeek = setNoSpeek;
    }

    private void setNowords(boolean b) {
        isNoWords = b;
    }

    public void setOpenFansLottieAnim() {

        // Makes the join animation full screen width with a 9:16 height. Integer division happens
        // first, so a width of 1080 gives 120 * 16 = 1920 and a width of 1000 gives 111 * 16 =
        // 1776.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lottieJoinFansView.getLayoutParams();

        layoutParams.width = ScreenUtils.getScreenWidth(getContext());
        layoutParams.height = (ScreenUtils.getScreenWidth(getContext()) / 9 * 16);
        lottieJoinFansView.setLayoutParams(layoutParams);
        // Hides the animation view when it ends. Each call adds one more listener, so this should
        // run once per view.
        lottieJoinFansView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lottieJoinFansView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 显示背包
     *
     * @param uid
     * @param nickname
     */
    private void showBackPackView(String uid, String nickname) {
        // The flag makes the next gift-panel opening keep the backpack part, and type 3 is the
        // backpack mode. Nothing opens until room info has arrived.
        isClickBackPack = true;
        if (giftFragmentDialog == null) {
            giftFragmentDialog = new GiftFragmentDialog();
            giftFragmentDialog.setOnSendGiftListern(this);
        }
        giftFragmentDialog.dismiss();
        if (roomInfoModel != null) {
            giftFragmentDialog.setData(mLiveModel, uid, nickname, 3, roomInfoModel);
            giftFragmentDialog.setStatus(is_buyCards);
            initGiftFragment(true);
        }
    }

    /**
     * 显示礼物
     *
     * @param uid
     * @param nickname
     */
    private void showGiftView(String uid, String nickname) {
        // Reads and clears the backpack flag. During PK the backpack part is forced visible and
        // type 2 is used; otherwise type 0 is used.
        boolean showBackPack = isClickBackPack;
        isClickBackPack = false;
        if (giftFragmentDialog == null) {
            giftFragmentDialog = new GiftFragmentDialog();
            giftFragmentDialog.setOnSendGiftListern(this);
        }
        giftFragmentDialog.dismiss();
        int type;
        if (isPking) {
            showBackPack = true;
            type = 2;
        } else {
            type = 0;
        }
        if (roomInfoModel != null) {
            giftFragmentDialog.setData(mLiveModel, uid, nickname, type, roomInfoModel);
            giftFragmentDialog.setStatus(is_buyCards);
            initGiftFragment(showBackPack);
        }
    }

    /**
     * 显示发言框
     */
    private void showEditView(UinfoModel userinfoModel) {
        // The editor is reused; data and listener are set on each opening, including the optional
        // @-mention target.
        if (editMessageFragmentDialog == null) {
            editMessageFragmentDialog = new EditMessageFragmentDialog();
        }
        if (!editMessageFragmentDialog.isAdded()) {
            editMessageFragmentDialog.setData(mLiveModel, isNoWords, userinfoModel, mEnterModel, roomInfoModel);
            editMessageFragmentDialog.show(getChildFragmentManager());
            editMessageFragmentDialog.setOnEditContentListern(this);
        }
    }

    private void showEggyHammerTip() {
        if (eggyHammerTipDialog == null) {
            eggyHammerTipDialog = new EggyHammerTipDialog();
        }
        if (!eggyHammerTipDialog.isAdded()) {
            // The tip animates toward the bottom bar's egg button, so the bottom view must already
            // exist.
            eggyHammerTipDialog.setEndView(mBottomView.getEggyView());
            eggyHammerTipDialog.show(getSupportFM(), "eggyHammerTipDialog");
        }
    }

    /**
     * 显示房间成员列表
     */
    private void showMemberList() {
        if (mLiveModel != null) {
            // A new list dialog is made for each opening, and this fragment receives its gift and
            // mention actions.
            memberListFragmengDailog = NewMemberListFragmengDailog.newInstance(mLiveModel.getAvRoomId());
            memberListFragmengDailog.setListener(this, mLiveModel.getHost().getUid());
            memberListFragmengDailog.show(fragmentManager, "MemberListDialog");
        }
    }

    private void showPickGoddessReward(PickGoddessRewardModel pickGoddessRewardModel) {
        if (pickGoddessRewardDialog == null) {
            pickGoddessRewardDialog = new PickGoddessRewardDialog();
        }
        // Shown only when it is not on screen already, with the newest reward data.
        if (!pickGoddessRewardDialog.isAdded()) {
            pickGoddessRewardDialog.setData(pickGoddessRewardModel);
            pickGoddessRewardDialog.show(getSupportFM(), "pickGoddessReward");
        }
    }

    /**
     * The right fragment is created first, because the banner, red-envelope and free-gift replies
     * write into it. Room info and the other data requests follow, then the view listeners.
     */
    @Override
    protected void setViewData(Bundle savedInstanceState) {
        setLiveRoomRightFragment();
        getRoomInfo();
        viewModel.getAllprice();
        viewModel.getRedPacketInfo();
        viewModel.getGiftList();
        getFreeGift();
        viewModel.rucksack();
        setListener();
        ImEngine.getInstance().setChatPrivateListener(this);
        viewModel.setBuyGiftListener(new LiveRoomViewModel.BuyGiftListener() {
            @Override
            public void buyGift(@NotNull GiftModel giftModel, @NotNull GiftAnimationModel.DataBean msgBody) {
                // A null first chip lets the gift panel handle the purchase reply. Otherwise an
                // animation model is built from the reply and the host details and passed to
                // afterSendGift as a success, which needs a numeric support number.
                if (msgBody.getChip().getC1() == null) {
                    if (giftFragmentDialog != null && msgBody != null) {
                        giftFragmentDialog.getBuygrabForResult(msgBody, giftModel);
                    }
                } else {
                    GiftAnimationModel giftAnim = new GiftAnimationModel().makeGiftAnimationModel(
                            msgBody,
                            giftModel,
                            mLiveModel.getHost().getUsername(),
                            mLiveModel.getHost().getUid(),
                            UserInfoManager.INSTANCE.getUserInfo(), giftModel.getSupportNum(), Integer.parseInt(giftModel.getSupportNum()), 0);
                    afterSendGift(true, giftAnim);
                }
            }
        });
    }

    @Override
    public void shareSuccess() {
        //分享成功后发一条分享的消息
        if (mChatLineView != null) {
            // State 266 adds the local share line, then the share is sent to the room; the
            // callbacks are empty.
            mChatLineView.buildMsgModle(266, "分享了主播", "");
            ImEngine.getInstance().sendShareLive(mLiveModel.getAvRoomId(), UserInfoManager.INSTANCE.getUserIdtoString(), new V2TIMSendCallback<V2TIMMessage>() {
                @Override
                public void onError(int code, String desc) {

                }

                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {

                }

                @Override
                public void onProgress(int progress) {

                }
            });

        }
    }

    public void showBindingDialog() {
        // Reused, and shown only when not already added.
        if (touristBindingDialog == null) {
            touristBindingDialog = TouristBindingDialog.newInstance();
        }
        if (!touristBindingDialog.isAdded()) {
            touristBindingDialog.show(fragmentManager, "touristBindingDialog");
        }
    }

    public void showBreakLinkMicTip(BaseDialogFragment.BaseDialogListener baseDialogListener) {
        // The caller's listener gets the button actions, so the caller decides what confirming
        // does.
        BaseDialogFragment commonTipDialog = CommonTipDialog.Companion.newInstance("提示", "您正在连麦中，确定退出吗", true, "确定");
        commonTipDialog.show(getSupportFM());
        commonTipDialog.setDefaultListener(baseDialogListener);
    }

    protected void showDogHtmlGame() {
        // Subclasses call this when the dog game opens; onHtmlGameDismiss clears it.
        isDogGameShow = true;
    }

    @Override
    public void showEditToast(String message) {
        ToastUtils.showToast(getContext(), message);
    }

    /**
     * 观众连麦懒加载
     */
    public void showLinkMicFragment() {
        // Created once and added into contentFrame only if it is not attached; an empty commit
        // when it is already attached is harmless.
        if (linkMicFragment == null) {
            linkMicFragment = new LinkMicFragment();
        }
        FragmentTransaction ft = getSupportFM().beginTransaction();
        if (!linkMicFragment.isAdded()) {
            ft.add(R.id.contentFrame, linkMicFragment, "linkMic").show(linkMicFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 展示个人webView
     */
    public synchronized void showLiveCentenRoomWebDialog(String webUrl, String uid) {
        // Each call builds a new dialog, so the isAdded check always passes and the page opens
        // even if an earlier one is still showing.
        baseWebFullFragmentDialog = new WebFullFragmentDialog();
        if (!baseWebFullFragmentDialog.isAdded()) {
            WebTransportModel webTransportModel = new WebTransportModel();
            webTransportModel.url = webUrl;
            webTransportModel.agentId = mLiveModel.getHost().getUid();
            webTransportModel.inviteID = uid;
            baseWebFullFragmentDialog.setOnWebFragmentDisMissListener(this);
            baseWebFullFragmentDialog.setWebModel(webTransportModel);
            baseWebFullFragmentDialog.show(getSupportFM());
        }
    }

    /**
     * 展示house webView
     */
    public synchronized void showLiveRoomWebDialog(String webUrl) {
        // The layout is set before show so the bottom dialog uses the room's own height.
        baseWebBottomFragmentDialog = new WebBottomFragmentDialog();
        /*根据ui改变布局高度*/
        baseWebBottomFragmentDialog.setLayout(R.layout.dialog_fragment_liveroom_web);
        if (!baseWebBottomFragmentDialog.isAdded()) {
            WebTransportModel webTransportModel = new WebTransportModel();
            webTransportModel.url = webUrl;
            webTransportModel.agentId = mLiveModel.getHost().getUid();
            baseWebBottomFragmentDialog.setOnWebFragmentDisMissListener(this);
            baseWebBottomFragmentDialog.setWebModel(webTransportModel);
            baseWebBottomFragmentDialog.show(getSupportFM());
        }
    }

    /**
     * 懒加载 PK 的UI
     */
    public void showPKControlFragment(boolean isEnterRoom, boolean isReceiverPK) { //isEnterRoom 是指在进入房间的时候是通过什么而进行的
        // Uses the PK values stored by startPKGroupMessage; if that message has not arrived, they
        // are still null or 0. The invited side hides its own PK button, and the banner views are
        // hidden before the fragment is added.
        isPking = true;
        if (pkControlFragment == null) {
            pkControlFragment = new PKControlFragment();
        }
        if (isEnterRoom) {
            pkControlFragment.requestPKEnterRoomData();
        }
        if (isReceiverPK) {
            //被邀请pk，隐藏本身的pk按钮；
            mBottomView.showPKBtn(false);
        }
        pkControlFragment.setData(mPkId, isReceiverPK, mLiveModel.getChatRoomId(), minContribution, homeLevel, homeScore, otherLevel, otherScore, otherAuId);
        pkControlFragment.setPkControlListener(this);
        hidePKOtherView(true);
        FragmentTransaction ft = getSupportFM().beginTransaction();
        if (!pkControlFragment.isAdded()) {
            ft.add(R.id.contentFrame, pkControlFragment, "pkControl").show(pkControlFragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Hook that removePKControlFragment calls; empty in the base.
     */
    protected void removeAnchorPKControl() {

    }

    /**
     * 懒加载 PK 的倒计时fragment
     */
    public void showPKCountDownlFragment() {
        // The local manager shadows the field, so the countdown is added through getSupportFM().
        // Its finish callback removes it and starts the PK control's start animation.
        if (pkCountDownlFragment == null) {
            pkCountDownlFragment = new PKCountDownlFragment();
        }
        FragmentManager fragmentManager = getSupportFM();
        if (fragmentManager == null) return;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (!pkCountDownlFragment.isAdded()) {
            ft.add(R.id.pKContentFrame, pkCountDownlFragment, "pkCountDown").show(pkCountDownlFragment);
        }
        ft.commitAllowingStateLoss();
        pkCountDownlFragment.setListener(new PKCountDownlFragment.OnPKCountDownListener() {
            @Override
            public void countDownFinish() {
                removePKCountDownlFragment();
            }
        });
    }

    public void showPKTopRaceTipsDialog(String type, String description) {
        // Reused, and its type and description are updated on each opening.
        if (pkTopRaceTipsDialog == null) {
            pkTopRaceTipsDialog = new PKTopRaceTipsDialog();
        }
        if (!pkTopRaceTipsDialog.isAdded()) {
            pkTopRaceTipsDialog.setData(type, description);
            pkTopRaceTipsDialog.show(getSupportFM());
        }
    }

    public void showPayFansChatWebDialog(String agentId) {
        if (payFansChatWebDialog == null) {
            payFansChatWebDialog = new PayFansChatWebDialog();
        }
        if (!payFansChatWebDialog.isAdded()) {
            // Returns without showing anything when the fragment is detached, so the payment page
            // never opens without an activity.
            if (getActivity() == null) return;
            WebTransportModel webTransportModel = new WebTransportModel();
            webTransportModel.url = WebUrlConfig.INSTANCE.getBuyFanCard();
            webTransportModel.agentId = agentId;
            payFansChatWebDialog.setWebModel(webTransportModel);
            payFansChatWebDialog.show(getSupportFM(), "payFansChatWebDialog");
        }

    }

    /**
     * 展示个人信息
     */
    public synchronized void showPersonalInfo(String sendUid, String authorUserId) {
        // Shown only if not added; the listener, profile ids, family flag, room id and mention
        // callback are set after show.
        if (personalDataFragmentDailog == null) {
            personalDataFragmentDailog = new PersonalDataFragmentDailog();
        }
        if (!personalDataFragmentDailog.isAdded()) {
            personalDataFragmentDailog.show(getSupportFM());
            personalDataFragmentDailog.setOnDialogNoSpeekListener(this);
            personalDataFragmentDailog.showInfo(sendUid, authorUserId, isHostFamily);
            personalDataFragmentDailog.setRoomId(mLiveModel.getAvRoomId());
            personalDataFragmentDailog.setAtSomeoneListern(new PersonalDataFragmentDailog.AtSomeoneListern() {
                @Override
                public void atSomeone() {
                    if (memberListFragmengDailog != null) {
                        memberListFragmengDailog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void showPrivate(UinfoModel userinfoModel) { //at someone
        // Closes the member list before opening the editor with the chosen user as the mention
        // target.
        if (memberListFragmengDailog != null) {
            memberListFragmengDailog.dismiss();
        }
        showEditView(userinfoModel);
    }

    /**
     * 显示红点事件
     *
     * @param hasReadDay true为已经领取，false为没有领取
     */
    @Override
    public void showRedPoint(boolean hasReadDay) {
        // Passes to the overridable viewer method so subclasses can change the red-dot rule.
        showViewerRedPoint(hasReadDay);
    }

    protected void showViewerRedPoint(boolean hasReadDay) {
        // true hides the dot and false shows it, and mTopView may be null before the views are
        // bound.
        isShowRed = true;
        if (hasReadDay) {
            isShowRed = false;
        }
        if (mBottomView != null) {
            mBottomView.setIsShowRedPoint(isShowRed);
        }

    }

    @Override
    public void startAndEndRaiderMsg(boolean isStartRaider) {
        // The top-view icon always changes; the start dialog or end animation is skipped while the
        // dog game is open.
        if (isStartRaider) {
            mTopView.setRaiderIsPlayIcon();
            if (isDogGameShow) {
                return;
            }
            if (raiderStartDialogFragment == null) {
                raiderStartDialogFragment = new RaiderStartDialogFragment();
            }
            if (!raiderStartDialogFragment.isAdded()) {
                raiderStartDialogFragment.show(getSupportFM());
            }
        } else {
            mTopView.setRaiderNotPlayIcon();
            if (isDogGameShow) {
                return;
            }
            new RaiderAnimationDialog().show(getSupportFM());

        }
    }

    @Override
    public void startPKAgainGroupMessage(String message) {
        LogUtil.log("PKIMGroup ---->startPKAgainGroupMessage----msgBody==" + message);
        // The message is parsed even when no PK control is attached, but it is only passed on when
        // one is attached.
        PKAgainStartBean pkAgainStartBean = com.quararen.json.JsonUtil.fromJson(message, PKAgainStartBean.class);
        if (pkControlFragment != null && pkControlFragment.isAdded()) {
            pkControlFragment.setPkStartAgain(pkAgainStartBean);
        }
    }

    /**
     * PK start values set by startPKGroupMessage and read by showPKControlFragment, always from
     * this room's point of view.
     */
    public PkStartBean pkStartBean;
    private String minContribution;
    private int homeLevel;
    private int homeScore;
    private int otherLevel;
    private int otherScore;
    private String otherAuId;

    @Override
    public void startPKGroupMessage(String message) {
        LogUtil.log("PKIMGroup ---->开始PK混流--onStartPK---msgBody==" + message);
        // The PK duration loaded here drives the countdown in the tick listener.
        pkStartBean = com.quararen.json.JsonUtil.fromJson(message, PkStartBean.class);
        App.is_new_pk = pkStartBean.getMsg().getIs_new_pk();

        pkCountTime = pkStartBean.getMsg().getPk_grab_time();  //获取PK显示的时间
        minContribution = pkStartBean.getMsg().getMinContribution();

        // When the receiver is this host, the receiver values are home and the sender values are
        // the opponent. For example ruid = host with rScore 10 and sScore 7 gives homeScore 10 and
        // otherScore 7; otherwise the sides swap.
        if (pkStartBean.getMsg().getRuid().equals(mLiveModel.getHost().getUid())) {
            otherAuId = pkStartBean.getMsg().getSuid();
            homeLevel = pkStartBean.getMsg().getrLevel();
            homeScore = pkStartBean.getMsg().getrScore();
            otherLevel = pkStartBean.getMsg().getsLevel();
            otherScore = pkStartBean.getMsg().getsScore();
        } else {
            otherAuId = pkStartBean.getMsg().getRuid();
            homeLevel = pkStartBean.getMsg().getsLevel();
            homeScore = pkStartBean.getMsg().getsScore();
            otherLevel = pkStartBean.getMsg().getrLevel();
            otherScore = pkStartBean.getMsg().getrScore();
        }
        // The countdown fragment appears first; the PK control UI is shown separately by
        // showPKControlFragment.
        showPKCountDownlFragment();
    }

    @Override
    public void updateRoomFansNum(String cmd) {
        UpdateFansNumBean updateFansNumBean = com.quararen.json.JsonUtil.fromJson(cmd, UpdateFansNumBean.class);
        // Unparseable data is ignored. Otherwise the count updates, the join animation plays, a
        // type-4 goddess danmaku names the new fan, and a chat announcement is added.
        if (updateFansNumBean == null) {
            return;
        }
        if (mTopView != null) {
            mTopView.updateFansNum(updateFansNumBean);
        }
        if (lottieJoinFansView != null) {
            lottieJoinFansView.setVisibility(View.VISIBLE);
            lottieJoinFansView.playAnimation();
        }

        GoddessDanmakuModel goddessDanmakuModel = new GoddessDanmakuModel();
        goddessDanmakuModel.setIsPickDanmaku(4);
        goddessDanmakuModel.setNickname(updateFansNumBean.getMsg().getNickname());
        danmuAnimView.addGoddessRewardDanmu(goddessDanmakuModel);

        ChatLineModel model = new ChatLineModel();
        mChatLineView.setChatLine(model.setRoomAnnounceModel(updateFansNumBean.getMsg().getNickname() + "成功加入了粉丝团", 1), "");
    }

    @Override
    public void userExit(String uid) {
        // Removes the leaving user's avatar, as removeMember does.
        if (mTopView != null) {
            mTopView.clearLeaveUserHead(uid);
        }
    }

    @Override
    public void userJoined(ChatLineModel chatLineModel) {
        //进来自动会调用 刷新接口

        watchCount += 1;
        // Each join raises the local watch count by one and refreshes the member list straight
        // away.
        getOnLineList();
        mChatLineView.setChatLine(chatLineModel, isNoSpeek);
    }

    @Override
    public void vipEnter(String msgString) {
        // Entrance effects go through onCreateVIPAnimation, which also refreshes the member list.
        onCreateVIPAnimation(msgString);

    }

    @Override
    public void waplogin() {
        // 断开IM
        if (baseRoomInterface != null) {
            baseRoomInterface.closeRoom(true);
        }
    }

    @Override
    public void webDismiss() {
        // After a web dialog closes, user data and the game's pollen count are refreshed, since
        // the page may have changed them.
        if (viewModel != null) {
            viewModel.enterh5after();
        }
        if (htmlGameView != null) {
            htmlGameView.refreshPollen();
        }
    }


    /**
     * The base ignores this; subclasses override it.
     */
    @Override
    public void anchorOnLine(boolean isOnLine) {

    }



    /**
     * Link-mic signalling callbacks are empty here; subclasses for viewers and hosts handle them.
     */
    @Override
    public void onReceiveLinkMicCancel() {

    }

    @Override
    public void onReceiveLinkMicRequest(String data) {

    }

    @Override
    public void onReceiveLinkMicResponse(String data) {

    }

    @Override
    public void onReceiveLinkMicSureToMix(String data) {

    }

    /**
     * Game and gift-panel messages with no base behaviour; subclasses override them where needed.
     */
    @Override
    public void eggyRewardMessage(String message) {
    }

    @Override
    public void dogFinishMsg(String message) {
    }

    @Override
    public void dismissGiftDialog() {
    }

    /**
     * PK invite and reply callbacks are empty in the base; the PK UI here reacts only to the group
     * PK messages above.
     */
    @Override
    public void onReceivePKAccept(int type) {

    }

    @Override
    public void onReceivePKAgain(String message) {

    }

    @Override
    public void onReceivePKAgainAccept(int type) {
    }

    @Override
    public void onReceivePKCancel(int type) {

    }


    @Override
    public void onReceivePKReject(String type, String msg) {

    }

    @Override
    public void onReceivePKRequest(String data) {

    }

    /**
     * Restart, chat-request and anchor-task messages are ignored unless a subclass overrides them.
     */
    @Override
    public void onReceiveRestartLive(String data) {
    }

    @Override
    public void receiveAcceptLiaoTaResponse(String icon) {
    }

    @Override
    public void receiveRejectLiaoTaResponse(String icon) {
    }

    @Override
    public void receiveAnchorTask(AnchorTaskModel data) {
    }

    @Override
    public void receiveLiaoTaMsg(String userId, String userName, String msg) {

    }

    /**
     * Called on every top-view tick next to onViewerTimeGoing; empty here for host subclasses.
     */
    public void onLiverTimeGoing(int second) {

    }

    /**
     * 观众定时器时间
     */
    public void onViewerTimeGoing(int second) {

    }


    /**
     * Host-offline messages have no base behaviour.
     */
    @Override
    public void anchorOffLine(String message) {
    }

    /**
     * Bottom-bar and tool hooks called by the click listeners in setListener; each is empty here
     * and filled in by subclasses.
     */
    protected void clickAnchorBeauty() {
    }

    @Override
    public void clickCamrea() {
    }

    protected void clickAnchorPK() {
    }

    public void clickFollow() {
    }

    protected void clickAnchorReward() {
    }

    @Override
    public void clickMirror() {
    }

    @Override
    public void clickMusic() {
    }

    @Override
    public void clickScreenshots(View mView) {
    }

    @Override
    public void clickTuning() {
    }

    protected void clickViewerLinkMic() {
    }

    /**
     * Ignored in the base.
     */
    @Override
    public void kickMySelf() {
    }

    protected void viewerReportAnchor() {
    }

    protected void clickAnchorTools() {
    }

    protected void clickTuningStudio() {
    }

    protected void viewerFirstReCharge() {
    }


    /**
     * Empty hook for subclasses that hide the game view.
     */
    public void setGameViewGone() {

    }

    //当获取当前房间必要信息后回调该方法
    protected void afterGetRoomInfo(RoomInfoModel roomInfoModel) {
    }


}
