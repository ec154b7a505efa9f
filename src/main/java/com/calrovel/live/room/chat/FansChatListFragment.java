/*
 * Shows the user's fan chat rooms in a vertical list and lets the user try to enter one. initView
 * requests the list from ChatFansViewModel, and the fans-chat LiveData observer refills the shared
 * chatsList. When the response marks the user as an anchor, the observer moves the first entry
 * into a separate header view. Tapping the enter button on a row or on the header stores that
 * room's identity in fields and asks the view model whether entry is allowed. The join observers
 * then read those fields to open ChatRoomActivity, or on a 400 code offer a dialog that opens the
 * fan-card purchase web page.
 */
package com.calrovel.live.room.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.toast.ToastUtil;
import com.calrovel.live.R;
import com.calrovel.live.room.viewmodel.ChatFansViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.view.CustomDialog;
import com.calrovel.live.view.FansLevelView;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.FansChatListModel;
import com.galmeto.base.bean.JoinChatModel;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.utils.TCUtils;

import java.util.ArrayList;
import java.util.List;

public class FansChatListFragment extends BaseFragment<ChatFansViewModel>{

    private RecyclerView commonRecycler;
    /**
     * The adapter is built with this instance and the observer refills it in place with clear and
     * addAll, so rows and adapter stay on the same list as long as it is never reassigned.
     */
    private List<FansChatListModel.ListBean> chatsList = new ArrayList<>();
    private FansChatAdapter fansChatAdapter;
    private LinearLayout llEmptyView;
    private View headerView;
    private TextView tvChatLevel, tvNextLevel, tvChatName, tvMyName, tvProgress;
    private ProgressBar progressLevel;
    private FansLevelView ivChatLevel;
    private ImageView ivHeadImg;
    private Button btnGoChat;
    /**
     * Set by the most recent enter tap and read later by the join-success observer; a second tap
     * before the response arrives overwrites them.
     */
    private int fansLevel;   //粉丝等级
    private String auid, anchorName, chatName;
    /**
     * Created on the first confirm and reused afterwards; isAdded stops it from being shown twice.
     */
    private PayFansChatWebDialog payFansChatWebDialog;

    @Override
    protected int requestLayoutId() {
        return R.layout.common_recyclerview;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initView(@Nullable View rootView) {
        commonRecycler = rootView.findViewById(com.galmeto.R.id.commonRecycler);
        llEmptyView = rootView.findViewById(com.galmeto.R.id.llEmptyView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        commonRecycler.setLayoutManager(manager);
        // Inflated against the recycler but not attached, so it gets the recycler's layout params;
        // it is added to the adapter only when the list response marks the user as an anchor.
        headerView =
            LayoutInflater.from(getContext()).inflate(R.layout.header_item_fans_chat, commonRecycler, false);
        initHeadView(headerView);
        fansChatAdapter = new FansChatAdapter(R.layout.item_fans_chat, chatsList);
        commonRecycler.setAdapter(fansChatAdapter);
        // Issues the list request; the result comes back through getFansChatLiveData in
        // observeLiveData.
        viewModel.homeFansGroupPage();
    }

    void initHeadView(View headerView) {
        ivHeadImg = headerView.findViewById(R.id.ivHeadImg);
        ivChatLevel = headerView.findViewById(R.id.ivChatLevel);
        tvChatLevel = headerView.findViewById(R.id.tvChatLevel);
        tvNextLevel = headerView.findViewById(R.id.tvNextLevel);
        tvChatName = headerView.findViewById(R.id.tvChatName);
        tvMyName = headerView.findViewById(R.id.tvMyName);
        tvProgress = headerView.findViewById(R.id.tvProgress);
        progressLevel = headerView.findViewById(R.id.progressLevel);
        btnGoChat = headerView.findViewById(R.id.btnGoChat);
    }

    @Override
    protected void setViewData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void observeLiveData() {
        viewModel.getFansChatLiveData().observe(this, new Observer<CommonParseModel<FansChatListModel>>() {
            @Override
            public void onChanged(CommonParseModel<FansChatListModel> model) {
                // Only a non-null response with code 200 touches the list; any other response
                // leaves the current rows as they are.
                if (model != null && model.code == 200) {
                    chatsList.clear();
                    chatsList.addAll(model.data.getList());
                    // For an anchor the first entry is the user's own room: it is rendered in the
                    // header and removed from the rows, e.g. three entries become one header plus
                    // two rows.
                    if (model.data.getIs_anchor() == 1) {
                        fansChatAdapter.addHeaderView(headerView);
                        setHeaderData(chatsList.get(0));
                        chatsList.remove(0);
                    }
                    // Checked after the header entry is removed, so an anchor whose only room is
                    // their own sees the empty view with the header.
                    if (chatsList.size() == 0) {
                        llEmptyView.setVisibility(View.VISIBLE);
                    }
                    fansChatAdapter.notifyDataSetChanged();
                }
            }
        });
        viewModel.getJoinChatLiveData().observe(this, new Observer<CommonParseModel<JoinChatModel>>() {
            @Override
            public void onChanged(CommonParseModel<JoinChatModel> model) {
                if (model != null && model.code == 200) {
                    // Room identity comes from the fields stored by the last enter tap; from this
                    // response only the nowords value is used, and auid gets the IM suffix from
                    // TCUtils first.
                    ChatRoomActivity.ChatRoomNewInstance(getContext(),
                        TCUtils.addImSuffix(auid), model.data.getNowords(),
                        anchorName, chatName, fansLevel);
                }
            }
        });
        viewModel.getJoinFailLiveData().observe(this, new Observer<ChatFansViewModel.JoinChatFail>() {
            @Override
            public void onChanged(ChatFansViewModel.JoinChatFail model) {
                // Code 400 leads to a dialog offering to buy access; any other failure code is
                // shown only as a toast with its message.
                if (model.getCode() == 400) {
                    CustomDialog mDialog = new CustomDialog(getContext());
                    mDialog.hideTitle();
                    mDialog.setMsg(model.getMsg());
                    mDialog.setCancelColor("#999999");
                    mDialog.setCancelMsg("我再看看");
                    mDialog.setConfirmMsg("立即开通");
                    mDialog.setListener(new CustomDialog.OnCustomClickListener() {
                        @Override
                        public void onClickCancel() {

                        }

                        @Override
                        public void onClickOK() {
                            if (payFansChatWebDialog == null) {
                                payFansChatWebDialog = new PayFansChatWebDialog();
                            }
                            // Skips showing when the dialog is already added or the fragment has
                            // no activity; the web model carries the purchase page URL and the
                            // room's auid as agentId.
                            if (!payFansChatWebDialog.isAdded() && getActivity() != null) {
                                WebTransportModel webModel = new WebTransportModel();
                                webModel.url = WebUrlConfig.INSTANCE.getBuyFanCard();
                                webModel.agentId = auid;
                                payFansChatWebDialog.setWebModel(webModel);
                                payFansChatWebDialog.show(getActivity().getSupportFragmentManager(), "payFansChatWebDialog");
                            }

                        }
                    });
                    mDialog.show();
                } else {
                    ToastUtil.show(getContext(), model.getMsg());
                }
            }
        });
    }


    public class FansChatAdapter extends BaseQuickAdapter<FansChatListModel.ListBean, BaseViewHolder> {

        public FansChatAdapter(@Nullable int layoutResId, List<FansChatListModel.ListBean> list) {
            super(layoutResId, list);
        }

        /**
         * Binds one room row; setHeaderData applies the same text and progress rules to the
         * header.
         */
        @Override
        protected void convert(BaseViewHolder helper, FansChatListModel.ListBean item) {
            ImageView ivHead = helper.getView(R.id.ivHeadImg);
            GlideHelper.loadCircle(ivHead, item.getAvatar());
            FansLevelView ivChatLevel = helper.getView(R.id.ivChatLevel);
            helper.setText(R.id.tvMyName, item.getNickname());
            helper.setText(R.id.tvChatName, item.getGroup_name() + "聊天室");
            // Shows points earned over the level total, e.g. assistance 30 and distance 70 give
            // "30/100".
            helper.setText(R.id.tvProgress,
                    item.getAssistance() + "/" + (item.getAssistance() + item.getDistance()));
            helper.setText(R.id.tvNextLevel, String.valueOf(item.getDistance()));
            helper.setText(R.id.tvChatLevel, String.format("LV.%s", item.getFans_level()));
            helper.setText(R.id.tvAssistanceDay, String.valueOf(item.getContinuity_day()));
            ivChatLevel.setLevel(item.getFans_level(), item.getFans_name());

            // Avoids dividing by zero when both values are 0; otherwise it is an integer percent,
            // e.g. 30 * 100 / 100 = 30, and 1 * 100 / 3 truncates to 33.
            if (item.getAssistance() + item.getDistance() == 0) {
                helper.setProgress(R.id.progressLevel, 0);
            } else {
                helper.setProgress(R.id.progressLevel,
                        item.getAssistance() * 100 / (item.getAssistance() + item.getDistance()));
            }

            helper.setOnClickListener(R.id.btnGoChat, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Instrumentation hooks bracket the handler, so the exit call must stay last.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Stores this row's room for the join observers before asking the view model;
                    // each bind captures its own item, so each row sends its own auid.
                    auid = String.valueOf(item.getAuid());
                    fansLevel = item.getFans_level();
                    anchorName = item.getGroup_name();
                    chatName = item.getFans_name();
                    viewModel.isCanInFansGroup(auid);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Fills the header from the anchor's own room entry, using the same formatting and progress
     * rules as the adapter rows.
     */
    void setHeaderData(FansChatListModel.ListBean model) {
        GlideHelper.loadCircle(ivHeadImg, model.getAvatar());
        tvMyName.setText(model.getNickname());
        tvChatName.setText(model.getGroup_name() + "聊天室");
        tvChatLevel.setText(String.format("LV.%s", model.getFans_level()));
        tvProgress.setText(model.getAssistance()
                + "/" + (model.getAssistance() + model.getDistance()));
        tvNextLevel.setText(String.valueOf(model.getDistance()));
        if (model.getAssistance() + model.getDistance() == 0) {
            progressLevel.setProgress(0);
        } else {
            progressLevel.setProgress(model.getAssistance() * 100 /
                    (model.getAssistance() + model.getDistance()));
        }
        ivChatLevel.setLevel(model.getFans_level(), model.getFans_name());
        // Replaced on each call, so the header button always joins the room from the latest list
        // response.
        btnGoChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                auid = String.valueOf(model.getAuid());
                fansLevel = model.getFans_level();
                anchorName = model.getGroup_name();
                chatName = model.getFans_name();
                viewModel.isCanInFansGroup(auid);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}
