/*
 * Runs a live room's slide-up gift panel: a pager of four gift pages with a tab strip, coin and
 * diamond balances, and a send button with a five-second combo window. Balances come from
 * LiveRoomViewModel LiveData, and the selected gift comes from the activity-scoped GiftViewModel,
 * which sets giftModel and selceteNum through onGiftSelected. A send runs sendGiftSelcect, then
 * getRoot, then getBuygrab, which restarts the combo timer and asks the OnSendGiftListern to send.
 * The host reports the server reply through getBuygrabForResult, which adds up the combo count.
 * setData must supply the LiveModel and RoomInfoModel first, because credit, goToBuyVip and
 * getBuygrab read the host uid from it, and dismiss only hides the panel until setGiftViewVisible
 * shows it again.
 */
package com.calrovel.live.room.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.quararen.ut.SpUtil;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.adapter.MyFragmentPagerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.room.fragment.GiftViewFragment;
import com.calrovel.live.room.fragment.PackViewFragment;
import com.calrovel.live.room.view.DoubleHitView;
import com.calrovel.live.room.view.GiftMagicIndicator;
import com.calrovel.live.room.view.GiftViewPager;
import com.calrovel.live.room.viewmodel.GiftViewModel;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.utils.Utility;
import com.calrovel.live.view.CircleProgressBarView;
import com.calrovel.live.view.ScaleTransitionPagerTitleView;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.GiftPackModel;
import com.galmeto.base.bean.MyCapitalModel;
import com.galmeto.base.bean.MyCoinNum;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.dialog.CommDialog;
import com.galmeto.base.dialog.GoddessRecordWebDialog;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.widget.TSLinearLayout;
import com.galmeto.base.widget.addiction.PreventAddictionView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class GiftFragmentDialog extends BaseFragment<LiveRoomViewModel> implements View.OnClickListener, DoubleHitView.OnDoubleHitListener {
    private Animation animation;
    private MyFragmentPagerAdapter fragmentPagerAdapter;
    private RelativeLayout giftView;
    private RelativeLayout giftRootView;
    private TextView btnRecharge;
    private TextView btnExchangeDiamond;
    private TextView ivGifviewCredit;
    private TextView strCoins;
    private TextView tvDiamondNum;
    private TextView btnSendGift;
    private View halfEmptyView;
    private View emptyBottomView;
    private TextView tvGiftCons;
    private ImageView ivComboNum;
    private TextView tvGiftName;
    private RelativeLayout rlGoddessKiss;
    /**
     * Goddess type of the last selected gift whose type was non-zero; it becomes the goddess query
     * value of the kiss record page URL.
     */
    private int goddessType;
    private Random random = new Random();

    /**
     * Animation track passed to makeGiftAnimationModel; starts at 1 and is re-rolled to 0 or 1
     * only when a new combo begins.
     */
    private int selectTrack = 1;
    /**
     * Whether the last send targeted the room host; getBuygrab computes it and getBuygrabForResult
     * passes it on to afterSendGift.
     */
    private boolean isLiver = true;

    private OnSendGiftListern mOnSendGiftListern;
    /**
     * Current selection pushed by GiftViewModel; dismiss clears it only when it is a backpack prop
     * (is_prop == 1).
     */
    private GiftModel giftModel;
    private LiveModel mLiveModel;
    /**
     * Id passed as the gift target to every sendGiftSelcect call, where it is checked against the
     * user's own id and against the host uid.
     */
    private String mSenderId;
    private String mGiftSenderName;
    private RoomInfoModel mRoomInfoModel;
    private RoomInfoModel.KissBean mKissBean;
    /**
     * Quantity string taken from the gift's multi_num; it is parsed as an int for the price and
     * the combo count, and it names the quantity badge asset.
     */
    private String selceteNum;

    private LottieAnimationView goddessCardProtectLottie;
    /**
     * Status stored by setStatus; a value of 1 selects the protected animation in
     * setGoddessProtectVisible, and any other value selects the other one.
     */
    private int is_buyCards;

    private GiftViewFragment mLucklistFragment;
    private GiftViewFragment mLuxuriousFragment;
    private GiftViewFragment mSpecialFragment;
    private PackViewFragment mPackBackFragment;
    private TSLinearLayout tsLinearLayout;
    private LottieAnimationView goddessKissLottie;
    /**
     * Tab order must match the order of giftViewFragments in initView, because a tab index is used
     * directly as the pager index.
     */
    private String[] pagesTittle = {"幸运", "奢华", "PK专属", "背包"};
    private GiftMagicIndicator tabPages;
    private TextView tvDiamonds;
    private ImageView ivMysterious;
    private TextView tvMysterious;

    /**
     * Page to open, set by setData and applied in initView and setGiftViewVisible.
     */
    private int indexPage;

    private GiftViewModel giftViewModel;

    private GoddessRecordWebDialog goddessRecordWebDialog;

    /**
     * 以下连击相关变量
     */
    private volatile int giftCount = 1;
    /**
     * True while a combo window is running; onTick keeps it true, and onFinish or a prop dismiss
     * clears it.
     */
    private boolean isMultiClick;
    private CircleProgressBarView circleProgressBar;
    private RelativeLayout layoutTimeCount2;
    //赠送按钮缩放动画
    private AnimatorSet animatorSet;
    //赠送按钮缩放动画x轴
    private ObjectAnimator sendXAnimator = null;
    //赠送按钮缩放动画y轴
    private ObjectAnimator sendYAnimator = null;
    /**
     * True until the first successful result of a combo arrives; it decides whether giftCount
     * restarts from the quantity or adds to it.
     */
    private boolean isFristMulti = true;
    //双击时长
    private int TimeCount2 = 5 * 1000; //5 秒
    //当双击时，进入计时器倒计时
    private GiftTimeCount giftTimeCount = new GiftTimeCount(TimeCount2, 100);
    private DoubleHitView doubleHitView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the selected flag so the shared GiftModel is not left marked as selected after
        // this panel is gone.
        if (giftModel != null) {
            giftModel.setSelect(false);
        }
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Scoped to the activity so the gift page fragments and this panel share the same
        // selection LiveData.
        giftViewModel  = ViewModelProviders.of(getActivity()).get(GiftViewModel.class);
    }
    @Override
    public void initView(View view) {
        if (getView() != null) {
            viewpager = getView().findViewById(R.id.viewpager);
            btnRecharge = getView().findViewById(R.id.btnRecharge);
            strCoins = getView().findViewById(R.id.strCoins);
            tvDiamondNum = getView().findViewById(R.id.tvDiamondNum);
            btnSendGift = getView().findViewById(R.id.btnSendGift);
            giftView = getView().findViewById(R.id.giftView);
            giftRootView = getView().findViewById(R.id.giftRootView);
            circleProgressBar = getView().findViewById(R.id.circleProgressBar);
            tvGiftCons = getView().findViewById(R.id.tv_gift_cons);
            layoutTimeCount2 = getView().findViewById(R.id.layoutTimeCount2);
            ivComboNum = getView().findViewById(R.id.iv_combo_num);
            tvGiftName = getView().findViewById(R.id.tv_gift_name);
            ivGifviewCredit = getView().findViewById(R.id.iv_giftview_credit);
            btnExchangeDiamond = getView().findViewById(R.id.btnExchangeDiamond);
            halfEmptyView = getView().findViewById(R.id.halfEmptyView);
            emptyBottomView = getView().findViewById(R.id.emptyBottomView);
            tabPages = getView().findViewById(R.id.tab_pages);
            rlGoddessKiss = getView().findViewById(R.id.rlGoddessKiss);
            tsLinearLayout = getView().findViewById(R.id.tsLinearLayout);
            goddessKissLottie = getView().findViewById(R.id.goddessKissLottie);
            doubleHitView = getView().findViewById(R.id.doubleHitView);
            this.goddessCardProtectLottie = getView().findViewById(R.id.goddessCardProtectLottie);

            tvDiamonds = getView().findViewById(R.id.tvDiamonds);
            ivMysterious = getView().findViewById(R.id.iv_mysterious);
            tvMysterious = getView().findViewById(R.id.tv_mysterious);

            // The double-hit view calls back into doubleHit, which resends the current gift.
            doubleHitView.setOnDoubleHitListener(this);

        }


        // Builds the four pages from App's static lists, with page type strings "1" to "3" for the
        // gift pages; the order matches pagesTittle.
        mLucklistFragment = GiftViewFragment.newInstance(App.lucklist, "1");
        mLuxuriousFragment = GiftViewFragment.newInstance(App.luxuriouslist, "2");
        mSpecialFragment = GiftViewFragment.newInstance(App.pklist, "3");
        mPackBackFragment = PackViewFragment.newInstance(App.packbacklists);
        // Cleared first so running initView again does not append duplicate pages.
        giftViewFragments.clear();
        giftViewFragments.add(mLucklistFragment);
        giftViewFragments.add(mLuxuriousFragment);
        giftViewFragments.add(mSpecialFragment);
        giftViewFragments.add(mPackBackFragment);


        fragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), giftViewFragments);

        viewpager.setAdapter(fragmentPagerAdapter);
        animation = AnimationUtils.loadAnimation(getContext(), R.anim.gift_click_scale_anim);

        btnSendGift.setOnClickListener(this);
        btnRecharge.setOnClickListener(this);
        rlGoddessKiss.setOnClickListener(this);
        layoutTimeCount2.setOnClickListener(this);
        ivGifviewCredit.setOnClickListener(this);
        btnExchangeDiamond.setOnClickListener(this);
        tvDiamondNum.setOnClickListener(this);
        halfEmptyView.setOnClickListener(this);
        tvDiamonds.setOnClickListener(this);
        strCoins.setOnClickListener(this);
        ivMysterious.setOnClickListener(this);

        // Max equals the combo duration, so onTick can pass millisUntilFinished straight in as
        // progress.
        circleProgressBar.setMax(TimeCount2);
        // Shows the cached coin balance at once; the getMyCoin observer replaces it when fresh
        // data arrives.
        strCoins.setText(String.format("%s", Utility.numformat3(UserInfoManager.INSTANCE.getUserInfo().getCoin())));
        initMagicIndicator();
        //从底部入场
        giftRootView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_slid_up));
        // Opens on the page requested through setData.
        viewpager.setCurrentItem(indexPage);
        halfEmptyView.setEnabled(true);
        // Applies any status that setStatus stored before the view existed.
        setGoddessProtectVisible(is_buyCards);

        // The mysterious toggle's selected state mirrors the value persisted under
        // MysteriousSwitchState, which defaults to false.
        if (SpUtil.get("MysteriousSwitch").getBoolean("MysteriousSwitchState", false)) {
            ivMysterious.setSelected(true);
        } else {
            ivMysterious.setSelected(false);
        }
        // Vip level is stored as a string and parsed here; level 2 or higher shows the toggle. A
        // non-numeric value throws NumberFormatException.
        if (Integer.parseInt(UserInfoManager.INSTANCE.getUserInfo().getVip_level()) >= 2) {
            tvMysterious.setVisibility(View.VISIBLE);
            ivMysterious.setVisibility(View.VISIBLE);
        } else {
            tvMysterious.setVisibility(View.GONE);
            ivMysterious.setVisibility(View.GONE);
        }

    }
    private ArrayList<Fragment> giftViewFragments = new ArrayList<>();
    private GiftViewPager viewpager;

    @Override
    protected int requestLayoutId() {
        return R.layout.dialog_fragment_gift_view;
    }


    /**
     * Builds the tab strip: one scaling title per pagesTittle entry and an exact 8 by 2 dp white
     * line indicator. A title tap switches the pager and resets that page through setFirstView.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagesTittle.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 8));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setColors(Color.parseColor("#FFFFFF"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView clipTitleView = new ScaleTransitionPagerTitleView(context);
                clipTitleView.setText(pagesTittle[index]);
                clipTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                clipTitleView.setNormalColor(Color.parseColor("#80FFFFFF"));
                clipTitleView.setSelectedColor(Color.parseColor("#FFFFFF"));
                clipTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewpager.setCurrentItem(index);
                        // The mysterious toggle is shown only on tab 0 for vip level 2 or higher.
                        // Only title taps run this handler, so swiping the pager changes the page
                        // without changing the toggle's visibility.
                        if (index == 0) {
                            mLucklistFragment.setFirstView();
                            if (Integer.parseInt(UserInfoManager.INSTANCE.getUserInfo().getVip_level()) >= 2) {
                                ivMysterious.setVisibility(View.VISIBLE);
                                tvMysterious.setVisibility(View.VISIBLE);
                            }

                        } else if (index == 1) {
                            mLuxuriousFragment.setFirstView();
                            ivMysterious.setVisibility(View.GONE);
                            tvMysterious.setVisibility(View.GONE);

                        } else if (index == 2) {
                            mSpecialFragment.setFirstView();
                            ivMysterious.setVisibility(View.GONE);
                            tvMysterious.setVisibility(View.GONE);

                        } else if (index == 3) {
                            mPackBackFragment.setFirstView();
                            ivMysterious.setVisibility(View.GONE);
                            tvMysterious.setVisibility(View.GONE);

                        }

                    }
                });
                return clipTitleView;
            }
        });
        tabPages.setNavigator(commonNavigator);
        // Binds the indicator to the pager's scroll and page events so the two stay in sync.
        ViewPagerHelper.bind(tabPages, viewpager);


    }


    @Override
    protected void observeLiveData() {

        // Fires both balance requests before observing; the results arrive through the LiveData
        // observers below.
        viewModel.getMyCoin();
        viewModel.getMyCapital();

        viewModel.getMyCoinNumLiveData().observe(this, new Observer<MyCoinNum>() {
            @Override
            public void onChanged(MyCoinNum myCoinNum) {
                if (myCoinNum != null) {
                    // Writes the balance back into the shared user info so the coin check in
                    // sendGiftSelcect uses the refreshed value.
                    UserInfoManager.INSTANCE.getUserInfo().setCoin(myCoinNum.getCoin_ramin());
                    String s = String.format("%s", Utility.numformat3(UserInfoManager.INSTANCE.getUserInfo().getCoin()));
                    strCoins.setText(s);
                }
            }
        });

        viewModel.getMyCapitalLiveData().observe(this, new Observer<MyCapitalModel>() {
            @Override
            public void onChanged(MyCapitalModel model) {
                if (model != null) {
                    setMyCapital(model);
                }
            }
        });

        ((LiveRoomViewModel) viewModel).getRucksackLiveData().observe(this, new Observer<CommonParseModel<GiftPackModel>>() {

            @Override
            public void onChanged(CommonParseModel<GiftPackModel> model) {
                if (model != null) {
                    // Replaces the global backpack list in place and then pushes the same list
                    // object to the pack page.
                    App.packbacklists.clear();
                    App.packbacklists.addAll(model.data.getProp());
                    if (mPackBackFragment != null) {
                        mPackBackFragment.updateGiftList(App.packbacklists);

                    }
                }

            }
        });

        giftViewModel.getGiftLiveData().observe(this, new Observer<GiftModel>() {
            @Override
            public void onChanged(GiftModel giftModel) {
                // Stores the selection before onGiftSelected runs, because later sends read the
                // field and not the argument.
                GiftFragmentDialog.this.giftModel = giftModel;
                onGiftSelected(giftModel);
            }
        });

    }

    /**
     * Stores vip level as a string, which checkVip and getRoot parse, and shows the shell count in
     * the diamond label.
     */
    private void setMyCapital(MyCapitalModel mMyCapitalResult) {
        UserInfoManager.INSTANCE.getUserInfo().setVip_level(String.valueOf(mMyCapitalResult.getVip_level()));
        tvDiamondNum.setText(Utility.numformat(mMyCapitalResult.getShell()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSendGift:
                // The button animation plays on every tap; the gift is sent only when the
                // addiction check passes true to the callback.
                sendBtnAnimator();
                PreventAddictionView.Companion.checkAddiction(UserInfoManager.INSTANCE.getUserIdtoString(), new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean) {
                        if (aBoolean != null && aBoolean) {
                            sendGiftSelcect(giftModel, selceteNum, mSenderId);
                        }
                        return null;
                    }
                });
                break;
            case R.id.btnRecharge:
            case R.id.strCoins:
            case R.id.iv_giftview_credit:
                // Every recharge entry opens the credit page and then hides the panel.
                credit();
                dismiss();
                break;

            case R.id.rlGoddessKiss:
                // One record dialog is created and reused; the isAdded check stops it being shown
                // twice.
                if (goddessRecordWebDialog == null) {
                    goddessRecordWebDialog = new GoddessRecordWebDialog();
                }
                if (!goddessRecordWebDialog.isAdded() && getActivity() != null) {
                    WebTransportModel webModel = new WebTransportModel();
                    // Appends the goddess type of the last goddess gift, so the record page opens
                    // for that type.
                    webModel.url = WebUrlConfig.INSTANCE.getKissRecord() + "?goddess=" + goddessType;
                    goddessRecordWebDialog.setWebModel(webModel);
                    goddessRecordWebDialog.show(getActivity().getSupportFragmentManager(), "goddessRecordWebDialog");
                }

                break;
            case R.id.layoutTimeCount2:
                // Tapping the combo layout resends the same gift at the same quantity, inside the
                // current combo window.
                sendGiftSelcect(giftModel, selceteNum, mSenderId);//双击事件的实现
                break;
            case R.id.btnExchangeDiamond:
            case R.id.tvDiamonds:
            case R.id.tvDiamondNum:
                WebTransportModel webModel = new WebTransportModel();
                String webUrl = WebUrlConfig.INSTANCE.getChangeCoin();
                webModel.url = webUrl;
                webModel.title = "充值";
                // The web page opens only for a non-empty URL, but the panel hides either way.
                if (!webUrl.isEmpty()) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner", webModel);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
                dismiss();
                break;
            case R.id.halfEmptyView:
                // During a combo, tapping the empty area hides the panel's chrome but leaves the
                // combo layout visible so the user can keep tapping; otherwise it closes the
                // panel.
                if (layoutTimeCount2.getVisibility() == View.VISIBLE && !isDismissing) {
                    giftView.setVisibility(View.GONE);
                    doubleHitView.setVisibility(View.GONE);
                    rlGoddessKiss.setVisibility(View.GONE);
                    halfEmptyView.setVisibility(View.GONE);
                    emptyBottomView.setVisibility(View.GONE);
                } else {
                    dismiss();
                }
                break;
            case R.id.iv_mysterious:
                //开关神秘人
                SpUtil.get("MysteriousSwitch").put("MysteriousSwitchState", !ivMysterious.isSelected());
                ivMysterious.setSelected(!ivMysterious.isSelected());
                break;

        }
    }

    private boolean isDismissing = false;

    /**
     * Hides the panel with a slide-down animation instead of removing the fragment, ends the combo
     * display, stops the button animators and tells the listener.
     */
    public void dismiss() {
        // Only a prop selection resets the combo state and the selection; a regular gift stays
        // selected for the next opening.
        if (giftModel != null && giftModel.getIs_prop() == 1) {
            isMultiClick = false;
            giftCount = 0;
            giftModel = null;
        }

        if (giftRootView != null) {
            giftRootView.setVisibility(View.GONE);
            giftRootView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_slid_down));
            halfEmptyView.setEnabled(false);

            layoutTimeCount2.setVisibility(View.GONE);//结束双击效果
            // Reset so the next send starts a new combo count and chooses a new track.
            isFristMulti = true;
            // cancel does not run onFinish, so the progress bar and giftCount are not reset here.
            giftTimeCount.cancel();

        }
        if (animatorSet != null) {
            animatorSet.cancel();
            sendXAnimator.cancel();
            sendYAnimator.cancel();
            // Nulled so sendBtnAnimator builds new animators next time.
            animatorSet = null;
            sendXAnimator = null;
            sendYAnimator = null;
        }
        if (mOnSendGiftListern != null) {
            mOnSendGiftListern.dismissGiftDialog();
        }

    }

    /**
     * Opens the pay page with the user's uid in the query and the host uid as agentId. The URL
     * always contains "?uid=", so the empty check always passes.
     */
    private void credit() {
        WebTransportModel webModel = new WebTransportModel();
        String webUrl = AppConfig.payPal + "?uid=" + UserInfoManager.INSTANCE.getUserIdtoString();
        webModel.url = webUrl;

        webModel.title = "充值";
        webModel.agentId = mLiveModel.getHost().getUid();
        if (!webUrl.isEmpty()) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("msgBanner", webModel);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Only shows an upgrade dialog, with a message for limits 1 to 5, when the user's level is
     * below the gift's limit; it does not stop the send, and getRoot enforces the limit.
     */
    private void checkVip() {
        if (giftModel == null) {
            return;
        }
        int vipLevel = Integer.parseInt(UserInfoManager.INSTANCE.getUserInfo().getVip_level());
        int vipLimit = giftModel.getViplimit();
        if (vipLevel < vipLimit) {
            switch (vipLimit) {
                case 1:
                    showChargeVipDialog("钻石贵族才能赠送此礼物");
                    break;
                case 2:
                    showChargeVipDialog("金狮贵族才能赠送此礼物");
                    break;
                case 3:
                    showChargeVipDialog("麒麟贵族才能赠送此礼物");
                    break;
                case 4:
                    showChargeVipDialog("天龙贵族才能赠送此礼物");
                    break;
                case 5:
                    showChargeVipDialog("国王贵族才能赠送此礼物");
                    break;
                default:
                    break;
            }
        }
    }

    private void sendGiftSelcect(GiftModel mGiftModel, String selceteNum, String Id) {
        // Guards run in order: sending to self, no selection, the vip prompt, missing user or
        // quantity, and then the balance.
        if (UserInfoManager.INSTANCE.getUserIdtoString().equals(Id)) {
            ToastUtils.showToast(getContext(), "不能赠送礼物给自己");
            return;
        }
        if (mGiftModel == null) {
            ToastUtils.showToast(getContext(), "请选择礼物或道具");
            return;
        }
        checkVip();
        if (UserInfoManager.INSTANCE.getUserInfo() == null || selceteNum == null) {
            return;
        }
        double myCoins = Double.parseDouble(UserInfoManager.INSTANCE.getUserInfo().getCoin());
        // Example: price "100" and quantity "10" give needCoins 1000; with a balance of 800 the
        // recharge dialog opens. Props (is_prop == 1) skip the balance check.
        int needCoins = Integer.parseInt(mGiftModel.getPrice()) * Integer.parseInt(selceteNum);

        if (mGiftModel.getIs_prop() != 1 && needCoins > myCoins) {
            rechargeCoins();

        } else {
            getRoot(mGiftModel, selceteNum, Id);
        }
    }

    /**
     * Enforces the vip limit before sending. For example, a limit of 3 at level 0 shows the first
     * toast and at level 2 the second, and both cases close the panel.
     */
    private void getRoot(GiftModel mGiftModel, String selceteNum, String Id) {
        int vipLevel = Integer.parseInt(UserInfoManager.INSTANCE.getUserInfo().getVip_level());
        if (mGiftModel.getViplimit() > vipLevel) {
            if (vipLevel == 0) {
                ToastUtils.showToast(getContext(), "贵族才能赠送此礼物");
            } else {
                ToastUtils.showToast(getContext(), "当前级别贵族无法赠送此礼物");
            }
            dismiss();
            return;
        }
        // Shows the combo UI before the send request, so it appears even if the request fails
        // later.
        showDoubleHitView(mGiftModel.getId(), mGiftModel.getCid(), mGiftModel.getIs_prop());

        getBuygrab(mGiftModel, selceteNum, Id);
    }

    /**
     * Restarts the five-second countdown on every send, so the combo window always runs from the
     * latest tap.
     */
    private void getBuygrab(GiftModel mGiftModel, String selceteNum, String Id) {
        doubleHitView.setTime(TimeCount2);

        giftTimeCount.cancel();
        giftTimeCount.start();

        isMultiClick = true;
        //首次连击时随机选择轨道
        if (isFristMulti) {
            // nextInt(2) returns 0 or 1. It is rolled only at the start of a combo, so every send
            // in one combo shares a track.
            selectTrack = random.nextInt(2);
        }


        // Without host info nothing is sent; only a toast is shown.
        if (mLiveModel != null) {
            // isLiver is true when the target id equals the host's uid.
            isLiver = Id.equals(mLiveModel.getHost().getUid());
            if (mOnSendGiftListern != null) {
                mOnSendGiftListern.sendGift(Id, isLiver, mGiftModel, selceteNum, 0);
            }

        } else {
            ToastUtils.showToast(getContext(), "该房间主播信息异常");
        }

    }

    /**
     * Called by the host with the server reply. Inside a combo with quantity "10", giftCount goes
     * 10, 20, 30; outside a combo it is 1. It then updates coins from remainCoins when present and
     * hands the animation model to afterSendGift.
     */
    public void getBuygrabForResult(GiftAnimationModel.DataBean data, GiftModel mGiftModel) {
        if (data != null) {
            if (isMultiClick) {
                if (isFristMulti) {
                    isFristMulti = false;
                    // Reads the current selceteNum field, so the count uses the quantity selected
                    // now, which may differ from the quantity that was sent.
                    giftCount = Integer.parseInt(selceteNum);
                } else {
                    giftCount = giftCount + Integer.parseInt(selceteNum);
                }

            } else {
                isFristMulti = true;
                giftCount = 1;
            }
            if (data.getRemainCoins() != null) {
                UserInfoManager.INSTANCE.getUserInfo().setCoin(data.getRemainCoins());
            }
            GiftAnimationModel giftAnimationModel = new GiftAnimationModel().makeGiftAnimationModel(data, mGiftModel, mGiftSenderName, mSenderId, UserInfoManager.INSTANCE.getUserInfo(), selceteNum, giftCount, selectTrack);
            if (mOnSendGiftListern != null) {
                mOnSendGiftListern.afterSendGift(isLiver, giftAnimationModel);
            }
            String s = String.format("%s", Utility.numformat3(UserInfoManager.INSTANCE.getUserInfo().getCoin()));
            strCoins.setText(s);
            tvGiftCons.setText(s);
        }
    }

    //余额不足时提示充值
    private void rechargeCoins() {
        // Its confirm button opens the credit page and hides the panel; cancel does nothing.
        new CommDialog().CommDialog(getActivity(), "余额不足", "当前金币不足了呢,点击马上充值体验精彩!", false, R.color.color_ff9600, "前往充值", "取消", new CommDialog.Callback() {
            @Override
            public void onOK() {
                credit();
                dismiss();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void dissmissLayoutTimeCount2() {
        layoutTimeCount2.setVisibility(View.GONE);//取消双击效果
    }

    private void showChargeVipDialog(String msg) {
        // Its confirm button opens the vip purchase page and hides the panel.
        new CommDialog().CommDialog(getActivity(), "VIP等级不足", msg, false, R.color.main_red, "前往充值", "取消", new CommDialog.Callback() {
            @Override
            public void onOK() {
                goToBuyVip();
                dismiss();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    //跳转到购买VIP界面
    private void goToBuyVip() {
        // Like credit, this reads the host uid from mLiveModel, so setData must have run first.
        WebTransportModel webModel = new WebTransportModel();
        String webUrl = WebUrlConfig.INSTANCE.getVipLevel();
        webModel.url = webUrl;
        webModel.title = "贵族";
        webModel.agentId = mLiveModel.getHost().getUid();
        if (!webUrl.isEmpty()) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("msgBanner", webModel);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Gift id "92" and category "9" skip the combo display. For a prop, only the combo layout
     * stays visible; for a regular gift, the panel and its empty areas stay as well.
     */
    private void showDoubleHitView(String id, String cid, int isProp) {
        if (id.equals("92") || cid.equals("9")) {
            return;
        }

        if (isProp == 1) {
            layoutTimeCount2.setVisibility(View.VISIBLE);

            giftView.setVisibility(View.GONE);
            doubleHitView.setVisibility(View.GONE);
            rlGoddessKiss.setVisibility(View.GONE);//取消女神之吻显示
            halfEmptyView.setVisibility(View.GONE);
            emptyBottomView.setVisibility(View.GONE);

        } else {
            layoutTimeCount2.setVisibility(View.VISIBLE);
            halfEmptyView.setVisibility(View.VISIBLE);
            emptyBottomView.setVisibility(View.VISIBLE);
        }
        // The double-hit view appears only while the main gift view is visible, which a prop
        // selection has just ruled out.
        if (giftView.getVisibility() == View.VISIBLE) {
            doubleHitView.setVisibility(View.VISIBLE);
        }
        // Uses the giftModel field for the name, not the id arguments.
        tvGiftName.setText(giftModel.getName());
        try {
            // Loads the quantity badge from assets as medal/gift_num_<quantity>.png. A missing
            // file raises IOException, which is caught, and the old badge stays.
            InputStream in = getContext().getAssets().open("medal/" + "gift_num_" + selceteNum + ".png");
            if (in != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (bitmap != null) {
                    ivComboNum.setImageBitmap(bitmap);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doubleHit() {
        // A double hit resends the current selection with its quantity and target.
        sendGiftSelcect(giftModel, selceteNum, mSenderId);
    }

    /**
     * The host implements this: sendGift is called for each send, with type 0; afterSendGift
     * receives the built animation model; dismissGiftDialog is called whenever the panel hides.
     */
    public interface OnSendGiftListern {
        void sendGift(String id, boolean isLiver, GiftModel mGiftModel, String selceteNumber, int type);
        void afterSendGift(Boolean isLiver, GiftAnimationModel giftAnimationModel);
        void dismissGiftDialog();
    }

    public void setOnSendGiftListern(OnSendGiftListern onSendGiftListern) {
        this.mOnSendGiftListern = onSendGiftListern;
    }


    /**
     * mRoomInfoModel must be non-null because getKiss is called on it. Balances and the backpack
     * are refreshed here only if the view model already exists.
     */
    public void setData(LiveModel liveModel, String mSenderId, String name, int index, RoomInfoModel mRoomInfoModel) {
        this.mLiveModel = liveModel;
        this.mSenderId = mSenderId;
        this.mGiftSenderName = name;
        this.mRoomInfoModel = mRoomInfoModel;
        this.mKissBean = mRoomInfoModel.getKiss();
        this.indexPage = index;

        if (viewModel != null) {
            viewModel.getMyCoin();
            viewModel.getMyCapital();
            viewModel.rucksack();
        }

    }


    /**
     * Shows the panel again. isFirstView returns the pager to indexPage, and only pages 0 and 3
     * are reset through setFirstView.
     */
    public void setGiftViewVisible(boolean isFirstView) { //isFirstView 为 true 时切换到默认页
        halfEmptyView.setEnabled(true);
        giftRootView.setVisibility(View.VISIBLE);
        giftView.setVisibility(View.VISIBLE);
        halfEmptyView.setVisibility(View.VISIBLE);
        emptyBottomView.setVisibility(View.VISIBLE);
        giftRootView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dialog_slid_up));
        if (isFirstView) {
            viewpager.setCurrentItem(indexPage);
        }
        if (indexPage == 0) {
            mLucklistFragment.setFirstView();
        } else if (indexPage == 3) {
            mPackBackFragment.setFirstView();
        }
        setGoddessProtectVisible(is_buyCards);
    }

    /**
     * Status 1 plays the shouhu animation and any other value plays weishouhu. The null check lets
     * this run before initView has found the view.
     */
    public void setGoddessProtectVisible(int statusCode) {
        if (goddessCardProtectLottie != null) {
            if (statusCode == 1) {
                goddessCardProtectLottie.cancelAnimation();
                goddessCardProtectLottie.setAnimation("json/shouhu.json");
                goddessCardProtectLottie.setImageAssetsFolder("images/shouhu");
                goddessCardProtectLottie.playAnimation();
            } else {
                goddessCardProtectLottie.cancelAnimation();
                goddessCardProtectLottie.setAnimation("json/weishouhu.json");
                goddessCardProtectLottie.setImageAssetsFolder("images/weishouhu");
                goddessCardProtectLottie.playAnimation();
            }
        }

    }

    /**
     * Only stores the value; the animation changes at the next initView or setGiftViewVisible.
     */
    public void setStatus(int is_buyCards) {
        this.is_buyCards = is_buyCards;
    }

    /**
     * Drives the combo ring. For example, with 3200 ms left the ring shows 3200 of 5000, and the
     * double-hit view shows the same remaining time.
     */
    private class GiftTimeCount extends CountDownTimer {


        public GiftTimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            if (circleProgressBar != null) {
                circleProgressBar.setProgress((int) millisUntilFinished);
            }
            doubleHitView.setTime(millisUntilFinished);
            isMultiClick = true;

        }

        @Override
        public void onFinish() {
            // Ends the combo: clears the flags, empties the ring, hides the combo layout and
            // restores the send button. onGiftSelected also calls this directly.
            isMultiClick = false;
            giftCount = 0;
            btnSendGift.setVisibility(View.VISIBLE);
            circleProgressBar.setProgress(0);
            layoutTimeCount2.setVisibility(View.GONE);//结束双击效果
            circleProgressBar.setMax(TimeCount2);
            doubleHitView.setTime(0);
        }

    }

    /**
     * Refreshes the award number for the current gift's goddess type, 1 to 4; other types leave
     * the number unchanged.
     */
    public void updateGoddessKiss(RoomInfoModel.KissBean kissGoddess) {
        this.mKissBean = kissGoddess;
        if (giftModel != null && tsLinearLayout != null) {
            if (giftModel.getGoddess_type() == 1) {
                tsLinearLayout.setNumber(mKissBean.getKiss_award_price_1());
            } else if (giftModel.getGoddess_type() == 2) {
                tsLinearLayout.setNumber(mKissBean.getKiss_award_price_2());
            } else if (giftModel.getGoddess_type() == 3) {
                tsLinearLayout.setNumber(mKissBean.getKiss_award_price_3());
            } else if (giftModel.getGoddess_type() == 4) {
                tsLinearLayout.setNumber(mKissBean.getKiss_award_price_4());
            }
        }
    }

    /**
     * Sets the quantity from the gift, ends any running combo, then shows the goddess kiss panel
     * with the animation and award for types 1 to 4, or hides it.
     */
    private void onGiftSelected(GiftModel mGiftModel) {
        selceteNum = mGiftModel.getMulti_num();
        if (layoutTimeCount2.getVisibility() == View.VISIBLE) {
            //切换礼物时，取消计时器
            giftTimeCount.cancel();
            // cancel does not call onFinish, so it is called explicitly to reset the combo state
            // when the selection changes.
            giftTimeCount.onFinish();
            layoutTimeCount2.setVisibility(View.GONE);

        }
        // The kiss panel needs both kiss data from setData or updateGoddessKiss and a non-zero
        // goddess type.
        if (mKissBean != null && mGiftModel.getGoddess_type() != 0) {
            goddessType = mGiftModel.getGoddess_type();
            rlGoddessKiss.setVisibility(View.VISIBLE);
            goddessKissLottie.cancelAnimation();
            if (goddessType == 1) {
                tsLinearLayout.setNumber(mKissBean.getKiss_award_price_1());
                goddessKissLottie.setAnimation("json/kisscharm.json");
                goddessKissLottie.setImageAssetsFolder("images/kisscharm");

            } else if (goddessType == 2) {
                tsLinearLayout.setNumber(mKissBean.getKiss_award_price_2());
                goddessKissLottie.setAnimation("json/kisslucky.json");
                goddessKissLottie.setImageAssetsFolder("images/kisslucky");

            } else if (goddessType == 3) {
                tsLinearLayout.setNumber(mKissBean.getKiss_award_price_3());
                goddessKissLottie.setAnimation("json/kisstalent.json");
                goddessKissLottie.setImageAssetsFolder("images/kisstalent");

            } else if (goddessType == 4) {
                tsLinearLayout.setNumber(mKissBean.getKiss_award_price_4());
                goddessKissLottie.setAnimation("json/kissgood.json");
                goddessKissLottie.setImageAssetsFolder("images/kissgood");

            }
            // Loops the chosen animation for as long as the panel shows the goddess gift.
            goddessKissLottie.loop(true);
            goddessKissLottie.playAnimation();

        } else {
            rlGoddessKiss.setVisibility(View.GONE);
        }
    }


    /**
     * 赠送按钮的缩放动画
     */
    private void sendBtnAnimator() {
        //赠送按钮缩放动画x轴创建
        if (sendXAnimator == null) {
            // Each axis scales 1 to 1.5 and back to 1 over 200 ms. The animators are built once
            // and reused until dismiss nulls them.
            sendXAnimator = ObjectAnimator.ofFloat(btnSendGift, "scaleX", 1F, 1.5F, 1F);
            sendXAnimator.setDuration(200);
        }
        //赠送按钮缩放动画y轴创建
        if (sendYAnimator == null) {
            sendYAnimator = ObjectAnimator.ofFloat(btnSendGift, "scaleY", 1F, 1.5F, 1F);
            sendYAnimator.setDuration(200);
        }
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(sendXAnimator, sendYAnimator);
        }
        animatorSet.start();
    }
}
