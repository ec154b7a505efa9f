/*
 * Runs the viewer side of a live room as a vertical, paged list of rooms: init reads the room
 * list, entered room and enter data from the intent extras, filters the list and scrolls the
 * RecyclerView to a large middle position. setViewData hands one shared container (a two-fragment
 * ViewPager holding the live fragment and the no-live view) to PagerLayoutManager, whose
 * onDestroyPage and onReloadPage callbacks leave the previous room and rebind the page's player,
 * cover and video-root views. Later calls depend on those per-page fields, so lifcycleplayer,
 * iv_cover and llVideoRoot are only usable after the first onReloadPage. PK methods resize the
 * bound player, and viewerCloseRoom leaves the room on the server and in IM before finishing.
 */
package com.calrovel.live.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenrinor.asbroom.RoomStatus;
import com.fenrinor.asbroom.audiolive.AudioRoomManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.quararen.lifcycleliveav.em.PlayAutoAdjust;
import com.quararen.lifcycleliveav.pullPalyer.ILivePlayer;
import com.quararen.lifcycleliveav.pullPalyer.IPullPlayController;
import com.quararen.lifcycleliveav.pullPalyer.LifcycleTXLivePlayer;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.SpUtil;
import com.calrovel.live.R;
import com.calrovel.live.adapter.NewMyFragmentPagerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.room.dialog.FirstChargeDialog;
import com.calrovel.live.room.dialog.FirstChargePayWebDialog;
import com.calrovel.live.room.dialog.GoddessRewardTipDialog;
import com.calrovel.live.room.fragment.BaseRoomLiveFragment;
import com.calrovel.live.room.fragment.EmptyCoverFragment;
import com.calrovel.live.room.fragment.OnViewerFragmentListener;
import com.calrovel.live.room.fragment.ViewerLiveFragment;
import com.calrovel.live.room.listener.ViewerActivityInterface;
import com.calrovel.live.room.view.AnchorNoLiveView;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.room.viewpage.PagerLayoutManager;
import com.calrovel.live.room.viewpage.VerticalAdapter;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.PubUtils;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.CustomDialog;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.dialog.CommDialog;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.im.call.QuitGroupListener;
import com.galmeto.imengine.ImEngine;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registered under this ARouter path; startToViewerLive also launches it by explicit Intent with
 * the extras that init reads.
 */
@Route(path = "/diamond/ViewerLiveActivity")
@NBSInstrumented
public class ViewerLiveActivity extends BaseActivity<LiveRoomViewModel> implements ViewerActivityInterface, OnViewerFragmentListener {
   public NBSTraceUnit _nbs_trace;
   /**
    * Filled by ARouter.inject in setViewData, then replaced in init by the "fragmentData" extra.
    */
   @JvmField
   @Autowired(required = true)
   NewEnterModel mEnterModel;
   /**
    * The room whose chat room id is used when leaving or logging out; init sets it from
    * "chatRoomMsg" and switchRoom replaces it with each room swiped to.
    */
   @JvmField
   @Autowired(required = true)
   LiveModel mLiveModel;
   /**
    * Only one instance exists for all pages; goLivingRoom feeds it whichever room is now shown.
    */
   public ViewerLiveFragment viewerLiveFragment;
   private EmptyCoverFragment emptyCoverFragment;
   /**
    * One controller is attached to each page's player, so play events from any page land in the
    * same handler.
    */
   private MainPullPlayController mainPullPlayController;
   private VerticalAdapter adapter;
   private PagerLayoutManager mPagerLayoutManager;
   /**
    * Holds EmptyCoverFragment at index 0 and viewerLiveFragment at index 1.
    */
   private ViewPager mViewPager;
   private AnchorNoLiveView noLiveView;
   /**
    * Index into liveModelList; getCurrentPos sets it at start and onReloadPage updates it, except
    * when the first-charge dialog returns early.
    */
   private int currentPos;//当前位置，从0开始计数
   private int fakePos;//设置一一个假的位置,item在viewpage中的式样位置
   boolean isFromToJumpNext = false;
   /**
    * Replaced in init by the "roomList" extra and set to null in onDestroy.
    */
   private ArrayList<LiveModel> liveModelList = new ArrayList();
   private ImageView ivCloseRoom;
   private NewMyFragmentPagerAdapter fragmentPagerAdapter;
   private ArrayList<Fragment> viewPagerFragments = new ArrayList<>();
   /**
    * Stream URL of the room now playing; anchorOnLinePlay and receiveNewPKFinish restart the main
    * player on it, so a PK's playUrl does not overwrite it.
    */
   private String steamUrlStr;
   /**
    * Player view inside the currently bound page; it is reassigned in every onReloadPage and is
    * null until the first one.
    */
   private LifcycleTXLivePlayer lifcycleplayer;
   private ImageView iv_cover;
   /**
    * Set to the same view as iv_cover on each reload; goLivingRoom shows it again if
    * playback-begin had hidden it.
    */
   private ImageView old_iv_cover;
   private RelativeLayout viewerRoot;
   /**
    * These two are looked up through the activity rather than the item view, so they resolve
    * wherever they sit in the activity's hierarchy.
    */
   private ImageView offLineCover;
   private FrameLayout flOffLineCover;
   private LinearLayout llVideoRoot;

   private FirstChargeDialog firstChargeDialog;
   private FirstChargePayWebDialog firstChargePayWebDialog;
   //新pk模块
   private LifcycleTXLivePlayer livePkPlayer;
   /**
    * When false, reconnect warnings give no toast.
    */
   private Boolean isAnchorOnLine = true;
   private GoddessRewardTipDialog goddessRewardTipDialog;

   private boolean isShowBreakLinkMicTip = false;//防止快速滑动时多次弹出断开连麦提示
   /**
    * Reset to 0 in each onReloadPage, so every room shown gets its own three warnings.
    */
   private int showToastTime=0;//主播网络状态不佳的提示次数

   /**
    * Shows a confirm dialog with the given text; OK runs the same leave steps as viewerCloseRoom
    * (without suspendtimer) and then logs the app out instead of finishing, while Cancel does
    * nothing.
    */
   private void closeLogin(String str) {
      new CommDialog().CommDialog(this, "封号提示", str, true, R.color.main_red, "确定", "取消", new CommDialog.Callback() {
         @Override
         public void onOK() {

            // With no view model, no leave step runs and the app is not logged out.
            if (ViewerLiveActivity.this.viewModel != null) {
               viewModel.getOutRoom(mLiveModel.getChatRoomId(), UserInfoManager.INSTANCE.getUserIdtoString());
               ImEngine.getInstance().sendQuitLive(mLiveModel.getChatRoomId(), null);
               stopPlay();
               // The quit result is not acted on either way.
               ImEngine.getInstance().quitGroup(mLiveModel.getChatRoomId(), new QuitGroupListener() {
                  @Override
                  public void onQuitGroupSuccess(String roomId) {

                  }

                  @Override
                  public void onQuitGroupError(String roomId, int code, String msg) {

                  }
               });
               ImEngine.getInstance().deleteConversation(mLiveModel.getChatRoomId());
               App.getInstance().onAPPLogOut(true);

            }
         }

         @Override
         public void onCancel() {

         }
      });
   }

   /**
    * Entry path for the very first page (groupPos -1000 in onReloadPage), so lifcycleplayer must
    * already be bound. It plays only when the enter data marks the anchor live; otherwise it swaps
    * the cover for a blurred offline cover built from mLiveModel, and in both cases the fragment
    * gets the first-time data.
    */
   private void firstInterRoom() {
      // Takes the second stream URL, so getSteamurl must hold at least two entries.
      steamUrlStr = liveModelList.get(currentPos).getSteamurl().get(1);
      if (mEnterModel.getIs_live() == 1) {
         lifcycleplayer.setPlayAutoAdjust(PlayAutoAdjust.QuicknessMODEL);
         lifcycleplayer.setTXLivePlayConfig(false);
         lifcycleplayer.startPlay(steamUrlStr);
         // The controller is attached after startPlay; its onPlayEvent later hides iv_cover when
         // playback begins.
         lifcycleplayer.setPullPlayController(mainPullPlayController);
      } else {
         //根据主播是否在线，展开处理
         iv_cover.setVisibility(View.GONE);
         flOffLineCover.setVisibility(View.VISIBLE);
         GlideHelper.loadBlur2(offLineCover, mLiveModel.getCover());
      }
      goLivingRoom(true, liveModelList.get(currentPos), mEnterModel.getIs_live());
   }

   /**
    * Scans the whole list, so with duplicate room ids the last match wins; with no match
    * currentPos keeps its old value, 0 at start.
    */
   private void getCurrentPos() {
      int size = liveModelList.size();
      for (int i = 0; i < size; i++) {
         if (liveModelList.get(i).getAvRoomId().equals(mLiveModel.getAvRoomId())) {
            currentPos = i;
         }
      }
      // Picks a multiple of size near half of Integer.MAX_VALUE plus currentPos, so fakePos % size
      // == currentPos and there is room to page both ways; for size 5 and currentPos 2: 1073741823
      // / 5 = 214748364, times 5 = 1073741820, plus 2 = 1073741822.
      fakePos = 1073741823 / size * size + currentPos;
   }

   /**
    * First entry passes the enter data along with the room, while later switches pass only the
    * room; the listener is set again on each call.
    */
   private void goLivingRoom(boolean isFirst, LiveModel liveModel, int is_live) {
      if (viewerLiveFragment != null) {
         viewerLiveFragment.setFragmentListener(this);
         if (isFirst) {
            viewerLiveFragment.setFirstViewerData(liveModel, mEnterModel);
         } else {
            viewerLiveFragment.setSwitchViewerData(liveModel);
         }
      }
      // switchRoom always passes 1, so after a swipe the saved cover comes back whenever
      // playback-begin had hidden it.
      if (is_live == 1 && old_iv_cover != null && old_iv_cover.getVisibility() == View.GONE) {
         old_iv_cover.setVisibility(View.VISIBLE);
      }
   }

   private void hideAnchorNoLive() {
      noLiveView.setVisibility(View.GONE);
   }

   /**
    * Reads and normalises the intent data before the pager is built; setViewData calls it before
    * initViewPage and setViewGroup.
    */
   private void init() {
      PubUtils.hideStatus(this);
      mainPullPlayController = new MainPullPlayController();

      RecyclerView viewPager = findViewById(R.id.rv_viewpage);
      ivCloseRoom = findViewById(R.id.ivCloseRoom);
      mPagerLayoutManager = new PagerLayoutManager(this, OrientationHelper.VERTICAL);
      Bundle bundle = getIntent().getExtras();

      // With no extras the activity finishes and the pager gets no adapter.
      if (bundle == null) {
         finish();
         return;
      }
      liveModelList = bundle.getParcelableArrayList("roomList");
      mLiveModel = bundle.getParcelable("chatRoomMsg");
      mEnterModel = bundle.getParcelable("fragmentData");
      // Returns before the reward tip and before the pager gets an adapter.
      if (mLiveModel == null) {
         return;
      }
      // The reward tip shows only when remind is 1 and its data exist; the isAdded check keeps a
      // second show of the reused dialog from being attempted.
      if (mEnterModel != null && mEnterModel.getRemind() == 1 && mEnterModel.getReminddata() != null) {
         if (goddessRewardTipDialog == null) {
            goddessRewardTipDialog = new GoddessRewardTipDialog();
         }
         if (!goddessRewardTipDialog.isAdded()) {
            goddessRewardTipDialog.setData(mEnterModel.getReminddata());
            goddessRewardTipDialog.show(getSupportFM(), "goddessRewardTipDialog");
         }
      }

      // Without a list the entered room is the only page and swiping is turned off.
      if (liveModelList == null) {
         mPagerLayoutManager.setScrollEnabled(false);
         liveModelList = new ArrayList<>();
         liveModelList.add(mLiveModel);
      }
      // Drops every room whose getRoom_password is "1"; the Iterator is used so removal during the
      // walk does not break it.
      Iterator<LiveModel> it = liveModelList.iterator();
      while (it.hasNext()) {
         LiveModel o = it.next();
         if (o.getRoom_password().equals("1")) {
            it.remove();
         }
      }
      // If the entered room itself has that value, the list shrinks to just that room.
      if (mLiveModel.getRoom_password().equals("1")) {
         liveModelList.clear();
         liveModelList.add(mLiveModel);
      }
      // If filtering emptied the list, the entered room is put back, so getCurrentPos never
      // divides by zero.
      if (liveModelList.isEmpty()) {
         liveModelList.add(mLiveModel);
      }
      getCurrentPos();
      viewPager.setLayoutManager(mPagerLayoutManager);
      viewPager.setAnimation(null);
      adapter = new VerticalAdapter();
      adapter.setNewData(liveModelList);
      viewPager.setAdapter(adapter);
      // Starting at fakePos instead of currentPos leaves about half a billion pages above and
      // below.
      mPagerLayoutManager.scrollToPosition(fakePos);
      ivCloseRoom.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Same check as the back key: while linking mic the fragment asks for confirmation and
            // only the positive answer closes and finishes.
            if (viewerLiveFragment.isLinkingMic()) {
               viewerLiveFragment.showBreakLinkMicTip(new BaseDialogFragment.BaseDialogListener() {
                  @Override
                  public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object data) {
                     viewerCloseRoom(true);
                  }

                  @Override
                  public void onDialogNegativeClick(@NotNull DialogFragment dialog, @NotNull Object data) {
                  }

                  @Override
                  public void onDismiss(@NotNull DialogFragment dialog, @NotNull Object data) {

                  }
               });
            } else {
               viewerCloseRoom(true);
            }
            NBSActionInstrumentation.onClickEventExit();
         }
      });
   }

   /**
    * Setting item 1 shows the live fragment first, and a horizontal swipe to item 0 shows
    * EmptyCoverFragment.
    */
   private void initViewPage(ViewGroup viewPagerRoot) {
      mViewPager = viewPagerRoot.findViewById(R.id.mViewPager);
      noLiveView = viewPagerRoot.findViewById(R.id.noLiveView);
      emptyCoverFragment = new EmptyCoverFragment();
      viewerLiveFragment = new ViewerLiveFragment();
      viewPagerFragments.add(emptyCoverFragment);
      viewPagerFragments.add(viewerLiveFragment);
      fragmentPagerAdapter = new NewMyFragmentPagerAdapter(getSupportFM(), viewPagerFragments);
      mViewPager.setAdapter(fragmentPagerAdapter);
      mViewPager.setCurrentItem(1);//显示直播视图
   }

   /**
    * Leaves a room on the server and in IM: -1000 means the room at currentPos, and any other
    * value is an index into liveModelList; quit results are only logged.
    */
   private void quitGroup(int groupPos) {
      QuitGroupListener quitGroupListener = new QuitGroupListener() {
         @Override
         public void onQuitGroupSuccess(String groupId) {
            LogUtil.withTag("IMLOG:  ").log("onQuitGroupSuccess  groupId=" + groupId);
         }

         @Override
         public void onQuitGroupError(String groupId, int code, String msg) {
            LogUtil.withTag("IMLOG:  ").log("onQuitGroupError  groupId=" + groupId + "  code=" + code + "  msg=" + msg);
         }
      };

      if (groupPos == -1000) {
         viewModel.getOutRoom(liveModelList.get(currentPos).getChatRoomId(), UserInfoManager.INSTANCE.getUserIdtoString());
         ImEngine.getInstance().sendQuitLive(liveModelList.get(currentPos).getChatRoomId(), null);
         ImEngine.getInstance().quitGroup(liveModelList.get(currentPos).getChatRoomId(), quitGroupListener);
      } else {
         viewModel.getOutRoom(liveModelList.get(groupPos).getChatRoomId(), UserInfoManager.INSTANCE.getUserIdtoString());
         ImEngine.getInstance().sendQuitLive(liveModelList.get(groupPos).getChatRoomId(), null);
         ImEngine.getInstance().quitGroup(liveModelList.get(groupPos).getChatRoomId(), quitGroupListener);
      }
   }

   /**
    * Hides the page cover and shows the no-live view for this room; setting it clickable makes it
    * take the taps it gets, and its back action closes and finishes the activity.
    */
   private void showAnchorNoLive(LiveModel liveModel) {
      iv_cover.setVisibility(View.GONE);
      noLiveView.setVisibility(View.VISIBLE);
      noLiveView.setClickable(true);
      noLiveView.setData(liveModel);
      noLiveView.setOnBackLiveListener(() -> closeRoom(true));
   }

   /**
    * The flag goes up before showing and down only in onDismiss, so onScroll shows at most one tip
    * at a time however many drags arrive.
    */
   private void showBreakLinkMicTip() {
      isShowBreakLinkMicTip = true;
      BaseDialogFragment dialog = CommonTipDialog.Companion.newInstance("提示", "您正在连麦中，请先断开连麦", false, "确定");
      dialog.show(getSupportFM());
      dialog.setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
         @Override
         public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object data) {

         }

         @Override
         public void onDialogNegativeClick(@NotNull DialogFragment dialog, @NotNull Object data) {

         }

         @Override
         public void onDismiss(@NotNull DialogFragment dialog, @NotNull Object data) {
            isShowBreakLinkMicTip = false;
         }
      });
   }

   /**
    * The dialog is created once and reused; isAdded keeps it from being shown twice.
    */
   private void showFirstDialog() {
      if (firstChargeDialog == null) {
         firstChargeDialog = new FirstChargeDialog();
      }
      if (!firstChargeDialog.isAdded()) {
         firstChargeDialog.show(getSupportFragmentManager(), "firstChargeDialog");
         // Buying opens the pay web dialog with the user id and pay URL, unless it is already
         // added, and then always dismisses the first-charge dialog.
         firstChargeDialog.setOnClickBuyListener(new FirstChargeDialog.OnClickBuyListener() {
            @Override
            public void onBuy() {
               if (firstChargePayWebDialog == null) {
                  firstChargePayWebDialog = new FirstChargePayWebDialog();
               }
               if (!firstChargePayWebDialog.isAdded()) {
                  WebTransportModel webTransportModel = new WebTransportModel();
                  webTransportModel.agentId = UserInfoManager.INSTANCE.getUserIdtoString();
                  webTransportModel.url = WebUrlConfig.INSTANCE.getAppPayToast();
                  firstChargePayWebDialog.setWebModel(webTransportModel);
                  firstChargePayWebDialog.show(getSupportFragmentManager());
               }
               firstChargeDialog.dismiss();
            }
         });
      }
   }

   /**
    * A new dialog is built on each call and has only an OK button, which closes the room and
    * finishes.
    */
   private void showNetWorryDialog() {
      CustomDialog customDialog = new CustomDialog(this);
      customDialog.setTitle("直播提示");
      customDialog.setMsg("直播意外结束了！请更换一个稳定的网络环境观看！");
      customDialog.hideCancelButton();
      customDialog.setListener(new CustomDialog.OnCustomClickListener() {
         @Override
         public void onClickOK() {
            closeRoom(true);
         }

         @Override
         public void onClickCancel() {

         }
      });
      customDialog.show();
   }

   /**
    * Refused with a toast while the audio room is minimised; the bundle keys must match the ones
    * init reads.
    */
   public static void startToViewerLive(Context context, LiveModel model, NewEnterModel mEnterModel, ArrayList<LiveModel> liveModelList) {
      if (AudioRoomManager.INSTANCE.getRoomStatus() == RoomStatus.status_min_window) {
         ToastUtils.showToast(context, "请先关闭语音小房间");
         return;
      }

      Intent intent = new Intent(context, ViewerLiveActivity.class);

      Bundle bundle = new Bundle();
      bundle.putParcelableArrayList("roomList", liveModelList);
      bundle.putParcelable("chatRoomMsg", model);
      bundle.putParcelable("fragmentData", mEnterModel);
      intent.putExtras(bundle);

      context.startActivity(intent);
   }

   /**
    * Clears any PK layout first, old or new depending on App.is_new_pk, so the new room starts at
    * full size. It then makes the room at groupPos current and plays it on the freshly bound
    * player, passing 1 as the live state whatever the room's own flag is.
    */
   private void switchRoom(int groupPos) {
      if (App.is_new_pk == 0) {
         receiveOldPKFinish();
      } else {
         receiveNewPKFinish();
      }
      // The no-live view is shared by all pages, so it is hidden here in case the previous room
      // had shown it.
      noLiveView.setVisibility(View.GONE);
      mLiveModel = liveModelList.get(groupPos);
      steamUrlStr = liveModelList.get(groupPos).getSteamurl().get(1);
      lifcycleplayer.startPlay(steamUrlStr);
      lifcycleplayer.setPullPlayController(mainPullPlayController);
      goLivingRoom(false, liveModelList.get(groupPos), 1);
      viewerLiveFragment.getRoomInfo();
   }

   @Override
   protected boolean isToolBarEnable() {
      return false;
   }

   /**
    * Used when an anchor comes online after firstInterRoom showed the offline cover; it restarts
    * the stream already stored in steamUrlStr.
    */
   public void anchorOnLinePlay() {
      flOffLineCover.setVisibility(View.GONE);
      lifcycleplayer.setTXLivePlayConfig(false);
      lifcycleplayer.startPlay(steamUrlStr);//播放主播推流地址
   }

   /**
    * Always calls viewerCloseRoom(true), so the activity finishes whatever quitGroup holds.
    */
   @Override
   public void closeRoom(boolean quitGroup) {
      viewerCloseRoom(true);
   }

   @Override
   public void closeRoomLogin(String message) {
      closeLogin(message);
   }

   public LifcycleTXLivePlayer getLifcycleplayer() {
      return lifcycleplayer;
   }

   @Override
   public void hideCloseLinkMac() {

   }

   /**
    * Stores the flag that gates reconnect toasts; when offline it stops the player and shows the
    * no-live view, and when online it only hides that view without restarting play.
    */
   @Override
   public void isAnchorOnLine(LiveModel liveModel, Boolean isAnchorOnLine) {
      this.isAnchorOnLine = isAnchorOnLine;
      if (!isAnchorOnLine) {
         lifcycleplayer.stopPlay(true);
         showAnchorNoLive(liveModel);
      } else {
         hideAnchorNoLive();
      }
   }

   /**
    * Playback stops but the room stays open.
    */
   @Override
   public void isOnBlckList() {
      lifcycleplayer.stopPlay(true);
      ToastUtils.showToast(this, "你已被该房间拉黑");
   }

   @Override
   protected void observeLiveData() {

   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
      super.onCreate(savedInstanceState, persistentState);
   }

   /**
    * PK teardown runs before stopPlay because receiveNewPKFinish may restart lifcycleplayer, and
    * stopPlay then stops and destroys it.
    */
   @Override
   protected void onDestroy() {
      super.onDestroy();
      if (liveModelList != null) {
         liveModelList.clear();
         liveModelList = null;
      }
      receiveNewPKFinish();
      stopPlay();
      viewerLiveFragment.setFragmentListener(null);
   }

   /**
    * Back goes through the same mic check as the close button. While linking mic, the key is consumed
    * and confirming closes the room. Otherwise viewerCloseRoom(false) does not finish by itself and
    * super.onKeyDown receives the key.
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // Trace hook called before the key is handled.
      NBSActionInstrumentation.onKeyDownAction(keyCode, ViewerLiveActivity.class.getName());
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         if (viewerLiveFragment.isLinkingMic()) {
            viewerLiveFragment.showBreakLinkMicTip(new BaseDialogFragment.BaseDialogListener() {
               @Override
               public void onDialogPositiveClick(@NotNull DialogFragment dialog, @NotNull Object data) {
                  viewerCloseRoom(true);
               }

               @Override
               public void onDialogNegativeClick(@NotNull DialogFragment dialog, @NotNull Object data) {

               }

               @Override
               public void onDismiss(@NotNull DialogFragment dialog, @NotNull Object data) {

               }
            });
            // Consuming the key keeps super from handling back while the confirm dialog is
            // pending.
            return true;
         } else {
            viewerCloseRoom(false);
         }
      }
      return super.onKeyDown(keyCode, event);
   }

   //新PK接收PK结束
   public void receiveNewPKFinish() {
      // The null check makes this a no-op when no new-style PK is running, so switchRoom and
      // onDestroy may call it freely. The main player goes back to MATCH_PARENT (-1) and, when the
      // PK was on the current page, restarts on steamUrlStr.
      if (livePkPlayer != null) {
         livePkPlayer.stopPlay(true);
         ViewGroup pkRoot = (ViewGroup) livePkPlayer.getParent();
         // Worked out before removeView, because getParent returns null once the PK player is
         // detached.
         boolean samePage = pkRoot == llVideoRoot;
         if (pkRoot != null) {
            pkRoot.removeView(livePkPlayer);
            pkRoot.setBackgroundResource(0);
            // The page that hosted the PK may no longer be the bound page, so that page's own
            // player is sized back too.
            View oldPlayer = pkRoot.findViewById(R.id.lifcycleplayer);
            if (oldPlayer != null) {
               oldPlayer.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            }
         }
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
         lifcycleplayer.setLayoutParams(params);
         llVideoRoot.setBackgroundResource(0);
         livePkPlayer.setPlayAutoAdjust(PlayAutoAdjust.QuicknessMODEL);
         livePkPlayer.setTXLivePlayConfig(false);
         if (samePage) {
            lifcycleplayer.startPlay(steamUrlStr);
         }
         livePkPlayer = null;
      }
   }

   //新PK接收PK开始
   public void receiveNewPKStart(String playUrl, String pkPlayUrl) {
      llVideoRoot.setBackgroundResource(R.drawable.pk_room_bg);
      livePkPlayer = new LifcycleTXLivePlayer(this);
      livePkPlayer.setBackgroundColor(16777215);
      // Width 1080 gives 540 wide and 540 * 1.3333334 = 720.00004, cast to 720 high.
      int marginW = ScreenUtils.getScreenWidth(this) / 2;
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(marginW, (int) (marginW * 1.3333334f));
      params.topMargin = ScreenUtils.dip2px(this, App.PK_TOP_MARGIN);
      lifcycleplayer.setLayoutParams(params);
      llVideoRoot.removeView(livePkPlayer);
      llVideoRoot.addView(livePkPlayer, params);
      lifcycleplayer.setPlayAutoAdjust(PlayAutoAdjust.QuicknessMODEL);
      lifcycleplayer.setTXLivePlayConfig(false);
      lifcycleplayer.startPlay(playUrl);
      livePkPlayer.setPlayAutoAdjust(PlayAutoAdjust.QuicknessMODEL);
      livePkPlayer.setTXLivePlayConfig(false);
      livePkPlayer.startPlay(pkPlayUrl);//播放PK地址
   }

   //老PK接收PK结束
   public void receiveOldPKFinish() {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
      lifcycleplayer.setLayoutParams(params);
      viewerRoot.setBackgroundResource(0);
   }

   //老PK接收PK开始
   public void receiveOldPKStart() {
      float height = ScreenUtils.getScreenWidth(this) / 2 * 1.3333334f;
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, (int) height);
      params.topMargin = ScreenUtils.dip2px(this, App.PK_TOP_MARGIN);
      lifcycleplayer.setLayoutParams(params);
      viewerRoot.setBackgroundResource(R.drawable.pk_room_bg);

   }

   /**
    * Runs only when more than one room is listed and an adapter exists; every entry whose host uid
    * matches is removed, not just the first.
    */
   public void removeOffLineAnchor(String uid) {
      if (liveModelList != null && liveModelList.size() > 1) {
         if (adapter != null) {
            Iterator<LiveModel> iterator = liveModelList.iterator();
            while (iterator.hasNext()) {
               LiveModel model = iterator.next();
               if (model.getHost().getUid().equals(uid)) {
                  iterator.remove();
               }
            }
         }
      }
   }

   /**
    * These lifecycle overrides wrap the super calls in trace begin and end hooks.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      NBSTraceEngine.startTracing(ViewerLiveActivity.class.getName());
      super.onCreate(savedInstanceState);
      NBSAppInstrumentation.activityCreateEndIns();
   }

   @Override
   public void onRestart() {
      NBSAppInstrumentation.activityRestartBeginIns(ViewerLiveActivity.class.getName());
      super.onRestart();
      NBSAppInstrumentation.activityRestartEndIns();
   }

   @Override
   public void onResume() {
      NBSAppInstrumentation.activityResumeBeginIns(ViewerLiveActivity.class.getName());
      super.onResume();
      NBSAppInstrumentation.activityResumeEndIns();
   }

   @Override
   public void onStart() {
      NBSApplicationStateMonitor.getInstance().activityStarted(ViewerLiveActivity.class.getName());
      super.onStart();
      NBSAppInstrumentation.activityStartEndIns();
   }

   @Override
   public void onStop() {
      NBSApplicationStateMonitor.getInstance().activityStopped(ViewerLiveActivity.class.getName());
      super.onStop();
   }

   @Override
   protected int requestLayoutId() {
      return R.layout.viewer_live_activity;
   }

   /**
    * Expects a View visibility constant such as View.VISIBLE or View.GONE.
    */
   public void setCloseImgIsVisible(int code) {
      ivCloseRoom.setVisibility(code);
   }

   @Override
   protected void setViewData(Bundle savedInstanceState) {
      // Injection runs first so that init's bundle reads replace the injected values.
      ARouter.getInstance().inject(this);
      init();
      RelativeLayout viewPagerRoot = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.viewer_room_container, null);
      initViewPage(viewPagerRoot);
      // PagerLayoutManager gets the shared container and calls back here as pages are left and
      // shown.
      mPagerLayoutManager.setViewGroup(viewPagerRoot, new PagerLayoutManager.IreloadInterface() {
         @Override
         public void onDestroyPage(boolean is, int groupPos, View itemView) {
            //退出上个房间
            quitGroup(groupPos);
            if (viewerLiveFragment != null) {
               viewerLiveFragment.quitLastRoom();
            }
         }

         @Override
         public void onReloadPage(int groupPos, boolean is, View itemView) {
            showToastTime = 0;
            // Each page has its own player, so it and the other per-page views are looked up again
            // before any play call, and initPlayer runs before startPlay.
            lifcycleplayer = itemView.findViewById(R.id.lifcycleplayer);
            llVideoRoot = itemView.findViewById(R.id.llVideoRoot);
            lifcycleplayer.initPlayer();
            iv_cover = itemView.findViewById(R.id.iv_cover);
            old_iv_cover = iv_cover;
            viewerRoot = itemView.findViewById(R.id.viewerRoot);
            offLineCover = findViewById(R.id.offLineCover);
            flOffLineCover = findViewById(R.id.flOffLineCover);
            if (groupPos == -1000) {
               firstInterRoom();
            } else {
               // With these charge flags set, pages below index 2 show the first-charge dialog and
               // return before currentPos and switchRoom, so that page gets no stream.
               if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge && groupPos < 2) {
                  //显示购买
                  showFirstDialog();
                  return;
               }
               currentPos = groupPos;
               switchRoom(groupPos);
            }
         }

         @Override
         public int onScroll(int offsetX) {
            if (viewerLiveFragment.isLinkingMic()) {
               // The 20-pixel threshold ignores small drags, and the flag stops a second tip while
               // one is open.
               if (!isShowBreakLinkMicTip && Math.abs(offsetX) > 20) {//快速手势滑动时要有一个误操作幅度
                  showBreakLinkMicTip();
               }
               return 0;
            } else {
               return -1;
            }
         }
      });
   }

   @Override
   public void showCloseLinkMac() {

   }

   @Override
   public void startLinkMic() {

   }

   /**
    * Does nothing before the first page is bound; otherwise it stops and destroys the bound
    * player.
    */
   public void stopPlay() {
      if (lifcycleplayer != null) {
         lifcycleplayer.stopPlay(true);
         lifcycleplayer.destroy();
      }
   }

   /**
    * With no view model, only the fragment's quitLastRoom runs and the activity does not finish;
    * quitGroup decides only whether finish is called.
    */
   public void viewerCloseRoom(boolean quitGroup) {
      if (viewerLiveFragment != null) {
         viewerLiveFragment.quitLastRoom();
      }
      if (viewModel != null) {
         viewModel.getOutRoom(mLiveModel.getChatRoomId(), UserInfoManager.INSTANCE.getUserIdtoString());

         viewModel.suspendtimer(UserInfoManager.INSTANCE.getUserIdtoString());
         ImEngine.getInstance().sendQuitLive(mLiveModel.getChatRoomId(), null);
         stopPlay();
         ImEngine.getInstance().quitGroup(mLiveModel.getChatRoomId(), new QuitGroupListener() {
            @Override
            public void onQuitGroupSuccess(String roomId) {

            }

            @Override
            public void onQuitGroupError(String roomId, int code, String msg) {

            }
         });
         ImEngine.getInstance().deleteConversation(mLiveModel.getChatRoomId());
         if (quitGroup) {
            finish();
         }
      }
   }

   /**
    * Reads iv_cover and isAnchorOnLine from the outer activity, so the reactions always apply to
    * the currently bound page. The event codes are handled as the TXLiveConstants names in their
    * own log lines.
    */
   private class MainPullPlayController implements IPullPlayController {
      @Override
      public void attachPlayer(@NotNull ILivePlayer player) {

      }

      @Override
      public void onNetStatus(@NotNull Bundle bundle) {
      }

      @Override
      public void onPlayEvent(int event, @Nullable Bundle bundle) {
         switch (event) {
            case 2003:
               // Hiding the cover once playback begins reveals the video; goLivingRoom shows it
               // again for the next room.
               iv_cover.setVisibility(View.GONE);
               DebugLogs.e("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_BEGIN");
               break;
            case 2006:
               DebugLogs.e("--播放视频状态->TXLiveConstants.PLAY_EVT_PLAY_END");
               break;
            case -2301:
               DebugLogs.e("--播放视频状态->TXLiveConstants.PLAY_ERR_NET_DISCONNECT");
               // With the "livelist_for_examine" preference set, the disconnect dialog and the
               // reconnect toasts are skipped and only the log line remains.
               if (!SpUtil.of(SPConstant.Config.INSTANCE.getSpName()).getBoolean("livelist_for_examine", false)) {

                  showNetWorryDialog();
               }
               break;
            case 2103:
               DebugLogs.e("--播放视频状态->TXLiveConstants.PLAY_WARNING_RECONNECT");
               //最多提示三次
               if (!SpUtil.of(SPConstant.Config.INSTANCE.getSpName()).getBoolean("livelist_for_examine", false)) {
                  if (isAnchorOnLine){
                     // Capped at three per page because onReloadPage resets the count.
                     if (showToastTime < 3) {
                        showToastTime++ ;
                        ToastUtil.show(ViewerLiveActivity.this,"当前主播的网络状态不佳!");
                     }
                  }
               }
               break;
            case 2007:
               DebugLogs.e("--播放视频状态  MainPlayListener->TXLiveConstants.PLAY_EVT_PLAY_LOADING");
               break;
         }
      }
   }
}
