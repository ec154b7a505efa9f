/*
 * Drives the right-hand overlay of a live room: a banner carousel, a free-gift grab button with a
 * countdown ring, a PK race countdown tip, a red-envelope entry and a fans check-in animation. The
 * host fragment first lets initView bind the views, then pushes data in through the init and show
 * methods. Server replies for the free gift come back through the view model's LiveData observers.
 * Results reach the host through OnLiveRoomRightListener. Two CountDownTimer fields are kept as
 * shared state so that a new round or onDestroy can cancel them.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.TimeUtil;
import com.calrovel.live.R;
import com.calrovel.live.adapter.ImagePagerAdapter;
import com.calrovel.live.room.dialog.PKTopRaceTipsDialog;
import com.calrovel.live.room.dialog.WebBottomFragmentDialog;
import com.calrovel.live.room.dialog.redenvelope.RedEnvelopeDialog;
import com.calrovel.live.room.viewmodel.FreeGiftViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.view.CarouselViewPager;
import com.calrovel.live.view.CircleProgressBarView;
import com.calrovel.live.view.SimpleWebpView;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.bean.BuyFreeGrabModel;
import com.galmeto.base.bean.FansCheckMsgModel;
import com.galmeto.base.bean.GetFreeGrabModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.RedEnvelopeInfoModel;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.user.BannerModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.Utility;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class LiveRoomRightFragment extends BaseFragment<FreeGiftViewModel> implements View.OnClickListener, RedEnvelopeDialog.OnRedEnvelopeListen {

    /**
     * Null until initView runs, so initBannerData and setVisible check it before touching the
     * carousel.
     */
    private CarouselViewPager idViewpager;
    /**
     * Counts successful free-gift sends in the current round, starting at 1; it multiplies the
     * combo values in makeGiftAnimationModel, and the first send schedules a delayed eligibility
     * check.
     */
    int gitftCount;
    private ArrayList<BannerModel> bannerData = new ArrayList<>();
    /**
     * 红包相关数据
     */
    private RedEnvelopeInfoModel redEnvelopeInfoModel;
    private RedEnvelopeDialog redEnvelopeDialog;
    /**
     * pkRace相关
     */
    private String pkRaceTipStr = "";
    private TextView tvPKRaceTime;

    private CountDownTimer pKRaceCountDownTimer;
    /**
     * Full span of the progress ring in seconds; progress is timeMax minus the seconds still to
     * wait.
     */
    private int timeMax = 600;
    /**
     * 免费礼物相关
     */
    private GetFreeGrabModel mFreeGrabModel;
    private LiveModel mLiveModel;
    private BuyFreeGrabModel buyFreeGrabModel;
    private WebBottomFragmentDialog baseWebBottomFragmentDialog;

    private CountDownTimer freeGiftCountDownTimer;

    private int remainSeconds;
    /**
     * Taken from the grab model and lowered by one on each successful purchase; at zero the send
     * button is disabled.
     */
    private int remainNum;

    private LinearLayout llFreeGift;
    private CircleProgressBarView progressBarView;
    private ImageView ivSendFreeGift;
    private TextView tvTips;
    private TextView tvCount;
    private TextView tvRedEnvelopTime;
    /**
     * Seconds left before the red-envelope entry hides itself; counted down only by
     * setRedEnvelopeTime.
     */
    private int redEnvelopeTime = 0;
    private FrameLayout flRedEnvelope;
    /**
     * 铁粉打卡相关
     */
    private SimpleWebpView fansCheckWebp;
    private TextView tvFansCheck1;
    private TextView tvFansCheck2;
    private FrameLayout lfFansCheck;

    private PKTopRaceTipsDialog pkTopRaceTipsDialog;


    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_lunbo;
    }

    @Override
    protected void initView(View hostView) {
        idViewpager = hostView.findViewById(R.id.id_viewpager);
        tvPKRaceTime = hostView.findViewById(R.id.tvPKRaceTime);
        llFreeGift = hostView.findViewById(R.id.llFreeGift);
        progressBarView = hostView.findViewById(R.id.myProgressBar);
        ivSendFreeGift = hostView.findViewById(R.id.ivSendFreeGift);
        tvTips = hostView.findViewById(R.id.tvTips);
        tvCount = hostView.findViewById(R.id.tvCount);
        flRedEnvelope = hostView.findViewById(R.id.flRedEnvelope);
        tvRedEnvelopTime = hostView.findViewById(R.id.tvRedEnvelopTime);
        //-------- 铁粉打卡相关-------------
        fansCheckWebp = hostView.findViewById(R.id.fansCheckWebp);
        tvFansCheck1 = hostView.findViewById(R.id.tvFansCheck1);
        tvFansCheck2 = hostView.findViewById(R.id.tvFansCheck2);
        lfFansCheck = hostView.findViewById(R.id.lfFansCheck);
        // The send button stays disabled until a free-gift countdown finishes or the round arrives
        // with no wait left.
        ivSendFreeGift.setEnabled(false);
        ivSendFreeGift.setOnClickListener(this);
        tvPKRaceTime.setOnClickListener(this);
        flRedEnvelope.setOnClickListener(this);

        // Transparent track with a coloured progress arc.
        progressBarView.setColor(getResources().getColor(R.color.transparent), getResources().getColor(R.color.color_EED29F));
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {


    }




    /**
     * Only ever shows the entry; hiding is left to setRedEnvelopeTime reaching zero or to
     * redEnvelopeOpened. Called only with a non-null model from initRedEnvelopeData.
     */
    private void setRedEnvelopeData() {
        redEnvelopeTime = redEnvelopeInfoModel.getGoddessRedPack();
        if (redEnvelopeTime != 0) {
            flRedEnvelope.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call takes one second off and rewrites the label; at zero the entry is hidden, and
     * later calls do nothing. Example: 2 becomes 1, then 0, which hides it.
     */
    public void setRedEnvelopeTime() {
        if (redEnvelopeTime > 0) {
            redEnvelopeTime--;
            tvRedEnvelopTime.setText(redEnvelopeTime + "S后消失");
            if (redEnvelopeTime == 0) {
                flRedEnvelope.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Copies the entries into the fragment's own list before building the adapter; the call is
     * ignored when the view has not been created yet.
     */
    public void initBannerData(List<BannerModel> data, String agentId) {
        if (idViewpager != null) {
            bannerData.clear();
            bannerData.addAll(data);
            setBannerData(bannerData, agentId);
        }
    }

    /**
     * A new adapter is built on every call. A banner tap opens the in-room web dialog with the
     * banner's link, title and the given agentId, but only when the link is non-empty.
     */
    private void setBannerData(ArrayList<BannerModel> adPics, String agentId) {
        ImagePagerAdapter mPagerAdapter = new ImagePagerAdapter(getContext(), idViewpager,
                adPics, p -> {
            WebTransportModel webTransportModel = new WebTransportModel();//初始化数据
            webTransportModel.url = p.getHref();//获取广告链接
            webTransportModel.title = p.getTitle();//获取广告标题
            webTransportModel.agentId = agentId;
            if (!webTransportModel.url.isEmpty()) {
                showLiveRoomWebDialog(webTransportModel);
            }
        });
        // Configures the custom pager and starts its auto-paging timer after the adapter is set.
        idViewpager.setOffscreenPageLimit(3);
        idViewpager.setAdapter(mPagerAdapter);
        idViewpager.setTimeOut(3);
        idViewpager.setPageTransformer(true, null);
        idViewpager.setHasData(true);
        idViewpager.startTimer();
    }









    /**
     * The live model is stored even when the grab model is null; in that case the panel is left
     * unchanged.
     */
    public void initFreeGiftData(GetFreeGrabModel freeGrabModel, LiveModel liveModel) {
        mFreeGrabModel = freeGrabModel;
        mLiveModel = liveModel;
        if (mFreeGrabModel != null) {
            setFreeGiftData();
        }
    }

    /**
     * setFreeGiftVisible also cancels any running timer, so a fresh round never runs two
     * countdowns at once. With no wait left the button is enabled at once; otherwise a countdown
     * starts.
     */
    private void setFreeGiftData() {
        gitftCount = 1;
        setFreeGiftVisible(true);
        remainSeconds = mFreeGrabModel.getTime_remain();
        remainNum = mFreeGrabModel.getNum_remain();
        progressBarView.setMax(timeMax);
        // Example: 150 seconds still to wait gives 600 - 150 = 450 of 600 filled.
        progressBarView.setProgress(timeMax - remainSeconds);
        GlideHelper.loadCircle(ivSendFreeGift, mFreeGrabModel.getImg());
        if (remainSeconds == 0) {
            ivSendFreeGift.setEnabled(true);
            tvTips.setText("剩余" + remainNum + "次");
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText("X" + mFreeGrabModel.getMulticlick());
        } else {
            tvCount.setVisibility(View.GONE);
            startCountDownTime(remainSeconds);
        }
    }

    /**
     * Ticks once a second. Each tick shows the remaining time and advances the ring, and onFinish
     * enables the send button and shows the remaining count and multiplier.
     */
    private void startCountDownTime(int seconds) {
        freeGiftCountDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTips.setText(Utility.secToTime2(millisUntilFinished / 1000));
                // Example: 90000 ms left gives 90 seconds, so the progress is 600 - 90 = 510.
                progressBarView.setProgress(timeMax - (int) millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                ivSendFreeGift.setEnabled(true);
                tvTips.setText("剩余" + remainNum + "次");
                progressBarView.setProgress(timeMax);
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText("X" + mFreeGrabModel.getMulticlick());
                cancel();
            }
        };

        freeGiftCountDownTimer.start();
    }

    /**
     * Cancels the free-gift timer on both show and hide, which is why setFreeGiftData calls this
     * before it starts a new countdown.
     */
    public void setFreeGiftVisible(boolean isVisible) {
        if (llFreeGift != null) {
            llFreeGift.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        if (freeGiftCountDownTimer != null) {
            freeGiftCountDownTimer.cancel();
            freeGiftCountDownTimer = null;
        }
    }

    public void setPKRaceVisible(boolean isVisible) {
        if (tvPKRaceTime != null) {
            tvPKRaceTime.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }


    public void initPkRaceData(String pkRaceTip, int remainTime) {
        pkRaceTipStr = pkRaceTip;
        setPkRaceData(remainTime);

    }

    /**
     * A non-positive count leaves the tip as it is; seconds are turned into milliseconds for the
     * timer.
     */
    private void setPkRaceData(int count) {
        if (count > 0) {
            tvPKRaceTime.setVisibility(View.VISIBLE);
            startCountTime(count * 1000);
        }
    }


    /**
     * Only one PK timer exists at a time; while one runs, later calls are ignored, including their
     * new durations, until onFinish clears the field.
     */
    private void startCountTime(int totalTime) {
        if (pKRaceCountDownTimer == null) {
            pKRaceCountDownTimer = new CountDownTimer(totalTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvPKRaceTime.setText(TimeUtil.formatSeconds((int) (millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    pKRaceCountDownTimer.cancel();
                    // Clearing the field lets the next startCountTime create a fresh timer.
                    pKRaceCountDownTimer = null;
                    tvPKRaceTime.setVisibility(View.GONE);
                }
            };
            pKRaceCountDownTimer.start();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Cancels both timers so their callbacks stop writing to views after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pKRaceCountDownTimer != null) {
            pKRaceCountDownTimer.cancel();
            pKRaceCountDownTimer = null;
        }
        if (freeGiftCountDownTimer != null) {
            freeGiftCountDownTimer.cancel();
            freeGiftCountDownTimer = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Instrumentation enter and exit calls bracket all click handling.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tvPKRaceTime:
                if (pkTopRaceTipsDialog == null) {
                    pkTopRaceTipsDialog = new PKTopRaceTipsDialog();
                }
                // The dialog is reused and refreshed only when it is not already showing, so
                // repeated taps do not stack copies.
                if (!pkTopRaceTipsDialog.isAdded()) {
                    pkTopRaceTipsDialog.setData(" ", pkRaceTipStr);
                    pkTopRaceTipsDialog.show(getChildFragmentManager(), "pkTopRaceTipsDialog");
                }
                break;
            case R.id.ivSendFreeGift:
                // The reply arrives in the buy-free-grab observer. The button is enabled only
                // after setFreeGiftData or a finished countdown, so both models have been set by
                // then.
                viewModel.buyfreegrab(mLiveModel.getHost().getUid(), mFreeGrabModel.getGrabid(), mFreeGrabModel.getMulticlick(), mFreeGrabModel.getRound());
                break;
            case R.id.flRedEnvelope:
                showRedEnvelopeDialog();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    protected void observeLiveData() {

        // On code 200 the reply is stored for makeGiftAnimationModel, one use is consumed and the
        // host gets the animation model. gitftCount advances only while a listener is set.
        viewModel.getBuyFreeGrabLiveData().observe(this, (model) -> {
            if (model != null && model.code == 200) {
                buyFreeGrabModel = model.data;
                remainNum--;
                if (onLiveRoomRightListener != null) {
                    onLiveRoomRightListener.afterSendFreeGift(false, makeGiftAnimationModel());
                    // Only the first send of a round schedules an eligibility check 5 seconds
                    // later; for example, sends 2 and 3 do not schedule another.
                    if (gitftCount==1){
                        MainThreadHelper.postDelayed(() -> viewModel.iscanbuyfreegrab(), 5000);
                    }
                    gitftCount++;
                }
                // When the last use is spent, eligibility is checked at once and the button is
                // locked until the next round's countdown ends.
                if(remainNum == 0){
                    tvTips.setText("剩余" + remainNum + "次");
                    viewModel.iscanbuyfreegrab();
                    ivSendFreeGift.setEnabled(false);
                }else if (remainNum > 0) {
                    tvTips.setText("剩余" + remainNum + "次");
                }
            }
        });

        viewModel.getFreeGrabLiveData().observe(this, (model) -> {
            if (model != null && model.code == 200) {
                // A new round replaces the grab data, resets gitftCount and restarts the countdown.
                // When no gift can be given, the listener receives true with no
                // animation model.
                if (model.data.isIscangive()) {
                    mFreeGrabModel = model.data;
                    gitftCount = 1;
                    remainSeconds = mFreeGrabModel.getTime_remain();
                    remainNum = mFreeGrabModel.getNum_remain();
                    tvCount.setVisibility(View.GONE);
                    ivSendFreeGift.setEnabled(false);
                    // The old timer is cancelled before the field is overwritten, so the previous
                    // round's onFinish cannot enable the button early.
                    if (freeGiftCountDownTimer != null) {
                        freeGiftCountDownTimer.cancel();
                    }
                    // With zero seconds left the timer finishes right away and onFinish enables
                    // the button.
                    startCountDownTime(remainSeconds);
                }else {
                    if (onLiveRoomRightListener != null) {
                        onLiveRoomRightListener.afterSendFreeGift(true, null);
                    }
                }
            }
        });
    }

    /**
     * Merges the server reply with the round's gift data into the model that the host animates.
     * Example: gitftCount 2 with a server mutil of 3 gives "6". The count argument is gitftCount
     * times the multiclick value.
     */
    private GiftAnimationModel makeGiftAnimationModel() {
        GiftAnimationModel giftAnimationModel = new GiftAnimationModel();
        giftAnimationModel.setCid(mFreeGrabModel.getCid());
        GiftAnimationModel.DataBean dataBean = new GiftAnimationModel.DataBean();
        dataBean.setMutil(String.valueOf(gitftCount * buyFreeGrabModel.getMutil()));
        dataBean.setRemainCoins(buyFreeGrabModel.getRemainCoins());
        dataBean.setShowMsg(buyFreeGrabModel.getShowMsg());
        GiftModel giftModel = new GiftModel();
        giftModel.setId(String.valueOf(mFreeGrabModel.getGrabid()));
        giftModel.setCid(String.valueOf(mFreeGrabModel.getCid()));
        giftModel.setImg(mFreeGrabModel.getImg());
        giftModel.setPrice(String.valueOf(mFreeGrabModel.getPrice()));
        giftModel.setCharge_assign("0");
        giftModel.setIs_luck("0");
        giftModel.setName(mFreeGrabModel.getName());
        giftModel.setComment(mFreeGrabModel.getComment());
        giftModel.setMulti_click("0");
        return giftAnimationModel.makeGiftAnimationModel(dataBean, giftModel, mLiveModel.getHost().getUsername(), mLiveModel.getHost().getUid(), UserInfoManager.INSTANCE.getUserInfo(), String.valueOf(mFreeGrabModel.getMulticlick()), gitftCount * mFreeGrabModel.getMulticlick(), 1);
    }

    /**
     * afterSendFreeGift receives false with a model after each successful send, and true with null
     * when a new round reports that no gift can be given.
     */
    public interface OnLiveRoomRightListener {
        void afterSendFreeGift(Boolean state, GiftAnimationModel giftAnimationModel);

        void afterOpenRedEnvelope(String coins);
    }

    public OnLiveRoomRightListener onLiveRoomRightListener;

    public void setOnLiveRoomRightListener(OnLiveRoomRightListener onLiveRoomRightListener) {
        this.onLiveRoomRightListener = onLiveRoomRightListener;
    }

    /**
     * The entry is hidden only when a listener is set to receive the coins.
     */
    @Override
    public void redEnvelopeOpened(String coin) {
        if (onLiveRoomRightListener != null) {
            flRedEnvelope.setVisibility(View.GONE);
            onLiveRoomRightListener.afterOpenRedEnvelope(coin);
        }
    }

    /**
     * One dialog instance is created with its layout and then reused; a new link is set and shown
     * only while it is not already added.
     */
    public synchronized void showLiveRoomWebDialog(WebTransportModel webTransportModek) {
        if (baseWebBottomFragmentDialog == null) {
            baseWebBottomFragmentDialog = new WebBottomFragmentDialog();
            baseWebBottomFragmentDialog.setLayout(R.layout.dialog_fragment_liveroom_web);
        }
        if (!baseWebBottomFragmentDialog.isAdded()) {
            baseWebBottomFragmentDialog.setWebModel(webTransportModek);
            baseWebBottomFragmentDialog.show(getChildFragmentManager());
        }
    }

    /**
     * Reuses one dialog and registers this fragment for the opened callback; it hands over the
     * latest red-envelope model set by initRedEnvelopeData.
     */
    public synchronized void showRedEnvelopeDialog() {
        if (redEnvelopeDialog == null) {
            redEnvelopeDialog = new RedEnvelopeDialog();
        }
        if (!redEnvelopeDialog.isAdded()) {
            redEnvelopeDialog.setOnRedEnvelopeListen(this);
            redEnvelopeDialog.setData(redEnvelopeInfoModel);
            redEnvelopeDialog.show(getSupportFM());
        }
    }


    public void initRedEnvelopeData(RedEnvelopeInfoModel redEnvelopeInfoModel) {
        this.redEnvelopeInfoModel = redEnvelopeInfoModel;
        if (redEnvelopeInfoModel != null) {
            setRedEnvelopeData();
        }
    }

    /**
     * The text depends on whether the check-in belongs to the signed-in user: the user sees their
     * own rank, while for others the nickname is shown beside the rank. The overlay hides itself
     * when the animation stops.
     */
    public void showFansCheckWebp(FansCheckMsgModel checkMsgModel) {
        if (lfFansCheck != null) {
            lfFansCheck.setVisibility(View.VISIBLE);
            fansCheckWebp.loadRes(R.drawable.fans_group_check);
            fansCheckWebp.setAutoPlay(true);
            if (checkMsgModel.getMsg().getUid() == UserInfoManager.INSTANCE.getUserId()) {
                tvFansCheck1.setText("");
                tvFansCheck2.setText(String.format("打卡成功，今日第%s名哦～", checkMsgModel.getMsg().getRank()));
            } else {
                tvFansCheck1.setText(checkMsgModel.getMsg().getNickname());
                tvFansCheck2.setText(String.format("成为今日打卡第%s名", checkMsgModel.getMsg().getRank()));
            }
            fansCheckWebp.setWebpPlayListener(new SimpleWebpView.WebpPlayListener() {
                @Override
                public void onStop() {
                    lfFansCheck.setVisibility(View.GONE);
                }

                @Override
                public void onStart() {

                }
            });
        }
    }

    /**
     * Shows or hides only the carousel; the other widgets keep their own visibility.
     */
    public void setVisible(boolean isVisible) {
        if(idViewpager != null){
            idViewpager.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
}
