/*
 * Builds the top bar of a live room: it inflates live_room_headview, routes taps on its child
 * views through one onClick to an OnTopViewClickListener, and fills host, rank, fan, member and
 * reward views from models the host screen pushes in. setData reads mLiveModel and its host
 * without null checks, so initData is the entry that must supply the room model. Two looping card
 * flips share AnimatorSets that are retargeted on each step and chained through onAnimationEnd
 * listeners. One swaps the diamond and luck-coin labels from construction on; the other cycles the
 * rank labels once setRankData has run. stop() halts both flips, and as a LifecycleObserver the
 * view stops its chronometer, arrow shake and PK countdown in onDestroy.
 */
package com.calrovel.live.room.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.TimeUtil;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.room.adapter.MemberOnlineAdapter;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.utils.Utility;
import com.calrovel.live.view.MarqueTextView;
import com.calrovel.live.view.SimpleWebpView;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GoddessModel;
import com.galmeto.base.bean.MemberModel;
import com.galmeto.base.bean.UpdateFansNumBean;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.helper.UserInfoManager;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间 头部布局
 */
@NBSInstrumented
public class LiveRoomTopView extends RelativeLayout implements LifecycleObserver, View.OnClickListener {
    //是否为主播端
    private boolean mIsLiver;
    /**
     * Room model set by initData; setData dereferences it and its host unguarded, while
     * notifyMemberList and the member click skip their host logic when it is null.
     */
    private LiveModel mLiveModel;
    /**
     * Follow state set only by the three-argument initData; the two-argument overload keeps the
     * previous value, false on a fresh view.
     */
    private boolean mIsFollow;
    /**
     * Backing list for onlineAdapter; it is cleared and refilled in place rather than reassigned,
     * so the object handed to the adapter in setMemberRecyclerView stays the one being updated.
     */
    private List<MemberModel> mMemberList = new ArrayList<>();

    /**
     * Receiver of forwarded taps; each dispatch checks it for null, so taps before
     * SetOnTopViewClickListener are dropped.
     */
    private LiveRoomTopView.OnTopViewClickListener mListener;

    /**
     * Out and in sets of the rank carousel, loaded lazily by setAnimators from anim_rank_out and
     * anim_rank_in; they are reused for every step by retargeting, so only one rank flip runs at a
     * time.
     */
    private AnimatorSet mRightOutSet;
    private AnimatorSet mLeftInSet;

    private Chronometer chronometer;
    private Button btnFollow;//关注房东
    private ImageView headImg;
    private Button btnMoreOnline;//更多在线
    private MarqueTextView adminUserName;//主播昵称
    private TextView tvMyDiamond;//我的钻石数
    private TextView btnLiveReport;//直播间举报按钮
    private TextView hostId;//主播id
    private RecyclerView onlineRecycler;
    //大乱斗
    private LottieAnimationView ivRaider;


    /**
     * Ends step 1 of the rank carousel and starts step 2, unless stop() has raised isStop.
     */
    private AnimatorListenerAdapter rankAnimation1 = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (isStop) {
                return;
            }
            startRankAnimation2();
        }
    };

    /**
     * After step 2 the loop goes on to the PK step when isPKTopShow is set, or returns to step 1
     * otherwise, giving a three-step or a two-step loop.
     */
    private AnimatorListenerAdapter rankAnimation2 = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (isStop) {
                return;
            }
            if (isPKTopShow) {
                startRankAnimation3();
            } else {
                startRankAnimation1();
            }
        }
    };

    /**
     * Closes the three-step loop by returning to step 1.
     */
    private AnimatorListenerAdapter rankAnimation3 = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (isStop) {
                return;
            }
            startRankAnimation1();
        }
    };


    /**
     * The layout is inflated without a parent and attached by addView only at the end, after all
     * lookups, listeners and animations are set up; a few ids come from the com.galmeto R class
     * rather than this module's.
     */
    public LiveRoomTopView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = View.inflate(getContext(), R.layout.live_room_headview, null);

        chronometer = view.findViewById(R.id.liveTime);
        btnFollow = view.findViewById(com.galmeto.R.id.btnFollow);
        headImg = view.findViewById(com.galmeto.R.id.headImg);
        onlineRecycler = view.findViewById(R.id.grid_online);
        btnMoreOnline = view.findViewById(R.id.btn_online);
        adminUserName = view.findViewById(R.id.adminUserName);
        tvMyDiamond = view.findViewById(R.id.tvMyDiamond);
        btnLiveReport = view.findViewById(R.id.btnLiveReport);
        hostId = view.findViewById(R.id.hostId);
        tvLuckGiftCoin = view.findViewById(R.id.tvLuckGiftCoin);

        ivSingleDog = view.findViewById(R.id.ivSingleDog);

        tvHotTop = view.findViewById(R.id.tvHotTop);
        tvEightHour = view.findViewById(R.id.tvEightHour);
        tvPKTop = view.findViewById(R.id.tvPKTop);
        tvFansChat = view.findViewById(R.id.tvFansChat);
        ivLiveTag = view.findViewById(R.id.ivLiveTag);
        ivBaiSheng = view.findViewById(R.id.ivBaiSheng);
        tvTodayReward = view.findViewById(R.id.tvTodayReward);
        ivTopMore = view.findViewById(R.id.ivTopMore);
        ivPickGoddess = view.findViewById(R.id.ivPickGoddess);
        flPKRace = view.findViewById(R.id.flPKRace);
        tvPKRaceTime = view.findViewById(R.id.tvPKRaceTime);
        ivTodayReward = view.findViewById(R.id.ivTodayReward);
        tvFansCheck = view.findViewById(R.id.tvFansCheck);
        flTodayReward = view.findViewById(R.id.flTodayReward);
        rlIcons = view.findViewById(R.id.rlIcons);
        ivFistPollenTip = view.findViewById(R.id.ivFistPollenTip);

        ivRaider = view.findViewById(R.id.ivRaider);
        webpBaiSheng = view.findViewById(R.id.webpBaiSheng);


        btnFollow.setOnClickListener(this);
        btnMoreOnline.setOnClickListener(this);
        tvMyDiamond.setOnClickListener(this);
        btnLiveReport.setOnClickListener(this);
        headImg.setOnClickListener(this);
        tvFansChat.setOnClickListener(this);
        tvPKTop.setOnClickListener(this);
        tvEightHour.setOnClickListener(this);
        ivBaiSheng.setOnClickListener(this);
        ivTopMore.setOnClickListener(this);
        flPKRace.setOnClickListener(this);
        ivPickGoddess.setOnClickListener(this);
        ivTodayReward.setOnClickListener(this);
        tvFansCheck.setOnClickListener(this);
        ivRaider.setOnClickListener(this);
        tvLuckGiftCoin.setOnClickListener(this);
        ivSingleDog.setOnClickListener(this);

        // Starting unselected means the tray of optional icons (goddess, raider, single dog, PK
        // race) starts collapsed; setTopIconMore applies that state.
        ivTopMore.setSelected(false);
        setTopIconMore();
        setCameraDistance();
        // createFromAsset throws if Impact.ttf is absent from the app's assets, so construction
        // depends on that file.
        tvTodayReward.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Impact.ttf"));
        moreAnimator();
        timeGoing();
        setMemberRecyclerView();


        // The diamond/luck-coin carousel starts right away, with no room data needed; its sets
        // must be loaded first because startFirstAnimation1 uses them without null checks.
        if (mFirstRightOutSet == null) {
            mFirstRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_rank_out);
        }
        if (mFirstLeftInSet == null) {
            mFirstLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_rank_in);
        }
        startFirstAnimation1();

        addView(view);

    }

    /**
     * Converts the Chronometer's displayed text back to seconds: text of 7 or more characters is
     * read as H:MM:SS, text of exactly 5 as MM:SS, and any other length gives 0. For example
     * "1:02:03" gives 3600 + 120 + 3 = 3723, and "12:34" gives 720 + 34 = 754.
     */
    private int getChronometerSeconds(Chronometer mChronometer) {
        String time = mChronometer.getText().toString();
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time.length() >= 7) {
            String[] s = time.split(":");
            hour = Integer.parseInt(s[0]) * 3600;
            minute = Integer.parseInt(s[1]) * 60;
            second = Integer.parseInt(s[2]);
        } else if (time.length() == 5) {
            String[] s = time.split(":");
            minute = Integer.parseInt(s[0]) * 60;
            second = Integer.parseInt(s[1]);
        } else {
            return 0;
        }
        return hour + minute + second;
    }

    private ObjectAnimator moreAnimator;

    /**
     * Shakes the expand arrow sideways forever: each 1200 ms linear pass moves it through -10, 0,
     * 10, 0, -10 pixels, ending where it began so the repeat has no jump. onDestroy cancels it.
     */
    private void moreAnimator() {

        moreAnimator = ObjectAnimator.ofFloat(ivTopMore, "translationX", -10, 0, 10, 0, -10);
        moreAnimator.setDuration(1200);
        moreAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        moreAnimator.setInterpolator(new LinearInterpolator());
        moreAnimator.start();
    }

    /**
     * Prepares the rank carousel: clears isStop so the listeners chain again after a stop(), loads
     * the sets once, and shows either the PK label or the hot label as the starting face,
     * depending on isPKTopShow.
     */
    private void setAnimators() {
        isStop = false;
        if (mRightOutSet == null) {
            mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_rank_out);
        }
        if (mLeftInSet == null) {
            mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_rank_in);
        }
        if (isPKTopShow) {
            tvPKTop.setVisibility(VISIBLE);
            tvHotTop.setVisibility(GONE);
        } else {
            tvPKTop.setVisibility(GONE);
            tvHotTop.setVisibility(VISIBLE);
        }
    }

    private void setCameraDistance() {
        // Camera distance scales with screen density, for example 16000 * 3.0 = 48000 on a 3x
        // screen; it only changes how a view is drawn under rotationX or rotationY.
        float distance = 16000 * getResources().getDisplayMetrics().density;
        tvHotTop.setCameraDistance(distance);
        tvEightHour.setCameraDistance(distance);
        tvPKTop.setCameraDistance(distance);
        tvLuckGiftCoin.setCameraDistance(distance);
        tvMyDiamond.setCameraDistance(distance);
    }

    /**
     * Applies the host-or-audience layout and fills the host fields from mLiveModel, so it must
     * run after mLiveModel is set. The host side hides name, follow and report; the audience side
     * hides the timer and shows follow only when not already following.
     */
    private void setData(boolean isLiver) {
        mIsLiver = isLiver;
        if (mIsLiver) {
            adminUserName.setVisibility(GONE);
            btnFollow.setVisibility(GONE);
            btnLiveReport.setVisibility(GONE);
        } else {
            //观众端隐藏直播时长
            ViewGroup.LayoutParams params = chronometer.getLayoutParams();
            // Width 0 hides the chronometer from the layout without changing its visibility flag.
            params.width = 0;
            chronometer.setLayoutParams(params);

            adminUserName.setVisibility(VISIBLE);
            btnLiveReport.setVisibility(View.VISIBLE);
            if (mIsFollow) {
                btnFollow.setVisibility(GONE);
                btnFollow.setEnabled(false);
            } else {
                btnFollow.setVisibility(VISIBLE);
                btnFollow.setEnabled(true);
            }
        }
        // The luck-coin running total starts from the model here; updataAnchorDiamondNum later
        // adds to this string with Long.valueOf, so it must hold a whole number.
        luckCoinStr = mLiveModel.getLuckcoin();
        tvLuckGiftCoin.setText(Utility.numformat2(luckCoinStr));
        GlideHelper.loadCircleHead(headImg, mLiveModel.getHost().getAvatar());
        hostId.setText(String.format("ID%s", mLiveModel.getHost().getUid()));
        adminUserName.setText(mLiveModel.getHost().getUsername());
        tvMyDiamond.setText(Utility.numformat2(mLiveModel.getAccumulatePoints()));
        // Today's reward text comes from the goddess model, which notifyGoddeddData reads without
        // a null check.
        notifyGoddeddData(mLiveModel.getGoddessModel());
    }

    private void setFansChatInfo(String fansName, int fansNum) {
        tvFansChat.setText(fansName + " " + fansNum);
    }

    private void setFansCheckData(RoomInfoModel roomInfoModel) {
        // A sign_rank of 0 hides the check-in badge; any other value shows it, and a task posted
        // for 5000 ms later hides it again.
        if (roomInfoModel.getSign_rank() == 0) {
            tvFansCheck.setVisibility(GONE);
        } else {
            tvFansCheck.setVisibility(VISIBLE);
            MainThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvFansCheck.setVisibility(GONE);
                }
            }, 5000);
        }
    }

    //在线成员
    private MemberOnlineAdapter onlineAdapter;

    /**
     * Horizontal strip of online members over mMemberList. A tap forwards the tapped member's uid
     * together with the host's uid, and is ignored without a listener, without a room model, or
     * for a negative position.
     */
    private void setMemberRecyclerView() {
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(getContext());
        linearlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        onlineRecycler.setLayoutManager(linearlayoutManager);
        onlineAdapter = new MemberOnlineAdapter(getContext(), R.layout.item_member_list, mMemberList);
        onlineRecycler.setAdapter(onlineAdapter);
        onlineAdapter.notifyDataSetChanged();
        onlineAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                if (null == mListener) {
                    return;
                }
                if (null == mLiveModel) {
                    return;
                }
                if (position < 0) {
                    return;
                }
                //点击在线成员
                mListener.clickMember(mMemberList.get(position).getUid(), mLiveModel.getHost().getUid());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
    }

    /**
     * countTime is in seconds and is scaled to milliseconds for the countdown, so 90 becomes
     * 90000. Zero or a negative value hides the race entry and clears isShowPKRace, so expanding
     * the tray will not reveal it.
     */
    private void setPkRaceData(int countTime) {
        if (countTime > 0) {
            isShowPKRace = true;
            flPKRace.setVisibility(VISIBLE);
            startCountTime(countTime * 1000);
        } else {
            isShowPKRace = false;
            flPKRace.setVisibility(GONE);
        }
    }

    /**
     * Writes the three rank labels, where 0 means not ranked, then restarts the rank carousel; the
     * isPKTopShow value chosen here decides between the two-step and the three-step loop.
     */
    private void setRankData(RoomInfoModel roomInfoModel) {
        if (roomInfoModel.getIs_topPk() == 1) {
            isPKTopShow = true;
        } else {
            isPKTopShow = false;
        }

        if (roomInfoModel.getRmorder() == 0) {
            tvHotTop.setText("未上榜");
        } else {
            tvHotTop.setText(String.format("第%s名", roomInfoModel.getRmorder()));
        }

        if (roomInfoModel.getTopPK_rank() == 0) {
            tvPKTop.setText("未上榜");
        } else {
            tvPKTop.setText(String.format("第%s名", roomInfoModel.getTopPK_rank()));
        }


        if (roomInfoModel.getCharm_rank() == 0) {
            tvEightHour.setText("未上榜");
        } else {
            tvEightHour.setText(String.format("第%s名", roomInfoModel.getCharm_rank()));
        }
        // Both calls are needed: setAnimators clears isStop and sets the starting face, and
        // startRankAnimation1 cancels any running step and restarts from step 1.
        setAnimators();
        startRankAnimation1();
    }

    private TextView tvHotTop;//本场热度排行榜
    private TextView tvEightHour;//本场热度排行榜
    private TextView tvPKTop;//本场pk
    /**
     * Race theme stored by initPkRaceData and passed on when the race entry is tapped.
     */
    private String pkRaceTipStr = "";
    private TextView tvFansChat;//粉丝群
    private ImageView ivLiveTag;//直播标签
    private ImageView ivBaiSheng;//运气卡
    private ImageView ivSingleDog;//单身狗
    /**
     * Flags kept between calls: the single-dog switch only takes effect when the tray is expanded,
     * and the webp flag lets setTodayRewardViewVisible restore that card.
     */
    private boolean isSingleDogSwitch = false;
    private boolean isWebpBaiShengVisible = false;

    private TextView tvTodayReward;//今日打赏
    private ImageView ivTopMore;//收起,更多
    private ImageView ivPickGoddess;//点选女神icon
    private FrameLayout flPKRace;//PK竞赛
    private TextView tvPKRaceTime;//竞赛时间
    private ImageView ivTodayReward;//今日打赏
    private TextView tvFansCheck;//粉丝签到
    private FrameLayout flTodayReward;
    private RelativeLayout rlIcons;
    private ImageView ivFistPollenTip;
    private SimpleWebpView webpBaiSheng;

    /**
     * True while a PK race is active; setTopIconMore reveals flPKRace only when this is set.
     */
    private boolean isShowPKRace = false;

    /**
     * Expands or collapses the icon tray from the arrow's selected state. The goddess and raider
     * icons always follow it, while the single-dog icon and the PK race entry also need their own
     * flags to appear.
     */
    private void setTopIconMore() {
        if (ivTopMore.isSelected()) {
            ivPickGoddess.setVisibility(VISIBLE);
            ivRaider.setVisibility(VISIBLE);
            if (isSingleDogSwitch) {
                ivSingleDog.setVisibility(VISIBLE);
            }
            if (isShowPKRace) {
                flPKRace.setVisibility(VISIBLE);
            }
        } else {
            ivPickGoddess.setVisibility(GONE);
            flPKRace.setVisibility(GONE);
            ivSingleDog.setVisibility(GONE);
            ivRaider.setVisibility(GONE);
        }
    }


    /**
     * True when the room has a PK rank; it picks the rank carousel's targets and the length of its
     * loop.
     */
    private boolean isPKTopShow = false;

    /**
     * 在线成员头像及在线人数
     *
     * @param vipSize
     */
    public void notifyMemberList(List<MemberModel> memberList, long size, long vipSize, int vipmeb,
                                 boolean isAllBan) {
        if (null == mMemberList) {
            mMemberList = new ArrayList<>();
        }
        // Filling in place keeps the adapter's list object the same; memberList must be non-null
        // for addAll.
        mMemberList.clear();
        mMemberList.addAll(memberList);
        if (onlineAdapter != null) {
            onlineAdapter.notifyDataSetChanged();
        }
        // When room_password is "1" or the logged-in user is the host, the count shows vipSize;
        // otherwise it shows size. Without a room model the size branch is taken.
        if (mLiveModel != null && (!TextUtils.isEmpty(mLiveModel.getRoom_password()) && mLiveModel.getRoom_password().equals("1")
                || UserInfoManager.INSTANCE.getUserIdtoString().equals(mLiveModel.getHost().getUid()))) {
            //密码房和自己主播直播间显示所有
            btnMoreOnline.setText(String.valueOf(vipSize));
        } else {
            btnMoreOnline.setText(String.valueOf(size));
        }
    }

    public void notifyGoddeddData(GoddessModel goddessModel) {
        tvTodayReward.setText(goddessModel.getGoddess_price());
    }

    /**
     * Current step of each carousel: 1 to 3 for the ranks and 1 or 2 for the diamond/luck-coin
     * pair; onClick reads them to decide what a tap on those labels means.
     */
    private int animationStatus = 1;
    private int animationFirstStatus = 1;
    /**
     * Stop flag shared by all five carousel listeners; stop() sets it and setAnimators clears it.
     */
    private boolean isStop = false;

    /**
     * Runs the elapsed timer from construction on. Each tick converts the shown text to seconds
     * for mOnTimeTickListener, so the reported value follows the display rather than a separate
     * clock.
     */
    private void timeGoing() {
        chronometer.start();
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                if (null != mOnTimeTickListener) {
                    mOnTimeTickListener.timeTick(getChronometerSeconds(chronometer));
                }
            }
        });
    }

    private OnTimeTickListener mOnTimeTickListener;

    public void setOnTimeTickListener(OnTimeTickListener onTimeTickListener) {
        mOnTimeTickListener = onTimeTickListener;
    }

    @Override
    public void onClick(View v) {
        // Instrumentation brackets the dispatch; every case ends in break, so the exit call after
        // the switch runs for each id.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btnLiveReport:
                if (null != mListener) {
                    mListener.reportAnchor();
                }
                break;

            case R.id.btn_online:
                if (null != mListener) {
                    mListener.clickMoreMembers();
                }
                break;

            case com.galmeto.R.id.headImg:
                if (null != mListener) {
                    mListener.clickAnchorHead();
                }
                break;

            case R.id.tvFansChat:
                if (null != mListener) {
                    mListener.clickFansChat();
                }
                break;

            case R.id.tvEightHour:
                // The eight-hour rank tap is forwarded only while the rank carousel is at step 1;
                // taps during other steps are dropped.
                if (animationStatus == 1) {
                    if (null != mListener) {
                        mListener.clickEightHourRank();
                    }
                }
                break;

            case com.galmeto.R.id.btnFollow:
                if (null != mListener) {
                    mListener.payAttentionTo();
                }
                break;

            case R.id.ivPickGoddess:
                //点选女神
                if (null != mListener) {
                    mListener.clickPickGoddess();
                }
                break;

            case R.id.ivTodayReward:// 今日打赏
                if (null != mListener) {
                    mListener.clickToadyReward();
                }
                break;

            case R.id.tvFansCheck:// 粉丝签到
                if (null != mListener) {
                    mListener.clickFansCheck();
                }
                break;
            // Type 1 is the session PK rank, sent with an empty name; type 2 below is the race
            // entry, sent with its theme.
            case R.id.tvPKTop:// 本场pk排行
                if (null != mListener) {
                    mListener.clickPKTopRace(1, "");
                }
                break;
            case R.id.flPKRace://PK赛
                if (null != mListener) {
                    mListener.clickPKTopRace(2, pkRaceTipStr);
                }

                break;

            case R.id.ivBaiSheng:// 百胜卡
                if (null != mListener) {
                    mListener.clickBaiSheng();
                }
                break;

            case R.id.ivTopMore:
                // Toggling the selection flips the tray state, which setTopIconMore then reads
                // back.
                ivTopMore.setSelected(!ivTopMore.isSelected());
                setTopIconMore();
                break;

            case R.id.ivSingleDog:// 单身狗
                if (null != mListener) {
                    mListener.clickSingleDog();
                }
                break;

            case R.id.ivRaider:// 大乱斗
                if (null != mListener) {
                    mListener.clickRaider();
                }
                break;


            case R.id.tvLuckGiftCoin:// 幸运值
                // The same label forwards clickGuard while the diamond/luck-coin carousel is at
                // step 1, and clickLuckCoin at step 2.
                if (animationFirstStatus == 1) {
                    //守护
                    if (null != mListener) {
                        mListener.clickGuard();
                    }
                } else {
                    if (null != mListener) {
                        mListener.clickLuckCoin();
                    }
                }
                break;
            case R.id.tvMyDiamond:// 我的钻石
                if (null != mListener) {
                    mListener.clickGuard();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Receives the elapsed live time in whole seconds, once per chronometer tick.
     */
    public interface OnTimeTickListener {
        void timeTick(int second);
    }

    /**
     * Callbacks for the taps the bar forwards; all are invoked from click handlers, so they run on
     * the UI thread.
     */
    public interface OnTopViewClickListener {
        //pk竞赛
        //竞赛,name
        void clickPKTopRace(int type, String name);

        //大乱斗
        void clickRaider();

        //单身狗
        void clickSingleDog();

        void clickBaiSheng();

        //幸运值点击
        void clickLuckCoin();

        //女神
        void clickPickGoddess();

        //今日打赏
        void clickToadyReward();

        //粉丝签到
        void clickFansCheck();

        //粉丝群点击事件
        void clickFansChat();

        //8小时热榜点击事件
        void clickEightHourRank();

        //用户列表点击事件
        void clickMember(String uid, String clickedUid);

        //主播点击事件
        void clickAnchorHead();

        //查看更多在线人员点击事件
        void clickMoreMembers();

        //关注
        void payAttentionTo();

        //举报主播
        void reportAnchor();

        /**
         * Raised by the diamond label, and by the luck-coin label while the first carousel is at
         * step 1.
         */
        void clickGuard();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate() {
        DebugLogs.d("ON_CREATE");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        // The chronometer, the shaking arrow and the PK race countdown stop here. The two
        // carousels are stopped through stop().
        chronometer.stop();
        if (moreAnimator != null) {
            moreAnimator.cancel();
        }
        if (pKRaceCountDownTimer != null) {
            pKRaceCountDownTimer.cancel();
            pKRaceCountDownTimer = null;
        }
        DebugLogs.d("ON_DESTROY");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        DebugLogs.d("ON_RESUME");
    }

    /**
     * Applies a room-info snapshot. Besides filling labels, it restarts the rank carousel through
     * setRankData and re-arms the check-in badge timer, so each call resets both. A non-zero
     * raiders_is_start plays the raider Lottie animation, otherwise the static image is shown;
     * cards_point 1 turns the webp card on.
     */
    public void setRoomInfoData(RoomInfoModel roomInfoModel) {
        setFansChatInfo(roomInfoModel.getFans_name(), roomInfoModel.getFans_count());
        setRankData(roomInfoModel);
        setFansCheckData(roomInfoModel);
        if (null != ivLiveTag) {
            GlideHelper.loadImage(ivLiveTag, roomInfoModel.getTalent_icon());
        }
        if (roomInfoModel.getRaiders_is_start() == 0) {
            setRaiderNotPlayIcon();
        } else {
            setRaiderIsPlayIcon();
        }

        if (roomInfoModel.getCards_point() == 1) {
            setWebpBaiSheng(true);//百胜卡
        } else {
            setWebpBaiSheng(false);//百胜卡
        }
    }

    /**
     * Hides the reward block and the icon row; the webp card's flag is kept so
     * setTodayRewardViewVisible can bring the card back.
     */
    public void setTodayRewardViewGone() {
        flTodayReward.setVisibility(GONE);
        rlIcons.setVisibility(GONE);
    }

    /**
     * Clears the static background set by setRaiderNotPlayIcon, then loads and plays the Lottie
     * animation from assets.
     */
    public void setRaiderIsPlayIcon() {
        ivRaider.setBackgroundResource(0);//不需要额外修改动画颜色可只设置透明背景
        ivRaider.setAnimation("json/raidering.json");//设置动画json，assets目录下的json文件
        ivRaider.setImageAssetsFolder("images/raidering");//设置动画图片文件夹，assets目录下的images文件夹
        ivRaider.playAnimation();
    }

    public void setRaiderNotPlayIcon() {
        ivRaider.setBackgroundResource(R.drawable.studio_db_img_n);
    }

    /**
     * Records the state for setTodayRewardViewVisible; showing loads and autoplays the baisheng
     * webp, and hiding stops it.
     */
    public void setWebpBaiSheng(boolean isShow) {
        isWebpBaiShengVisible = isShow;
        if (isShow) {
            webpBaiSheng.setVisibility(VISIBLE);
            webpBaiSheng.loadRes(R.drawable.baisheng);
            webpBaiSheng.setAutoPlay(true);
        } else {
            webpBaiSheng.setVisibility(GONE);
            webpBaiSheng.stop();
        }
    }


    /**
     * Only stored; the icon appears the next time the tray is expanded through setTopIconMore.
     */
    public void setSingleDogVisible(boolean isShow) {
        isSingleDogSwitch = isShow;
    }

    /**
     * Unlike setPkRaceData, this shows or hides the race entry directly, even while the tray is
     * collapsed, and starts no countdown.
     */
    public void setPKRaceVisible(boolean isShow) {
        isShowPKRace = isShow;
        if (null != flPKRace) {
            flPKRace.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void setTodayRewardViewVisible() {
        flTodayReward.setVisibility(VISIBLE);
        rlIcons.setVisibility(VISIBLE);

        if (isWebpBaiShengVisible) {
            webpBaiSheng.setVisibility(VISIBLE);
        }
    }

    public void setTopRacePK(int rank) {
        if (null != tvPKTop) {
            if (rank == 0) {
                tvPKTop.setText("未上榜");
            } else {
                tvPKTop.setText(String.format("第%s名", rank));
            }
        }
    }

    /**
     * A countdown starts only when none exists, so a second call during a race is ignored;
     * onFinish clears the field so a later race can start a new one. Each 1000 ms tick shows the
     * remaining whole seconds formatted by TimeUtil.
     */
    private void startCountTime(int countTime) {
        if (pKRaceCountDownTimer == null) {
            pKRaceCountDownTimer = new CountDownTimer(countTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvPKRaceTime.setText(TimeUtil.formatSeconds((int) (millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    pKRaceCountDownTimer.cancel();
                    pKRaceCountDownTimer = null;
                    tvPKRaceTime.setVisibility(GONE);
                }
            };
            tvPKRaceTime.setVisibility(VISIBLE);
            pKRaceCountDownTimer.start();
        }
    }

    private CountDownTimer pKRaceCountDownTimer;

    public void SetOnTopViewClickListener(LiveRoomTopView.OnTopViewClickListener listener) {
        mListener = listener;
    }

    /**
     * The theme is stored before setPkRaceData runs, so a tap on the race entry already sees it.
     */
    public void initPkRaceData(String pkTheme, int countTime) {
        pkRaceTipStr = pkTheme;
        setPkRaceData(countTime);
    }

    /**
     * This form also records the follow state, which setData uses to show or hide the follow
     * button.
     */
    public void initData(boolean isLiver, LiveModel liveModel, boolean isFollow) {
        mLiveModel = liveModel;
        mIsFollow = isFollow;
        setData(isLiver);
    }

    public void initData(boolean isLiver, LiveModel liveModel) {
        mLiveModel = liveModel;
        setData(isLiver);
    }

    //点亮花粉提示
    public void showPollenTips() {
        ivFistPollenTip.setVisibility(VISIBLE);
        MainThreadHelper.postDelayed(new Runnable() {
            @Override
            public void run() {
                ivFistPollenTip.setVisibility(GONE);
            }
        }, 5000);
    }

    /**
     * Halts both carousels. isStop is set first so the end callbacks fired by cancel return early,
     * and then the listeners are removed. setAnimators only restarts the rank loop, not the
     * diamond/luck-coin loop.
     */
    public void stop() {
        isStop = true;
        if (mRightOutSet != null) {
            mRightOutSet.cancel();
            mRightOutSet.removeAllListeners();
        }
        if (mLeftInSet != null) {
            mLeftInSet.cancel();
            mLeftInSet.removeAllListeners();
        }

        if (mFirstRightOutSet != null) {
            mFirstRightOutSet.cancel();
            mFirstRightOutSet.removeAllListeners();
        }
        if (mFirstLeftInSet != null) {
            mFirstLeftInSet.cancel();
            mFirstLeftInSet.removeAllListeners();
        }

    }


    /**
     * Luck-coin label and its running total, kept as a decimal string and parsed with Long.valueOf
     * on each cid 1 gift.
     */
    private TextView tvLuckGiftCoin;//幸运值
    private String luckCoinStr = "0";

    /**
     * Updates the diamond and luck-coin labels after a gift; cid 8 gifts change nothing. With
     * App.newshell 1 and a luckcoin value, the server totals are shown as given; otherwise the
     * diamond total is rebuilt from the label text.
     */
    public void updataAnchorDiamondNum(GiftAnimationModel giftAnimationModel) {
        if (giftAnimationModel.getCid() == 8) {
            return;
        }

        if (App.newshell == 1 && !TextUtils.isEmpty(giftAnimationModel.getLuckcoin())) {
            tvLuckGiftCoin.setText(Utility.numformat2(String.valueOf(giftAnimationModel.getLuckcoin())));
            if (!TextUtils.isEmpty(giftAnimationModel.getDailyShell())) {
                tvMyDiamond.setText(Utility.numformat2(String.valueOf(giftAnimationModel.getDailyShell())));
            }
        } else {
            // The label is parsed back to a number: a 万 suffix multiplies by 10000 and a 亿 suffix
            // by 100000000, then charge_assign percent of giftAmount * price is added. For example
            // "1.5万" with charge_assign "50" and 2 gifts at price 100 gives 15000 + 0.5 * 2 * 100
            // = 15100.
            String amount = tvMyDiamond.getText().toString();
            Double diamond;
            if (amount.contains("万")) {
                Double surplusDiamond = Double.valueOf(Double.parseDouble(amount.split("万")[0]) * 10000);
                diamond = surplusDiamond + Double.parseDouble(giftAnimationModel.getCharge_assign()) / 100
                        * giftAnimationModel.getGiftAmount() * giftAnimationModel.getPrice();
            } else if (amount.contains("亿")) {
                Double surplusDiamond = Double.valueOf(Double.parseDouble(amount.split("亿")[0]) * 100000000);
                diamond = surplusDiamond + Double.parseDouble(giftAnimationModel.getCharge_assign()) / 100
                        * giftAnimationModel.getGiftAmount() * giftAnimationModel.getPrice();
            } else {
                diamond = Double.valueOf(Double.parseDouble(amount)) + Double.parseDouble(giftAnimationModel.getCharge_assign()) / 100
                        * giftAnimationModel.getGiftAmount() * giftAnimationModel.getPrice();
            }
            // Only cid 1 gifts add their full value to the luck-coin total; for example "300" plus
            // 2 gifts at price 100 gives 500.
            if (giftAnimationModel.cid == 1) {
                luckCoinStr = String.valueOf(giftAnimationModel.getPrice() * giftAnimationModel.getGiftAmount() + Long.valueOf(luckCoinStr));
                tvLuckGiftCoin.setText(Utility.numformat2(luckCoinStr));
            }
            tvMyDiamond.setText(Utility.numformat2(String.valueOf(diamond)));
        }
    }

    /**
     * Ignores a null bean; otherwise rewrites the fan label from the message's name and count.
     */
    public void updateFansNum(UpdateFansNumBean numBean) {
        if (null == tvFansChat) {
            return;
        }
        if (null == numBean) {
            return;
        }
        //更新粉丝信息
        setFansChatInfo(numBean.getMsg().getFans_name(), numBean.getMsg().getNum());
    }

    /**
     * Shows or hides the check-in badge with no timeout, unlike setFansCheckData.
     */
    public void showTvFansCheck(boolean isExist) {
        if (isExist) {
            tvFansCheck.setVisibility(VISIBLE);
        } else {
            tvFansCheck.setVisibility(GONE);
        }
    }

    /**
     * Visibility and enabled state are changed together, matching setData.
     */
    public void setBtnFollowVisible() {
        btnFollow.setVisibility(VISIBLE);
        btnFollow.setEnabled(true);
    }

    public void setBtnFollowGone() {
        btnFollow.setVisibility(GONE);
        btnFollow.setEnabled(false);
    }

    //删除在线用户列表的头像
    public void clearLeaveUserHead(String userId) {
        if (null != mMemberList && mMemberList.size() > 0) {
            for (int i = 0; i < mMemberList.size(); i++) {
                if (userId.equals(mMemberList.get(i).getUid())) {
                    mMemberList.remove(i);
                }
            }
            if (null != onlineAdapter) {
                onlineAdapter.notifyDataSetChanged();
            }
        }
    }

    //是否在房间里
    public boolean isUserInRoom(String userId) {
        if (null != mMemberList && mMemberList.size() > 0) {
            for (int i = 0; i < mMemberList.size(); i++) {
                if (userId.equals(mMemberList.get(i).getUid())) {
                    return true;// 已存在不予添加
                }
            }
        }
        return false;// 不存在可以进行添加
    }

    /**
     * Sets for the diamond/luck-coin carousel, loaded in the constructor and retargeted for both
     * of its steps.
     */
    private AnimatorSet mFirstRightOutSet;
    private AnimatorSet mFirstLeftInSet;


    /**
     * The two first-carousel listeners alternate steps 1 and 2 each time the out set ends.
     */
    private AnimatorListenerAdapter firstAnimation1 = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (isStop) {
                return;
            }
            startFirstAnimation2();
        }
    };

    private AnimatorListenerAdapter firstAnimation2 = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (isStop) {
                return;
            }
            startFirstAnimation1();
        }
    };

    /**
     * Two-step loop that turns tvMyDiamond out and tvLuckGiftCoin in, then back, each step delayed 2000 ms.
     * animationFirstStatus records the current step so onClick can tell which face is showing.
     */
    private void startFirstAnimation1() {
        animationFirstStatus = 1;
        // Listeners are removed before cancel because cancelling a started AnimatorSet calls
        // onAnimationEnd, which would otherwise jump to the next step. Only the out set carries a
        // listener, so the in set needs no removal.
        mFirstRightOutSet.removeAllListeners();
        mFirstRightOutSet.cancel();
        mFirstLeftInSet.cancel();
        mFirstRightOutSet.addListener(firstAnimation1);
        mFirstRightOutSet.setTarget(tvMyDiamond);
        mFirstLeftInSet.setTarget(tvLuckGiftCoin);
        mFirstRightOutSet.setStartDelay(2000);
        mFirstLeftInSet.setStartDelay(2000);
        mFirstRightOutSet.start();
        mFirstLeftInSet.start();
    }

    private void startFirstAnimation2() {
        animationFirstStatus = 2;

        // Same cancel order as step 1, with the targets swapped so the luck-coin label leaves and
        // the diamond label returns.
        mFirstRightOutSet.removeAllListeners();
        mFirstRightOutSet.cancel();
        mFirstLeftInSet.cancel();

        mFirstRightOutSet.addListener(firstAnimation2);
        mFirstRightOutSet.setTarget(tvLuckGiftCoin);
        mFirstLeftInSet.setTarget(tvMyDiamond);
        mFirstRightOutSet.setStartDelay(2000);
        mFirstLeftInSet.setStartDelay(2000);
        mFirstRightOutSet.start();
        mFirstLeftInSet.start();
    }

    /**
     * Step 1 of the rank carousel. With the PK rank shown, the PK label leaves and the eight-hour
     * label enters; otherwise the eight-hour label leaves and the hot label enters. Every step
     * waits 2000 ms before flipping.
     */
    private void startRankAnimation1() {
        animationStatus = 1;
        // Listeners are cleared before cancel so the cancel's end callback does not advance the
        // loop.
        mRightOutSet.removeAllListeners();
        mRightOutSet.cancel();
        mLeftInSet.cancel();
        mRightOutSet.addListener(rankAnimation1);
        if (isPKTopShow) { // PK排行显示
            mRightOutSet.setTarget(tvPKTop);
            mLeftInSet.setTarget(tvEightHour);
        } else { // PK排行关闭
            mRightOutSet.setTarget(tvEightHour);
            mLeftInSet.setTarget(tvHotTop);
        }
        mRightOutSet.setStartDelay(2000);
        mLeftInSet.setStartDelay(2000);
        mRightOutSet.start();
        mLeftInSet.start();
    }

    /**
     * Step 2. With the PK rank shown, the hot label is made visible first, because setAnimators
     * hid it, and then replaces the eight-hour label; otherwise the hot and eight-hour labels
     * trade back.
     */
    private void startRankAnimation2() {
        animationStatus = 2;
        mRightOutSet.removeListener(rankAnimation1);
        mRightOutSet.removeAllListeners();
        mRightOutSet.cancel();
        mLeftInSet.cancel();

        mRightOutSet.addListener(rankAnimation2);
        if (isPKTopShow) {
            tvHotTop.setVisibility(VISIBLE);
            mRightOutSet.setTarget(tvEightHour);
            mLeftInSet.setTarget(tvHotTop);
        } else {
            mRightOutSet.setTarget(tvHotTop);
            mLeftInSet.setTarget(tvEightHour);
        }
        mRightOutSet.setStartDelay(2000);
        mLeftInSet.setStartDelay(2000);
        mRightOutSet.start();
        mLeftInSet.start();
    }

    /**
     * Step 3, reached only with the PK rank shown: the hot label leaves and the PK label returns,
     * after which rankAnimation3 restarts step 1.
     */
    private void startRankAnimation3() {
        animationStatus = 3;
        mRightOutSet.removeListener(rankAnimation2);
        mRightOutSet.removeAllListeners();
        mRightOutSet.cancel();
        mLeftInSet.cancel();

        mRightOutSet.addListener(rankAnimation3);
        mRightOutSet.setTarget(tvHotTop);
        mLeftInSet.setTarget(tvPKTop);
        mRightOutSet.setStartDelay(2000);
        mLeftInSet.setStartDelay(2000);
        mRightOutSet.start();
        mLeftInSet.start();
    }

}
