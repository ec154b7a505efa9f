/*
 * Bottom-anchored dialog that shows a fan group: the anchor's header with fan and activity counts,
 * the viewer's membership card (level progress, check-in rank, expiry), an entry into the group
 * chat room, six weekly new-fan reward tiers, and a ranked fan list. The host calls setData with
 * auid before the dialog starts, because init fires the group-page and fan-list requests with it.
 * Results come back through LiveData observers registered in createViewModelAndObserveLiveData,
 * which fill the header, the card and the adapter's shared fansList. Clicks and reward-view
 * callbacks send further view-model requests or reach the host through OnFansGroupListener, which
 * onDismiss clears.
 */
package com.calrovel.live.room.chat;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.toast.ToastUtil;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.room.dialog.WebFullFragmentDialog;
import com.calrovel.live.room.view.FansGroupRewardView;
import com.calrovel.live.room.viewmodel.ChatFansViewModel;
import com.calrovel.live.utils.DrawableUtility;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.CustomDialog;
import com.calrovel.live.view.FansLevelView;
import com.galmeto.base.bean.FansChatGroupModel;
import com.galmeto.base.bean.FansCheckModel;
import com.galmeto.base.bean.FansGroupRewardModel;
import com.galmeto.base.bean.FansModel;
import com.galmeto.base.bean.JoinChatModel;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.utils.TCUtils;
import com.galmeto.base.widget.RankLevelView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class ChatFansDialogFragment extends BaseDialogFragment implements View.OnClickListener, FansGroupRewardView.OnFansRewardListener {
    /**
     * Taken from the group page only when the viewer is a member (is_fans == 1); otherwise it
     * stays 0 and is passed as 0 to ChatRoomDialog.
     */
    private int fansLevel;
    private String chatName;
    private String anchorName;
    private WebFullFragmentDialog webFullFragmentDialog;
    private PollenExchangeDialogFragment pollenExchangeDialogFragment;

    /**
     * Id sent with every view-model request and given to the host in onPay; it must be set through
     * setData before init runs, and btnCheck also needs it to parse as an int.
     */
    private String auid;
    private ChatFansDialogAdapter chatFansDialogAdapter;
    private View headerView;
    private View footerView;
    private LinearLayout emptyView;
    private ChatFansViewModel chatFansViewModel;
    private RecyclerView fansRecycler;
    private ImageView ivFansImg;
    private ProgressBar progressLevel;
    private Button btnPay;
    private TextView tvFansName;
    private TextView tvFansNum;
    private TextView tvAnchorName;
    private TextView tvActiveNum;
    private TextView tvRankNum;
    private TextView tvFansLevel;
    private TextView tvNextLevel;
    private TextView tvChatName;
    private TextView tvChatLevel;
    private TextView tvOnlineNum;
    private LinearLayout llGoRoom;
    private TextView tvNewFansNum;
    private ImageButton btnCheck;
    private RelativeLayout rlIsJoined;
    private RelativeLayout rlNotJoin;
    private TextView tvExpireTime;
    private ImageButton btnExchange;
    private ImageButton ivRenewal;
    private ImageButton ivBeeGame;

    /**
     * Backing list owned by this fragment and handed to the adapter. The fan-list observer clears
     * and refills this same instance, so the adapter sees the new rows without being given a new
     * list.
     */
    private List<FansModel> fansList = new ArrayList<>();
    private ImageView ivHeadImg;
    private TextView tvProgress;
    private ImageView ivTopThree;
    private RelativeLayout rlDaShang;
    private FansGroupRewardView rewardView1;
    private FansGroupRewardView rewardView2;
    private FansGroupRewardView rewardView3;
    private FansGroupRewardView rewardView4;
    private FansGroupRewardView rewardView5;
    private FansGroupRewardView rewardView6;
    private ProgressBar rewardProgress;
    /**
     * Reward bar percentage shared by setFansChatData, getReward and the reward observer; it
     * starts at 0 and keeps its last value when no level matches.
     */
    private int mProgress;
    private ImageView ivDashangRule;

    // Maps a reward level to the reward progress bar percentage.
    private void getRewardProgress(int lv) {
        // Example: lv 3 sets 41 and lv 6 fills the bar at 100; the values are not evenly spaced,
        // so a new tier needs its own case.
        switch (lv) {
            case 1:
                mProgress = 11;
                break;
            case 2:
                mProgress = 25;
                break;
            case 3:
                mProgress = 41;
                break;
            case 4:
                mProgress = 59;
                break;
            case 5:
                mProgress = 79;
                break;
            case 6:
                mProgress = 100;
                break;
            // Levels outside 1–6 leave mProgress unchanged, so the bar keeps whatever was last
            // set.
            default:
                break;
        }
    }

    /**
     * Reads views from headerView, so it must run only after initView has inflated the header; the
     * reward tiers, reward bar, empty view and chat-room row all live in that header rather than
     * in the dialog layout.
     */
    private void initHeaderView() {
        llGoRoom = headerView.findViewById(R.id.llGoRoom);
        tvChatName = headerView.findViewById(R.id.tvChatName);
        tvOnlineNum = headerView.findViewById(R.id.tvOnlineNum);
        tvNewFansNum = headerView.findViewById(R.id.tvNewFansNum);
        rlDaShang = headerView.findViewById(R.id.rlDaShang);
        emptyView = headerView.findViewById(R.id.emptyView);

        rewardView1 = headerView.findViewById(R.id.rewardView1);
        rewardView2 = headerView.findViewById(R.id.rewardView2);
        rewardView3 = headerView.findViewById(R.id.rewardView3);
        rewardView4 = headerView.findViewById(R.id.rewardView4);
        rewardView5 = headerView.findViewById(R.id.rewardView5);
        rewardView6 = headerView.findViewById(R.id.rewardView6);
        rewardProgress = headerView.findViewById(R.id.rewardProgress);
        ivDashangRule = headerView.findViewById(R.id.ivDashangRule);
        // Each reward tier reports claim taps back to getReward on this fragment.
        rewardView1.setOnFansRewardListener(this);
        rewardView2.setOnFansRewardListener(this);
        rewardView3.setOnFansRewardListener(this);
        rewardView4.setOnFansRewardListener(this);
        rewardView5.setOnFansRewardListener(this);
        rewardView6.setOnFansRewardListener(this);
        llGoRoom.setOnClickListener(this);

        ivDashangRule.setOnClickListener(this);
    }

    /**
     * Binds the dialog's own views, sets up the vertical list, and inflates the header and footer
     * without attaching them; init later adds the header to the adapter, and the fan-list observer
     * adds the footer.
     */
    private void initView() {

        // Condensed bold font from assets, applied only to the two numeric counters below.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "DINCond-Bold.otf");
        fansRecycler = getView().findViewById(R.id.fansRecycler);
        tvAnchorName = getView().findViewById(R.id.tvAnchorName);
        // This id comes from the com.galmeto module's R class, not the app's own R.
        tvFansNum = getView().findViewById(com.galmeto.R.id.tvFansNum);
        ivHeadImg = getView().findViewById(R.id.ivHeadImg);
        tvActiveNum = getView().findViewById(R.id.tvActiveNum);
        ivFansImg = getView().findViewById(R.id.ivFansImg);
        tvFansName = getView().findViewById(R.id.tvFansName);
        tvRankNum = getView().findViewById(R.id.tvRankNum);
        ivTopThree = getView().findViewById(R.id.ivTopThree);
        tvProgress = getView().findViewById(R.id.tvProgress);
        tvFansLevel = getView().findViewById(R.id.tvFansLevel);
        tvNextLevel = getView().findViewById(R.id.tvNextLevel);
        progressLevel = getView().findViewById(R.id.progressLevel);
        tvChatLevel = getView().findViewById(R.id.tvChatLevel);
        rlNotJoin = getView().findViewById(R.id.rlNotJoin);
        rlIsJoined = getView().findViewById(R.id.rlIsJoined);
        btnPay = getView().findViewById(R.id.btnPay);
        btnCheck = getView().findViewById(R.id.btnCheck);
        btnExchange = getView().findViewById(R.id.btnExchange);
        tvExpireTime = getView().findViewById(R.id.tvExpireTime);
        ivRenewal = getView().findViewById(R.id.ivRenewal);
        ivBeeGame = getView().findViewById(R.id.ivBeeGame);

        LinearLayoutManager mLayoutManage = new LinearLayoutManager(getContext());
        mLayoutManage.setOrientation(LinearLayoutManager.VERTICAL);
        fansRecycler.setLayoutManager(mLayoutManage);
        // Inflated against fansRecycler for layout params but with attachToRoot false, because the
        // adapter, not the RecyclerView, owns header and footer placement.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_fans_chat_recycler, fansRecycler, false);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_fans_chat_recycler, fansRecycler, false);

        // Must follow the inflation above, since initHeaderView reads from headerView.
        initHeaderView();

        tvFansNum.setTypeface(typeface);
        tvActiveNum.setTypeface(typeface);

        btnPay.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
        btnExchange.setOnClickListener(this);
        ivRenewal.setOnClickListener(this);
        ivBeeGame.setOnClickListener(this);
    }

    /**
     * Fills the header and card from the group page. is_fans selects one of three layouts: 1 shows
     * the member card, 0 shows the join prompt, and any other value hides both and shows the
     * reward panel instead.
     */
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    private void setFansChatData(FansChatGroupModel fansChatGroupModel) {
        anchorName = fansChatGroupModel.getANickname();
        GlideHelper.loadCircle(ivHeadImg, fansChatGroupModel.getAAvatar());
        tvAnchorName.setText(fansChatGroupModel.getANickname());
        tvFansNum.setText(String.valueOf(fansChatGroupModel.getFans_group()));
        tvActiveNum.setText(fansChatGroupModel.getAllAssistance());
        tvChatName.setText(anchorName + "聊天室");
        tvOnlineNum.setText(String.format("（在线%s人）", fansChatGroupModel.getOnlineFans()));
        chatName = fansChatGroupModel.getFans_name();
        tvChatLevel.setText(chatName);

        // Member branch. fansLevel is captured here for the later chat-room dialog.
        if (fansChatGroupModel.getIs_fans() == 1) {
            fansLevel = fansChatGroupModel.getFansInfo().getFans_level();
            rlIsJoined.setVisibility(View.VISIBLE);
            rlNotJoin.setVisibility(View.GONE);
            GlideHelper.loadCircle(ivFansImg, fansChatGroupModel.getFansInfo().getAvatar());
            tvExpireTime.setText("(" + fansChatGroupModel.getFansInfo().getExpire_time() + ")" + "到期");
            tvFansName.setText(fansChatGroupModel.getFansInfo().getNickname());
            tvFansLevel.setText(String.format("LV.%s", fansChatGroupModel.getFansInfo().getFans_level()));
            // Progress text is current/total, where total is assistance plus distance to the next
            // level. Example: assistance 30 and distance 70 show "30/100".
            tvProgress.setText(fansChatGroupModel.getFansInfo().getAssistance() + "/" +
                    (fansChatGroupModel.getFansInfo().getAssistance() + fansChatGroupModel.getFansInfo().getDistance()));
            tvNextLevel.setText(String.valueOf(fansChatGroupModel.getFansInfo().getDistance()));
            // Integer percentage of that total. 30 of 100 gives 30, while 1 of 3 truncates 100/3
            // to 33.
            progressLevel.setProgress(fansChatGroupModel.getFansInfo().getAssistance() * 100 /
                    (fansChatGroupModel.getFansInfo().getAssistance() + fansChatGroupModel.getFansInfo().getDistance()));

            // sign_rank 0 means not yet checked in, so the check-in button shows. Ranks 1–3 get a
            // badge drawable, and higher ranks show only the number. The adapter applies the same
            // mapping to list rows.
            if (fansChatGroupModel.getFansInfo().getSign_rank() == 0) {
                btnCheck.setVisibility(View.VISIBLE);
                ivTopThree.setVisibility(View.GONE);
                tvRankNum.setText("未打卡");
            } else if (fansChatGroupModel.getFansInfo().getSign_rank() == 1) {
                ivTopThree.setVisibility(View.VISIBLE);
                btnCheck.setVisibility(View.GONE);
                ivTopThree.setBackgroundResource(R.drawable.studio_clock_label1_n);
                tvRankNum.setText("第1名");
            } else if (fansChatGroupModel.getFansInfo().getSign_rank() == 2) {
                ivTopThree.setVisibility(View.VISIBLE);
                btnCheck.setVisibility(View.GONE);
                ivTopThree.setBackgroundResource(R.drawable.studio_clock_label2_n);
                tvRankNum.setText("第2名");
            } else if (fansChatGroupModel.getFansInfo().getSign_rank() == 3) {
                ivTopThree.setVisibility(View.VISIBLE);
                btnCheck.setVisibility(View.GONE);
                ivTopThree.setBackgroundResource(R.drawable.studio_clock_label3_n);
                tvRankNum.setText("第3名");
            } else {
                ivTopThree.setVisibility(View.GONE);
                btnCheck.setVisibility(View.GONE);
                tvRankNum.setText(String.format("第%s名", fansChatGroupModel.getFansInfo().getSign_rank()));
            }
        } else if (fansChatGroupModel.getIs_fans() == 0) {
            rlNotJoin.setVisibility(View.VISIBLE);
            rlIsJoined.setVisibility(View.GONE);
        } else {
            // Reward branch: neither member nor join layout is shown, and the header displays the
            // new-fan count and the six tiers.
            rlNotJoin.setVisibility(View.GONE);
            rlIsJoined.setVisibility(View.GONE);
            rlDaShang.setVisibility(View.VISIBLE);
            tvNewFansNum.setText("+" + fansChatGroupModel.getNew_fans());

            // Reads the first six reward entries in order, one per tier view, so the list needs at
            // least six.
            rewardView1.setRewardStatus(fansChatGroupModel.getReward().get(0));
            rewardView2.setRewardStatus(fansChatGroupModel.getReward().get(1));
            rewardView3.setRewardStatus(fansChatGroupModel.getReward().get(2));
            rewardView4.setRewardStatus(fansChatGroupModel.getReward().get(3));
            rewardView5.setRewardStatus(fansChatGroupModel.getReward().get(4));
            rewardView6.setRewardStatus(fansChatGroupModel.getReward().get(5));

            // Scans from tier 6 down to tier 1 and uses the level of the highest tier whose status
            // is 1. Example: if only tiers 1–3 have status 1 and tier 3's lv is 3, mProgress
            // becomes 41. If no tier has status 1, the previous mProgress stays.
            if (rewardView6.getRewardStatus() == 1) {
                getRewardProgress(fansChatGroupModel.getReward().get(5).getLv());
            } else if (rewardView5.getRewardStatus() == 1) {
                getRewardProgress(fansChatGroupModel.getReward().get(4).getLv());
            } else if (rewardView4.getRewardStatus() == 1) {
                getRewardProgress(fansChatGroupModel.getReward().get(3).getLv());
            } else if (rewardView3.getRewardStatus() == 1) {
                getRewardProgress(fansChatGroupModel.getReward().get(2).getLv());
            } else if (rewardView2.getRewardStatus() == 1) {
                getRewardProgress(fansChatGroupModel.getReward().get(1).getLv());
            } else if (rewardView1.getRewardStatus() == 1) {
                getRewardProgress(fansChatGroupModel.getReward().get(0).getLv());
            }

            rewardProgress.setProgress(mProgress);
        }
    }

    /**
     * Builds the view model from the fragment arguments and registers every observer. init calls
     * chatFansViewModel directly, so this must have run before init.
     */
    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();

        chatFansViewModel = ViewModelProviders.of(this,
                new ViewModelFactory(App.getInstance(), getArguments())).get(ChatFansViewModel.class);

        // Group-page result; only code 200 with a non-null wrapper reaches setFansChatData.
        chatFansViewModel.getFansGroupLiveData().observe(this, new Observer<CommonParseModel<FansChatGroupModel>>() {
            @Override
            public void onChanged(CommonParseModel<FansChatGroupModel> fansChatGroupModelCommonParseModel) {
                if (fansChatGroupModelCommonParseModel != null && fansChatGroupModelCommonParseModel.code == 200) {
                    setFansChatData(fansChatGroupModelCommonParseModel.data);
                }
            }
        });

        // Fan-list result. Only code 200 replaces the rows; an empty list reveals the header's
        // empty view.
        chatFansViewModel.getFansLiveData().observe(this, new Observer<CommonListResult<FansModel>>() {
            @Override
            public void onChanged(CommonListResult<FansModel> fansModelCommonListResult) {
                if (fansModelCommonListResult != null && fansModelCommonListResult.code == 200) {
                    fansList.clear();
                    fansList.addAll(fansModelCommonListResult.data);
                    if (fansList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // The footer is appended only when exactly one fan comes back.
                    if (fansList.size() == 1) {
                        chatFansDialogAdapter.addFooterView(footerView);
                    }
                    chatFansDialogAdapter.notifyDataSetChanged();
                }
            }
        });

        // Success on the join check opens the chat room. The id gets the IM suffix, and the room
        // title is read back from tvChatLevel, which setFansChatData filled with the group name.
        chatFansViewModel.getJoinChatLiveData().observe(this, new Observer<CommonParseModel<JoinChatModel>>() {
            @Override
            public void onChanged(CommonParseModel<JoinChatModel> joinChatModelCommonParseModel) {
                if (joinChatModelCommonParseModel != null && joinChatModelCommonParseModel.code == 200) {
                    new ChatRoomDialog(TCUtils.addImSuffix(auid), joinChatModelCommonParseModel.data.getNowords(), anchorName, tvChatLevel.getText().toString(),fansLevel).show(getChildFragmentManager());
                }
            }
        });

        // Join refused. Code 400 offers to open membership and forwards confirm to the host's
        // onPay with auid; any other code only toasts the message.
        chatFansViewModel.getJoinFailLiveData().observe(this, new Observer<ChatFansViewModel.JoinChatFail>() {
            @Override
            public void onChanged(ChatFansViewModel.JoinChatFail joinChatFail) {

                if (joinChatFail.getCode() == 400) {
                    CustomDialog customDialog = new CustomDialog(getContext());
                    customDialog.hideTitle();
                    customDialog.setMsg(joinChatFail.getMsg());
                    customDialog.setCancelColor("#999999");
                    customDialog.setCancelMsg("我再看看");
                    customDialog.setConfirmMsg("立即开通");
                    customDialog.setListener(new CustomDialog.OnCustomClickListener() {
                        @Override
                        public void onClickCancel() {

                        }

                        @Override
                        public void onClickOK() {
                            if (onFansGroupListener != null) {
                                onFansGroupListener.onPay(auid);
                            }
                        }
                    });
                    customDialog.show();
                } else {
                    ToastUtil.show(getContext(), joinChatFail.getMsg());
                }
            }
        });

        // Generic messages from the view model are shown as toasts.
        chatFansViewModel.getShowToastLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String msg) {
                ToastUtil.show(getContext(), msg);
            }
        });

        // Claim result. On 200 the bar is set to the mProgress that getReward stored for the
        // claimed level, and the tier whose level matches the returned lv is marked as received.
        chatFansViewModel.getFansRewardLiveData().observe(this, new Observer<CommonParseModel<FansGroupRewardModel>>() {
            @Override
            public void onChanged(CommonParseModel<FansGroupRewardModel> fansGroupRewardModelCommonParseModel) {
                if (fansGroupRewardModelCommonParseModel != null && fansGroupRewardModelCommonParseModel.code == 200) {
                    rewardProgress.setProgress(mProgress);
                    if (fansGroupRewardModelCommonParseModel.data.getLv() == rewardView1.getRewardLv()) {
                        rewardView1.setReceiveReward();
                    } else if (fansGroupRewardModelCommonParseModel.data.getLv() == rewardView2.getRewardLv()) {
                        rewardView2.setReceiveReward();
                    } else if (fansGroupRewardModelCommonParseModel.data.getLv() == rewardView3.getRewardLv()) {
                        rewardView3.setReceiveReward();
                    } else if (fansGroupRewardModelCommonParseModel.data.getLv() == rewardView4.getRewardLv()) {
                        rewardView4.setReceiveReward();
                    } else if (fansGroupRewardModelCommonParseModel.data.getLv() == rewardView5.getRewardLv()) {
                        rewardView5.setReceiveReward();
                    } else if (fansGroupRewardModelCommonParseModel.data.getLv() == rewardView6.getRewardLv()) {
                        rewardView6.setReceiveReward();
                    }

                    ToastUtils.showToast(getContext(), "领取成功");
                }
            }
        });
        // A successful check-in hides the check-in button and then closes the dialog.
        chatFansViewModel.getFansCheckLiveData().observe(this, new Observer<CommonParseModel<FansCheckModel>>() {
            @Override
            public void onChanged(CommonParseModel<FansCheckModel> fansCheckModelCommonParseModel) {
                if (fansCheckModelCommonParseModel != null && fansCheckModelCommonParseModel.code == 200) {
                    btnCheck.setVisibility(View.GONE);
                    dismiss();
                }
            }
        });
        chatFansViewModel.getShowToastLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String showToast) {
            }
        });
    }

    /**
     * Requests both the group page and the fan list for auid, then attaches the adapter to the
     * shared fansList with the header as its first adapter position.
     */
    @Override
    public void init() {
        initView();
        chatFansViewModel.liveFansGroupPage(auid);
        chatFansViewModel.fansList(auid);

        chatFansDialogAdapter = new ChatFansDialogAdapter(R.layout.item_dialog_fragment_chat_fans, fansList);
        fansRecycler.setAdapter(chatFansDialogAdapter);
        chatFansDialogAdapter.addHeaderView(headerView);
    }

    private OnFansGroupListener onFansGroupListener;

    /**
     * Must be called before the dialog starts; init and every click path read auid.
     */
    public void setData(String auid) {
        this.auid = auid;
    }

    /**
     * The listener lasts only until onDismiss, so a dialog that is shown again needs it set again.
     */
    public void setOnFansGroupListener(OnFansGroupListener onFansGroupListener) {
        this.onFansGroupListener = onFansGroupListener;
    }

    /**
     * Bottom gravity and the slide animation are applied on every start, after the base class has
     * set up the dialog window.
     */
    @Override
    public void onStart() {
        super.onStart();

        applyGravityStyle(GravityEnum.Bottom);
        setAnimationStyle(R.style.BottomDialogAnimation);
    }

    /**
     * Click dispatch wrapped in the instrumentation agent's enter/exit calls; the exit call must
     * stay after the switch so every path is closed.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Pay and renewal share the same path: both ask the host to handle payment for auid.
            case R.id.btnPay:
            case R.id.ivRenewal:
                if (onFansGroupListener != null) {
                    onFansGroupListener.onPay(auid);
                }
                break;
            case R.id.ivBeeGame:
                if (onFansGroupListener != null) {
                    onFansGroupListener.onBeeGame();
                }
                break;
            case R.id.ivDashangRule:
                // Shows the weekly new-fan reward rules and their update time in a single-button
                // tip dialog.
                CommonTipDialog tipDialog = CommonTipDialog.Companion.newInstance("", "1.每周累计新增粉丝可以获得奖励\n 2.更新时间：每周日23:59:59。", false, "确定");
                tipDialog.show(getChildFragmentManager());
                break;
            case R.id.btnCheck:
                // Check-in parses auid as an int, so a non-numeric auid throws
                // NumberFormatException here.
                chatFansViewModel.fansSignIn(Integer.parseInt(auid));
                break;
            case R.id.btnExchange:
                showLiveRoomWebDialog(WebUrlConfig.INSTANCE.getPollenExchange());
                break;
            case R.id.llGoRoom:
                // Asks the view model whether the viewer may enter; the join observers then open
                // the room, show the 400 prompt or toast the message.
                chatFansViewModel.isCanInFansGroup(auid);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Dropping the listener means a late join-fail prompt or click after dismissal no longer
     * reaches the host.
     */
    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        onFansGroupListener = null;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_chat_fans;
    }

    /**
     * Row binder for fansList. Because the header occupies adapter position 0, the first fan is at
     * position 1.
     */
    public class ChatFansDialogAdapter extends BaseQuickAdapter<FansModel, BaseViewHolder> {

        public ChatFansDialogAdapter(@Nullable int layoutResId, List<FansModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FansModel item) {
            GlideHelper.loadCircle((ImageView) helper.getView(R.id.ivFansHead), item.getAvatar());
            FansLevelView fansLevelView = helper.getView(R.id.tvFansLevel);
            helper.setText(R.id.tvFansName, item.getNickname());
            // With the header at position 0, rows at positions 1–3, the first three fans, get a
            // TOP label. Example: the second fan shows "TOP2"; %S only upper-cases, which leaves
            // the digits unchanged.
            if (helper.getPosition() <= 3) {
                helper.setVisible(R.id.tvTopNum, true);
                helper.setText(R.id.tvTopNum, String.format("TOP%S", helper.getPosition()));
            } else {
                helper.setVisible(R.id.tvTopNum, false);
            }
            helper.setText(R.id.tvAssistanceNum, String.format("贡献应援值：%s", item.getAssistance()));
            helper.setText(R.id.tvAssistanceDay, String.format("连续应援时间：%s", item.getContinuity_day()));
            fansLevelView.setLevel(item.getFans_level(), item.getFans_name());
            helper.setBackgroundRes(R.id.ivVipLevel, DrawableUtility.getVipLevel(item.getVip_level()));
            RankLevelView rankLevelView = helper.getView(R.id.userLevel);
            rankLevelView.setLevel(String.valueOf(item.getLevel()));

            // Same sign_rank mapping as the member card: 0 means not checked in, 1–3 get badges,
            // and higher ranks show only the number.
            if (item.getSign_rank() == 0) {
                helper.setVisible(R.id.ivTopThree, false);
                helper.setText(R.id.tvRankNum, "未打卡");
            } else if (item.getSign_rank() == 1) {
                helper.setVisible(R.id.ivTopThree, true);
                helper.setBackgroundRes(R.id.ivTopThree, R.drawable.studio_clock_label1_n);
                helper.setText(R.id.tvRankNum, "第1名");
            } else if (item.getSign_rank() == 2) {
                helper.setVisible(R.id.ivTopThree, true);
                helper.setBackgroundRes(R.id.ivTopThree, R.drawable.studio_clock_label2_n);
                helper.setText(R.id.tvRankNum, "第2名");
            } else if (item.getSign_rank() == 3) {
                helper.setVisible(R.id.ivTopThree, true);
                helper.setBackgroundRes(R.id.ivTopThree, R.drawable.studio_clock_label3_n);
                helper.setText(R.id.tvRankNum, "第3名");
            } else {
                helper.setVisible(R.id.ivTopThree, false);
                helper.setText(R.id.tvRankNum, String.format("第%s名", item.getSign_rank()));
            }

        }
    }

    /**
     * Called by a tier view when its reward is claimed. mProgress is set for that level first, and
     * the reward observer applies it only after the claim returns 200.
     */
    @Override
    public void getReward(FansChatGroupModel.RewardBean rewardBean) {
        // Example: claiming lv 4 stores 59, which the bar shows once the request succeeds.
        getRewardProgress(rewardBean.getLv());
        chatFansViewModel.receiveReward(rewardBean.getLv());
    }

    /**
     * Host callbacks: onPay receives auid for payment or renewal, and onBeeGame opens the game
     * entry.
     */
    public interface OnFansGroupListener {
        void onPay(String auid);

        void onBeeGame();
    }

    /**
     * Opens a new full-screen web dialog on each call, passing the url through a WebTransportModel
     * and showing it in the child fragment manager.
     */
    public synchronized void showLiveRoomWebDialog(String url) {
        webFullFragmentDialog = new WebFullFragmentDialog();
        if (!webFullFragmentDialog.isAdded()) {
            WebTransportModel webModel = new WebTransportModel();
            webModel.url = url;
            webFullFragmentDialog.setWebModel(webModel);
            webFullFragmentDialog.show(getChildFragmentManager());
        }
    }
}
