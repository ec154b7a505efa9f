/*
 * Drives the gift panel of an audio room: it builds tabbed gift pages, a horizontal receiver list
 * and a bottom send bar, and routes send actions to SendGiftVm. The other methods rely on
 * initViewData having run, since it binds every view, picks the six-tab pager adapter (room type
 * 2) or the three-tab one, and calls setGiftType. Every tab change calls setGiftType again to
 * reset the count, the quantity options and the bar's visibility. The host supplies receivers
 * through showUserInfo and initUsers, which share receivers, selectedUsers and isSpecialUser, and
 * it wires child pages through setChildFragment, setGuardFragment and setLuckFragment. Send
 * results update the cached balance in UserInfoManager and the money label and go on to the
 * OnGiftListener from setGiftListener, while an EventBus subscription held from onCreate to
 * onDestroy lets a posted GiftItemBean override the send count.
 */
package com.quararen.gift.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.fenrinor.asbroom.audiolive.AudioRoomManager;
import com.fenrinor.vmannotation.vm;
import com.hipi.vm.LifeCircleCallBack;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.base.BaseFragment;
import com.quararen.base.been.GiftItemBean;
import com.quararen.base.been.GiftMaiweiInfoBean;
import com.quararen.base.been.OpenChestGiftBean;
import com.quararen.base.been.UserInfo;
import com.quararen.base.been.balance.DiamondsBean;
import com.quararen.base.been.room.EnterRoomBean;
import com.quararen.base.commonbz.UserVm;
import com.quararen.base.config.EnvironmentConfig;
import com.quararen.base.helper.UserInfoManager;
import com.quararen.base.utils.ImgUtil;
import com.calrovel.live.activity.WebActivity;
import com.quararen.base.weigdt.DCBTextView;
import com.quararen.gift.GiftManager;
import com.quararen.gift.R;
import com.quararen.gift.SendGiftVm;
import com.quararen.gift.adapter.PartyGiftViewPagerAdapter;
import com.quararen.gift.adapter.RadioGiftViewPagerAdapter;
import com.quararen.gift.adapter.UserListAdapter;
import com.quararen.gift.listener.OnGifiNumSeletedListener;
import com.quararen.gift.listener.OnGiftListener;
import com.quararen.gift.listener.OnSendGiftListener;
import com.quararen.gift.view.GiftNumSelectPopWindow;
import com.quararen.gift.view.GiftTabLayout;
import com.quararen.gift.view.LuckGiftSendButton;
import com.quararen.ut.ScreenUtil;
import com.galmeto.base.ConsConfig;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.dialog.GoddessRecordWebDialog;
import com.galmeto.base.dialog.TouristBindingDialog;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.TSLinearLayout;
import com.galmeto.base.widget.addiction.PreventAddictionView;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 用来关联下面ViewPager、布局逻辑
 */
@NBSInstrumented
public class GiftFragment extends BaseFragment implements View.OnClickListener, LuckGiftSendButton.DoubleClickListener {
    public static final int NO_SELECTION = -1;
    private int screenWidth;

    private RecyclerView userRecycler;

    private TextView allSelectedText;

    private TextView moneyText;
    private TextView shellText;
    private TextView sumText;
    private ImageView sendView;
    private ViewPager viewPager;
    private GiftTabLayout tabLayout;
    private LinearLayout micLayout;
    private LinearLayout bgLayout;

    private LinearLayout userInfoLayout;
    private ImageView faceView;
    private TextView nickNameText;

    private ConstraintLayout contentLayout;
    private LinearLayout sendLayout;
    private ImageView explainView;
    private ImageView chestExplainView;

    private UserListAdapter userListAdapter;

    private BaseChildFragment childFragment;
    private GuardGiftFragment guardGiftFragment;
    private LuckGiftFragment luckGiftFragment;

    /**
     * Tab counts matching the six titles built for room type 2 and the three built for other rooms
     * in initViewData.
     */
    public static final int RADIO_TAB_COUNT = 6;
    public static final int PARTY_TAB_COUNT = 3;

    //礼物送出数量
    private int giftCount;
    //礼物送出类型
    private int giftType;
    /**
     * Users the next send goes to: sendGift passes this list, and the user adapter displays it
     * after initUsers. initUsers rebuilds it and showUserInfo replaces it with a single user.
     */
    private List<UserInfo> receivers = new ArrayList<>();
    /**
     * Quantity choices offered by the count popup; setGiftType clears and refills it for each tab,
     * and the entry 全部 becomes a count of -1 in onClick.
     */
    private List<String> numOptions = new ArrayList<>();
    //之前选中的用户
    private List<UserInfo> selectedUsers = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private LuckGiftSendButton luckSendButton;
    private TextView luckRankText;
    private TextView rewardHistoryText;
    private LinearLayout luckOperateLayout;
    private TextView packTotalText;
    private TextView djMoneyText;
    /**
     * True when showUserInfo received a user of type 9. While the single-user header is visible,
     * this makes initUsers put the previously selected user first in receivers, and addUserToList
     * clears it once that user shows up again in the mic list.
     */
    private boolean isSpecialUser = false;

    /**
     * In setGiftType, 0 shows the diamond balance label and any other value shows djMoneyText
     * instead.
     */
    private int pageMode;
    private EnterRoomBean.KissBean kissBean;

    private int goddessId;

    private RelativeLayout goddessKissLayout;
    private LottieAnimationView goddessKissAnim;
    private LottieAnimationView cardProtectAnim;
    private long lastUpdateTime;
    private long lastClickTime;
    private TSLinearLayout tsLayout;

    /**
     * Gift-type codes: setGiftType keys the bar layout on them and sendGift hands the current one
     * to SendGiftVm. The pager listener maps radio tabs 0–5 to Begin, Normal, Guard, Lucky, ALL,
     * Gift and party tabs 0–2 to Normal, Lucky, Gift.
     */
    private static final int RadioBegin = 1;
    private static final int RadioNormal = 11;
    private static final int RadioGuard = 3;
    private static final int RadioGift = 4;
    private static final int RadioLucky = 12;
    private static final int RadioALL = 7;


    @vm
    UserVm userVm;
    @vm
    SendGiftVm sendGiftVm;
    private GoddessRecordWebDialog goddessRecordDialog;
    private TouristBindingDialog touristDialog;
    /**
     * Re-enables the send button 5 s after a send click made while lastTabType is 12 (RadioLucky);
     * its onTick does nothing.
     */
    private CountDownTimer sendCooldownTimer;
    private CountDownTimer tipCountDown;

    private TextView diamondsText;
    private TextView coinText;

    /**
     * Tab type last chosen in a party room. The pager listener updates it only on that path, the
     * send click reads it for the cooldown, and initUsers reads it to decide whether to show the
     * mic row. It starts as RadioNormal to match party tab 0.
     */
    private int lastTabType = RadioNormal;
    @Override
    public int getLayoutId() {
        return R.layout.gift_layout_gift_all;
    }

    @Override
    public void initViewData() {
        screenWidth = ScreenUtil.getScreenWidth();
        sumText = getView().findViewById(R.id.tv_sum);
        luckOperateLayout = getView().findViewById(R.id.ll_luck_gift_oprate);
        djMoneyText = getView().findViewById(R.id.tv_dj_money);
        luckRankText = getView().findViewById(R.id.tv_luck_rank);

        tabLayout = getView().findViewById(R.id.title_git_type);
        userRecycler = getView().findViewById(R.id.rv_user);
        viewPager = getView().findViewById(R.id.vp_fragment);
        //显示金额
        moneyText = getView().findViewById(R.id.tv_money);
        //显示贝壳
        shellText = getView().findViewById(R.id.tv_shell);

        sendView = getView().findViewById(R.id.tv_send);
        allSelectedText = getView().findViewById(R.id.iv_all_selected);
        micLayout = getView().findViewById(R.id.ll_mic);
        userInfoLayout = getView().findViewById(R.id.ll_user_info);
        faceView = getView().findViewById(R.id.iv_face);
        nickNameText = getView().findViewById(R.id.tv_nick_name);
        bgLayout = getView().findViewById(R.id.ll_content);
        luckSendButton = getView().findViewById(R.id.bt_luck_send);
        rewardHistoryText = getView().findViewById(R.id.tv_reward_history);
        packTotalText = getView().findViewById(R.id.tv_pack_total);
        explainView = getView().findViewById(R.id.tv_explain);


        contentLayout = getView().findViewById(R.id.fl_content);
        sendLayout = getView().findViewById(R.id.ll_send);
        chestExplainView = getView().findViewById(R.id.iv_chest_explain);

        diamondsText = getView().findViewById(R.id.tv_diamonds);
        coinText = getView().findViewById(R.id.tv_coin);

        //goddess kiss
        goddessKissLayout = getView().findViewById(R.id.rlGoddessKiss);
        goddessKissAnim = getView().findViewById(R.id.goddessKissLottie);
        cardProtectAnim = getView().findViewById(R.id.goddessCardProtectLottie);

        tsLayout = getView().findViewById(R.id.tsLinearLayout);

        getView().findViewById(R.id.iv_open_noble).setOnClickListener(this);
        explainView.setOnClickListener(this);
        luckRankText.setOnClickListener(this);
        rewardHistoryText.setOnClickListener(this);


        allSelectedText.setOnClickListener(this);
        moneyText.setOnClickListener(this);
        shellText.setOnClickListener(this);
        sendView.setOnClickListener(this);
        sumText.setOnClickListener(this);
        chestExplainView.setOnClickListener(this);

        diamondsText.setOnClickListener(this);
        coinText.setOnClickListener(this);

        goddessKissLayout.setOnClickListener(this);


        userListAdapter = new UserListAdapter(getContext());
        // Copies the adapter's selection into selectedUsers so initUsers can restore it after a
        // rebuild, and keeps the select-all toggle in step with the adapter.
        userListAdapter.setOnSeletedChangeListener(new UserListAdapter.OnSeletedChangeListener() {
            @Override
            public void onSeletedChange(List<UserInfo> users) {
                selectedUsers.clear();
                selectedUsers.addAll(users);
                if (userListAdapter.isAllSelected()) {
                    allSelectedText.setSelected(true);
                } else {
                    allSelectedText.setSelected(false);
                }
            }
        });
        userRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        userRecycler.setAdapter(userListAdapter);
        tabTitles.clear();
        // Room type 2 gets six tabs and the radio adapter; any other type gets three and the party
        // adapter. The title order has to match the adapter pages because onPageSelected maps
        // positions to gift types by index.
        if (AudioRoomManager.INSTANCE.getRoomSession().getRoomType() == 2) {
            tabTitles.add("幸运");
            tabTitles.add("普通");
            tabTitles.add("守护");
            tabTitles.add("宝箱");
            tabTitles.add("贵族");
            tabTitles.add("背包");
            viewPager.setAdapter(new RadioGiftViewPagerAdapter(getChildFragmentManager()));
        } else {
            tabTitles.add("普通");
            tabTitles.add("宝箱");
            tabTitles.add("背包");
            viewPager.setAdapter(new PartyGiftViewPagerAdapter(getChildFragmentManager()));

        }
        tabLayout.setupWithViewPager(viewPager, tabTitles);
        // The offscreen limit equals the tab count (6 or 3), so every page stays alive and
        // switching tabs never recreates the child fragments.
        viewPager.setOffscreenPageLimit(tabTitles.size());
        viewPager.setCurrentItem(0);

        // The page listener is added only after this call, so the starting type for tab 0 is
        // applied directly here.
        setGiftType(AudioRoomManager.INSTANCE.getRoomSession().getRoomType() == 2 ? RadioBegin : RadioNormal);
        chestExplainView.setVisibility(View.GONE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);

                // Radio path: positions only change the gift type. The mic row and the chest help
                // icon keep their state, and lastTabType is left unchanged.
                if (AudioRoomManager.INSTANCE.getRoomSession().getRoomType() == 2) {
                    if (position == 0) {
                        setGiftType(RadioBegin);
                    }
                    if (position == 1) {
                        setGiftType(RadioNormal);
                    }

                    if (position == 2) {
                        setGiftType(RadioGuard);

                    }
                    if (position == 3) {
                        setGiftType(RadioLucky);

                    }
                    if (position == 4) {
                        setGiftType(RadioALL);

                    }
                    if (position == 5) {
                        setGiftType(RadioGift);

                    }
                }
                else {
                    // Party path: the chest tab (1) hides the mic row and shows the chest help
                    // icon, and the other tabs reverse that. lastTabType records the choice for
                    // initUsers and the send cooldown.
                    if (position == 0) {
                        micLayout.setVisibility(View.VISIBLE);
                        chestExplainView.setVisibility(View.GONE);
                        setGiftType(RadioNormal);
                        lastTabType = RadioNormal;

                    }
                    if (position == 1) {
                        micLayout.setVisibility(View.GONE);
                        chestExplainView.setVisibility(View.VISIBLE);
                        setGiftType(RadioLucky);
                        lastTabType = RadioLucky;

                    }

                    if (position == 2) {
                        micLayout.setVisibility(View.VISIBLE);
                        chestExplainView.setVisibility(View.GONE);
                        setGiftType(RadioGift);
                        lastTabType = RadioGift;
                    }

                }
                NBSActionInstrumentation.onPageSelectedExit();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Fetches the balances, with the callback wrapped in this fragment's Lifecycle. Money
        // arrives as a decimal string that is parsed as a double and truncated to a long for the
        // cached balance, so "1234.9" becomes 1234. The labels show the formatted strings with a >
        // suffix.
        sendGiftVm.requestMaiweiInfo(new LifeCircleCallBack<>(getLifecycle(), new Function1<GiftMaiweiInfoBean, Unit>() {
            @Override
            public Unit invoke(GiftMaiweiInfoBean giftMaiweiInfoBea) {
                UserInfoManager.instance.getAccountInfo().setAccountBalance(new Double(Double.parseDouble(giftMaiweiInfoBea.getMoney())).longValue());

                moneyText.setText(Utility.numformat(giftMaiweiInfoBea.getMoney()) + ">");
                shellText.setText(Utility.numformat(giftMaiweiInfoBea.getShell()) + ">");
                return null;
            }
        }));

        sendCooldownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                sendView.setEnabled(true);
            }
        };

        tipCountDown = new CountDownTimer(4000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                sendView.setEnabled(true);
            }
        };


    }


    /**
     * Resets the bottom bar for a tab: the count goes back to 1, the quantity options are rebuilt,
     * the chest controls are hidden and the background is cleared. Then the branch for the given
     * type reapplies its own settings. The balance label is refreshed from the cached account
     * balance, and a type outside the six codes leaves the options empty.
     */
    private void setGiftType(int type) {
        giftType = type;
        moneyText.setSelected(false);


        moneyText.setText(Utility.numformat(String.valueOf(UserInfoManager.instance.getAccountInfo().getAccountBalance())));
        giftCount = 1;
        sumText.setText("1");
        numOptions.clear();
        luckOperateLayout.setVisibility(View.GONE);
        sendLayout.setBackgroundResource(0);
        // The page mode decides which balance label is visible for every tab.
        if (pageMode == 0) {
            djMoneyText.setVisibility(View.GONE);
            moneyText.setVisibility(View.VISIBLE);
        } else {
            djMoneyText.setVisibility(View.VISIBLE);
            moneyText.setVisibility(View.INVISIBLE);
        }

        //幸运
        if (type == RadioBegin) {
            // The lucky tab hides the count picker and the select-all toggle; sends from it go
            // through the combo button that sendGift starts.
            sumText.setVisibility(View.GONE);
            numOptions.addAll(Arrays.asList("1", "10", "38", "66", "99", "188", "520", "1314"));
            packTotalText.setVisibility(View.GONE);
            explainView.setVisibility(View.GONE);
            sendView.setVisibility(View.VISIBLE);
            allSelectedText.setVisibility(View.GONE);
        }

        //贵族
        if (type == RadioALL) {
            sendLayout.setBackgroundResource(R.drawable.gift_bg_home_bottom);
            explainView.setVisibility(View.GONE);
            moneyText.setSelected(true);
            luckSendButton.setVisibility(View.GONE);
            numOptions.addAll(Arrays.asList("1", "10", "38", "66", "99", "188", "520", "1314"));
            packTotalText.setVisibility(View.GONE);
            sendView.setVisibility(View.VISIBLE);
            allSelectedText.setVisibility(View.VISIBLE);

        }

        //守护
        if (type == RadioGuard) {

            sendLayout.setBackgroundResource(R.drawable.gift_bg_home_bottom);
            explainView.setVisibility(View.GONE);
            moneyText.setSelected(true);
            luckSendButton.setVisibility(View.GONE);
            numOptions.addAll(Arrays.asList("1", "10", "38", "66", "99", "188", "520", "1314"));
            packTotalText.setVisibility(View.GONE);
            sendView.setVisibility(View.VISIBLE);
            allSelectedText.setVisibility(View.VISIBLE);

        }

        //普通
        if (type == RadioNormal) {
            sendLayout.setBackgroundResource(R.drawable.gift_bg_home_bottom);
            explainView.setVisibility(View.GONE);
            moneyText.setSelected(true);
            luckSendButton.setVisibility(View.GONE);
            numOptions.addAll(Arrays.asList("1", "10", "38", "66", "99", "188", "520", "1314"));
            packTotalText.setVisibility(View.GONE);
            sendView.setVisibility(View.VISIBLE);
            allSelectedText.setVisibility(View.VISIBLE);

        }

        //背包
        if (type == RadioGift) {
            sendLayout.setBackgroundResource(R.drawable.gift_bg_home_bottom);
            explainView.setVisibility(View.GONE);
            moneyText.setSelected(true);
            luckSendButton.setVisibility(View.GONE);
            // The pack tab swaps 38 for 全部, which the count popup turns into giftCount -1 before
            // it reaches SendGiftVm.
            numOptions.addAll(Arrays.asList("1", "10", "66", "99", "188", "520", "1314", "全部"));
            packTotalText.setVisibility(View.GONE);
            sendView.setVisibility(View.VISIBLE);
            allSelectedText.setVisibility(View.VISIBLE);
        }

        //宝箱
        if (type == RadioLucky) {
            moneyText.setSelected(true);
            luckSendButton.setVisibility(View.GONE);
            // The chest tab offers only 1, 10 and 100 and keeps the bar background that was
            // cleared above.
            numOptions.addAll(Arrays.asList("1", "10", "100"));
            packTotalText.setVisibility(View.GONE);
            sendView.setVisibility(View.VISIBLE);
            allSelectedText.setVisibility(View.VISIBLE);

        }


    }

    //double click gift
    @Override
    public void onDoubleClick(FrameLayout flLoveHeart) {
        // Each double click on the combo button sends again with the current type and count.
        sendGift(giftType);
    }

    @Override
    public void onComboFinish(FrameLayout flLoveHeart) {
        // Restores the regular send button that sendGift hid when the combo started.
        sendView.setVisibility(View.VISIBLE);
    }


    //发送礼物
    private void sendGift(int giftType) {
        // For RadioBegin, the combo button starts and the send button hides before the tourist
        // check, so they switch even when the send is then blocked.
        if (giftType == RadioBegin) {
            luckSendButton.start(this);
            sendView.setVisibility(View.INVISIBLE);
        }

        // Tourist accounts (flag 1) get the binding dialog instead, and nothing is sent.
        if (ConsConfig.INSTANCE.isTourist() == 1) {
            showBindingDialog();
          return;
        }

        // Sends giftCount gifts of the current type to receivers. Each callback handles one
        // outcome and pushes its result into UserInfoManager, the labels, the child pages or
        // giftListener.
        sendGiftVm.sendGift(giftType, giftCount, receivers, new OnSendGiftListener() {
            @Override
            public void onPackGiftSent(int num, GiftItemBean giftItemBean, DiamondsBean diamondsBean) {
                // Lowers the cached pack value by price times count, e.g. 500 − 20 × 3 = 440, and
                // has the child page drop the same count. childFragment has to be set through
                // setChildFragment before a pack send.
                Long total = UserInfoManager.instance.getAccountInfo().getPackTotal() - giftItemBean.getPrice() * num;
                UserInfoManager.instance.getAccountInfo().setPackTotal(total);
                packTotalText.setText(String.format("背包礼物总价值：%s钻", total));
                childFragment.decreaseGiftCount(giftItemBean.getId(), num, giftItemBean.getPrice());
            }

            // A chest result replaces the cached balance and the label with the returned balance,
            // plays the gift animation through GiftManager and forwards the result to the host.
            @Override
            public void onChestOpened(OpenChestGiftBean openChestGiftBean, GiftItemBean giftItemBean) {
                //更新余额
                UserInfoManager.instance.getAccountInfo().setAccountBalance(openChestGiftBean.getBalance());
                moneyText.setText(Utility.numformat(String.valueOf(openChestGiftBean.getBalance())));
                //播放mp4全局礼物
                GiftManager.getInstance().playMp4Gift(giftItemBean);
                // giftListener is called without a null check here and in onComplete and
                // onSendSuccess, so the host sets it before any send.
                giftListener.onOpenChest(openChestGiftBean);
            }

            @Override
            public void onComplete() {
                giftListener.onSendComplete();
            }

            @Override
            public void onBalanceRefresh(DiamondsBean diamondsBean) {
                // Balance strings have to be whole numbers for Long.parseLong; an empty string
                // skips the update.
                if (!TextUtils.isEmpty(diamondsBean.getBalance())) {
                    UserInfoManager.instance.getAccountInfo().setAccountBalance(Long.parseLong(diamondsBean.getBalance()));
                    moneyText.setText(Utility.numformat(diamondsBean.getBalance()));
                }

            }

            @Override
            public void onBalanceChanged(DiamondsBean diamondsBean) {
                if (!TextUtils.isEmpty(diamondsBean.getBalance())) {
                    UserInfoManager.instance.getAccountInfo().setAccountBalance(Long.parseLong(diamondsBean.getBalance()));
                    Log.d("66666666      ", diamondsBean.getBalance());
                    moneyText.setText(Utility.numformat(diamondsBean.getBalance()));

                }
            }

            @Override
            public void onSendSuccess(DiamondsBean diamondsBean, GiftItemBean giftItemBean, int num, String giftName, String preUrl, UserInfoModel userInfoModel) {

                // The host is told of a success only when a balance came back; an empty balance
                // skips the forward as well.
                if (!TextUtils.isEmpty(diamondsBean.getBalance())) {
                    UserInfoManager.instance.getAccountInfo().setAccountBalance(Long.parseLong(diamondsBean.getBalance()));
                    Log.d("66666666      ", diamondsBean.getBalance());
                    moneyText.setText(Utility.numformat(diamondsBean.getBalance()));
                    giftListener.onSendGiftSuccess(diamondsBean, giftItemBean, num, giftName, preUrl, userInfoModel);

                }
            }


            @Override
            public void onGuardGiftSent(int num, DiamondsBean diamondsBean) {
                // The guard page is optional; when it is set, it refreshes its empty state after a
                // guard send.
                if (guardGiftFragment != null) {
                    guardGiftFragment.updateEmptyView();
                }
            }
        });
    }

    /**
     * Shows a bold orange "+num" that rises from 280 dp to 230 dp while fading from 1 to 0 over
     * 900 ms. When the animation ends it removes itself from contentLayout, so repeated calls
     * leave no views behind.
     */
    private void showFloatingNumber(int num) {

        DCBTextView changeName = new DCBTextView(getContext());
        String value = "   +" + num;
        changeName.setText(value);
        changeName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        changeName.setTextColor(Color.parseColor("#FFB700"));
        float defaultSize = 20f;
        changeName.setTextSize(defaultSize);
        contentLayout.addView(changeName);
        PropertyValuesHolder transAX = PropertyValuesHolder.ofFloat("y", DensityUtil.dp2px(280f), DensityUtil.dp2px(230f));
        PropertyValuesHolder transAY = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        ObjectAnimator object = ObjectAnimator.ofPropertyValuesHolder(changeName, transAX, transAY);
        object.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                changeName.setText("");
                contentLayout.removeView(changeName);
            }
        });
        object.setDuration(900).start();
    }

    private OnGiftListener giftListener;

    /**
     * Host callback for clicks and send results. The onClick branches check it for null; the send
     * callbacks do not.
     */
    public void setGiftListener(OnGiftListener giftListener) {
        this.giftListener = giftListener;
    }

    @Override
    public void observeLiveData() {

    }

    /**
     * Rebuilds receivers from the target user and the mic list while keeping earlier selections.
     * The order is: the seeded special user if any, then user unless it is the current account,
     * then each mic user that is not the current account and has a positive id. selectedUsers is
     * then pruned to users still present, and the adapter gets the new list.
     */
    public void initUsers(UserInfo user, List<UserInfo> users, EnterRoomBean.KissBean kiss) {
        receivers.clear();
        this.kissBean = kiss;
        //用户重复容错
        if (userInfoLayout.getVisibility() == View.VISIBLE && isSpecialUser) {
            // In single-user mode with a type 9 target, the earlier selected user goes first so
            // that addUserToList can detect the repeat.
            if (selectedUsers.size() != 0) {
                receivers.add(selectedUsers.get(0));
            }
        }
        if (user.getUser_id() != UserInfoManager.instance.getUserInfo().getUser_id()) {
            receivers.add(user);
        }
        for (UserInfo i : users) {
            if (i.getUser_id() != UserInfoManager.instance.getUserInfo().getUser_id() && i.getUser_id() > 0) {
                // Restores the selected flag on mic users that were chosen before the rebuild.
                for (UserInfo selectedUser : selectedUsers) {
                    if (i.getUser_id() == selectedUser.getUser_id()) {
                        i.setSelected(true);
                    }
                }
                addUserToList(receivers, i);
            }
        }
        // Drops selections for users no longer in receivers, e.g. selected [A, B] with receivers
        // [B, C] leaves [B].
        retainUsers(selectedUsers, receivers);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bgLayout.setBackground(getContext().getDrawable(R.drawable.bg_gift_bg_pic));
        }

        // List mode only: the mic row comes back unless the last party tab was the chest tab.
        if (userInfoLayout.getVisibility() != View.VISIBLE) {


            // 宝箱界面不显示麦位
            if (lastTabType != RadioLucky) {
                micLayout.setVisibility(View.VISIBLE);
            }
            userInfoLayout.setVisibility(View.GONE);

        }

        userListAdapter.setData(receivers);
    }

    /**
     * Keeps the entries of inboxUsers whose id appears in usersWheat, in usersWheat's order. A
     * user matched more than once is added once per match.
     */
    private void retainUsers(List<UserInfo> inboxUsers, List<UserInfo> usersWheat) {

        List<UserInfo> tempList = new ArrayList<>();

        for (UserInfo user2 : usersWheat) {
            for (UserInfo user1 : inboxUsers) {
                if (user2.getUser_id() == user1.getUser_id()) {
                    tempList.add(user1);
                }
            }
        }
        inboxUsers.clear();
        inboxUsers.addAll(tempList);
    }

    /**
     * In special single-user mode, a user already in the list clears isSpecialUser and removes
     * index 0 before being appended again, e.g. [X, Y] plus X becomes [Y, X]. Index 0 holds the
     * seeded entry when initUsers added one. Otherwise the user is simply appended, duplicates
     * included.
     */
    private void addUserToList(List<UserInfo> userList, UserInfo user2) {
        if (userInfoLayout.getVisibility() == View.VISIBLE && isSpecialUser) {
            for (UserInfo user : userList) {
                if (user.getUser_id() == user2.getUser_id()) {
                    isSpecialUser = false;
                    userList.remove(0);
                    break;
                }
            }

            userList.add(user2);
        } else {
            userList.add(user2);
        }
    }

    /**
     * Creates the fragment with an empty argument bundle; setup comes through the setters and
     * initUsers or showUserInfo instead of arguments.
     */
    public static GiftFragment newInstance() {
        GiftFragment fragment = new GiftFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Switches to single-user mode: shows the avatar and nickname header, hides the mic row and
     * makes a selected copy of user the only receiver. The copy is also appended to selectedUsers
     * without clearing it first; initUsers later prunes entries that are not in receivers.
     */
    public void showUserInfo(UserInfo user) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bgLayout.setBackground(getContext().getDrawable(R.drawable.bg_gift_bg_pic));
        }
        // Type 9 turns on the special handling that initUsers and addUserToList apply.
        isSpecialUser = user.getType() == 9;
        ImgUtil.INSTANCE.loadWithAvatarPlaceholder(this.getContext(), user.getAvatar(), faceView);
        nickNameText.setText(user.getNickname());
        userInfoLayout.setVisibility(View.VISIBLE);
        micLayout.setVisibility(View.GONE);

        UserInfo userInfo = new UserInfo();
        userInfo.setSelected(true);
        userInfo.setNickname(user.getNickname());
        userInfo.setUser_id(user.getUser_id());
        userInfo.setAvatar(user.getAvatar());
        userInfo.setMystery(user.getMystery());
        userInfo.setType(user.getType());
        receivers.clear();
        receivers.add(userInfo);
        selectedUsers.add(userInfo);
    }

    public void setChildFragment(BaseChildFragment childFragment) {
        this.childFragment = childFragment;
    }

    public void setGuardFragment(GuardGiftFragment guardGiftFragment) {
        this.guardGiftFragment = guardGiftFragment;
    }

    /**
     * Picking a gift on the luck page stops any running combo, hides the combo button and brings
     * back the normal send button.
     */
    public void setLuckFragment(LuckGiftFragment luckGiftFragment) {
        this.luckGiftFragment = luckGiftFragment;
        luckGiftFragment.setSelectedChangeListener(new BaseChildFragment.OnGiftSelectedChange() {
            @Override
            public void onGiftSelected() {
                luckSendButton.stop();
                luckSendButton.setVisibility(View.GONE);
                sendView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * total has to be a decimal integer string, because Long.valueOf throws NumberFormatException
     * otherwise. The cached value is the base that onPackGiftSent subtracts from.
     */
    public void setPackTotal(String total) {
        UserInfoManager.instance.getAccountInfo().setPackTotal(Long.valueOf(total));
        packTotalText.setText(String.format("背包礼物总价值：%s钻", total));
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.tv_sum) {
            // The popup lists numOptions for the current tab. A pick updates the label and
            // giftCount, with 全部 meaning -1; every other entry has to be an integer for parseInt.
            GiftNumSelectPopWindow giftNumSelectPopWindow = new GiftNumSelectPopWindow(this.getContext(), numOptions, new OnGifiNumSeletedListener() {
                @Override
                public void onItemClick(String item) {
                    sumText.setText(item);
                    if (item.equals("全部")) {
                        giftCount = -1;
                    } else {
                        giftCount = Integer.parseInt(item);
                    }
                }
            });
            giftNumSelectPopWindow.show(sumText);
        }

        if (id == R.id.tv_luck_rank) {
            if (giftListener != null) {
                giftListener.onLuckRankClick();
            }
        }

        if (id == R.id.tv_send) {
            // 12 is RadioLucky: on the party chest tab the button is disabled and the 5 s timer
            // re-enables it. This happens before the addiction check runs.
            if(lastTabType==12) {
                sendView.setEnabled(false);
                //设置倒计时
                sendCooldownTimer.start();
            }
            // The send happens only when the addiction check reports true; null or false drops it,
            // even though the cooldown above has already started.
            PreventAddictionView.Companion.checkAddiction(com.galmeto.base.helper.UserInfoManager.INSTANCE.getUserIdtoString(), new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean aBoolean) {
                    if (null != aBoolean && aBoolean) {
                        sendGift(giftType);
                    }
                    return null;
                }
            });
        }

        // Toggles between selecting and clearing every receiver in the adapter, and sets the
        // toggle's own state directly.
        if (id == R.id.iv_all_selected) {
            if (allSelectedText.isSelected()) {
                userListAdapter.unselectAll();
                allSelectedText.setSelected(false);
            } else {
                userListAdapter.selectAll();
                allSelectedText.setSelected(true);
            }

        }

        // Both the money and the coin labels open recharge, and both the shell and the diamonds
        // labels go to the shell handler.
        if (id == R.id.tv_money) {
            if (giftListener != null) {
                giftListener.onRechargeClick();
            }
        }

        if (id == R.id.tv_coin) {
            if (giftListener != null) {
                giftListener.onRechargeClick();
            }
        }

        if (id == R.id.tv_shell) {
            if (giftListener != null) {
                giftListener.onShellClick();
            }
        }

        if (id == R.id.tv_diamonds) {
            if (giftListener != null) {
                giftListener.onShellClick();
            }
        }


        if (id == R.id.tv_reward_history) {
            if (giftListener != null) {
                giftListener.onRewardHistoryClick();
            }
        }

        // Builds the chest rules page from the configured main host plus a fixed path and opens it
        // in WebActivity.
        if (id == R.id.tv_explain) {
            String url_main = EnvironmentConfig.getInstance().getUrlConfig().getNew_main();
            String url = url_main + "/html/activity/box_rule";
            WebActivity.start(getContext(), url, "宝箱规则");
        }


        if (id == R.id.iv_open_noble) {
            if (giftListener != null) {
                giftListener.onOpenNobleClick();
            }
        }

        if (id == R.id.iv_chest_explain) {
            if (giftListener != null) {
                giftListener.onChestExplainClick();
            }

        }

        // 女神吻
        if (id == R.id.rlGoddessKiss) {

            // 创建 GoddessRecordWebDialog 的实例
            if (goddessRecordDialog == null) {
                goddessRecordDialog = new GoddessRecordWebDialog();
            }

            // 检查 dialog 是否已经被添加到 FragmentManager 中
            if (!goddessRecordDialog.isAdded()) {
                // One dialog instance is reused, and isAdded stops a second show while it is up.
                // Nothing is shown without an attached activity, and the goddess id is passed as a
                // query parameter.
                if(getActivity() != null) {
                    WebTransportModel webModel = new WebTransportModel();
                    webModel.url = WebUrlConfig.INSTANCE.getKissRecord() + "?goddess=" + goddessId;
                    goddessRecordDialog.setWebModel(webModel);
                    goddessRecordDialog.show(getActivity().getSupportFragmentManager(), "goddessRecordWebDialog");
                }

            }


        }
        NBSActionInstrumentation.onClickEventExit();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life so onEvent can adjust the count; the unregister
        // in onDestroy stops delivery to a destroyed fragment.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * Runs on the main thread for each posted GiftItemBean. An empty multi_num resets the count to
     * 1; otherwise the value, which has to be an integer string, becomes the count. sumText is not
     * updated here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GiftItemBean vGiftItem) {
        if (TextUtils.isEmpty(vGiftItem.getMulti_num())) {
            giftCount = 1;
        } else {
            giftCount = Integer.valueOf(vGiftItem.getMulti_num());
        }
    }


    /**
     * Creates one binding dialog lazily and shows it under the child fragment manager only when it
     * is not already added, so repeated blocked sends don't stack dialogs.
     */
    public void showBindingDialog() {
        if (touristDialog == null) {
            touristDialog = TouristBindingDialog.newInstance();
        }
        if (!touristDialog.isAdded()) {
            touristDialog.show(getChildFragmentManager(), "touristBindingDialog");
        }
    }
}
