/*
 * Shows a fan chat room: a top bar, a strip of online fan avatars, and the chat itself in a hosted
 * fragment. ChatRoomNewInstance packs the room and user values into intent extras. setViewData
 * reads them back, builds the views, adds the chat fragment and requests the brief fan list. The
 * fan-list observer fills the strip with as many avatars as fit and shows the online count.
 * Tapping the strip opens the fan management screen with the room id and chat name. The lifecycle
 * overrides wrap their super calls with tracing calls.
 */
package com.calrovel.live.room.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.quararen.base.commonbz.ReportDialog;
import com.quararen.c2cmsg.ChatRoomFragment;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.room.viewmodel.GroupChatViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.FansListModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class ChatRoomActivity extends BaseActivity<GroupChatViewModel> implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private boolean isFirstCome=true;
    private String peer;
    private int isNoWords;
    private RecyclerView onLineFansRecycler;
    private OnLineListAdapter onLineListAdapter;
    private List<FansListModel.ListBean> onLineFansList;
    private String anchorName;
    private TextView tvOnLineFans;
    private LinearLayout llOnlineFans;
    private String chatName;
    private int fansLevel;

    /**
     * The extra keys must match those read in setViewData, where a missing int extra falls back to
     * 0.
     */
    public static void ChatRoomNewInstance(Context context, String peer, int isNoWords, String anchorName, String chatName, int fansLevel) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("conv_peer", peer);
        intent.putExtra("no_wards", isNoWords);
        intent.putExtra("Anchor_Name", anchorName);
        intent.putExtra("Chat_Name", chatName);
        intent.putExtra("Fans_Level", fansLevel);
        context.startActivity(intent);
    }

    // Number of fan avatars (50dp each) that fit in the row width
    private int getOnLineCount(List<FansListModel.ListBean> data) {
        // Integer division drops partial slots: a 1080px strip at density 3 gives (1080 - 30) /
        // 150 = 7, which is then capped at the list size, so 4 fans give 4.
        int number= (onLineFansRecycler.getWidth()-ScreenUtils.dip2px(this,10.0F))/ScreenUtils.dip2px(this,50.0F);
        if (number>data.size()){
            return data.size();
        }else {
            return number;
        }
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_chat_room;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // 隐藏标题栏
        hideToolbar();

        // Peer, names and levels are read before initView, which passes them to the chat fragment.
        this.peer = getIntent().getStringExtra("conv_peer");
        this.isNoWords = getIntent().getIntExtra("no_wards", 0);
        this.anchorName = getIntent().getStringExtra("Anchor_Name");
        this.chatName = getIntent().getStringExtra("Chat_Name");
        this.fansLevel = getIntent().getIntExtra("Fans_Level", 0);
        initView();
        // The fan list comes back through the observer set up in observeLiveData.
        viewModel.fansBriefList(peer);
    }


    void initView() {
        // A fresh list owned by the activity; the adapter holds this same instance, so later
        // updates change it in place.
        onLineFansList=new ArrayList<>();
        onLineFansRecycler=findViewById(R.id.onLineFansRecycler);
        tvOnLineFans=findViewById(R.id.tvOnLineFans);
        llOnlineFans=findViewById(R.id.llOnlineFans);
        ImageView ivBack = findViewById(com.galmeto.R.id.ivBack);
        TextView tvGroupName = findViewById(R.id.tvGroupName);
        TextView tvReport=findViewById(R.id.tvReport);
        tvGroupName.setText(anchorName+"聊天室");
        llOnlineFans.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvReport.setOnClickListener(this);
        // Horizontal scrolling is turned off, so only the avatars that fit can be seen;
        // getOnLineCount trims the data to match.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        onLineFansRecycler.setLayoutManager(layoutManager);

        onLineListAdapter=new OnLineListAdapter(R.layout.item_online_fans_chat_room,onLineFansList);

        onLineFansRecycler.setAdapter(onLineListAdapter);

        // A new instance is made each time, so isAdded is false for it; the tag lookup is what
        // stops a second chat fragment when the manager already holds one, such as one restored
        // with the activity.
        ChatRoomFragment chatRoomFragment = ChatRoomFragment.newInstance(this.peer, this.isNoWords, this.anchorName,this.chatName,fansLevel);
        FragmentTransaction beginTransaction = getSupportFM().beginTransaction();
        if (!chatRoomFragment.isAdded() && getSupportFM().findFragmentByTag("chatRoomFragment") == null) {
            beginTransaction.add(R.id.frame_content, chatRoomFragment, "chatRoomFragment").show(chatRoomFragment);
        }
        // Committed even when nothing was added, in which case the transaction is empty.
        beginTransaction.commit();
    }

    @Override
    protected void observeLiveData() {
        viewModel.getFansListLiveData().observe(this, new Observer<CommonParseModel<FansListModel>>() {
            @Override
            public void onChanged(CommonParseModel<FansListModel> fansListModelCommonParseModel) {
                if (fansListModelCommonParseModel!=null&&fansListModelCommonParseModel.code==200){
                    onLineFansList.clear();
                    // Only the first getOnLineCount items are copied into the strip's list, so
                    // fans that would not fit are never bound.
                    onLineFansList.addAll(fansListModelCommonParseModel.data.getList().subList(0,getOnLineCount(fansListModelCommonParseModel.data.getList())));
                    onLineListAdapter.notifyDataSetChanged();
                    // The count comes from the server's online total, not from the number of
                    // avatars shown.
                    tvOnLineFans.setText(String.format("在线%s人",fansListModelCommonParseModel.data.getOnlineFans()));
                }
            }
        });

    }

    public class OnLineListAdapter extends BaseQuickAdapter<FansListModel.ListBean, BaseViewHolder> {

        public OnLineListAdapter(@Nullable int layoutResId, List<FansListModel.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FansListModel.ListBean item) {
            GlideHelper.loadCircle((ImageView) helper.getView(R.id.ivSmallHead),item.getAvatar());
        }
    }
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Passes the fragment's name, plus the room id and chat name under the same keys
        // ChatFansManageFragment.newInstance uses for its arguments.
        if (v.getId() == R.id.llOnlineFans) {
            Intent intent = new Intent(ChatRoomActivity.this, FragmentMgrActivity.class);
            intent.putExtra("FRAGMENTNAME", "ChatFansManageFragment");
            intent.putExtra("fragmentData",peer);
            intent.putExtra("fragmentData2",chatName);
            startActivity(intent);
        } else if (v.getId() == com.galmeto.R.id.ivBack) {
            finish();
        }else if (v.getId()==R.id.tvReport){

            // Submitting only shows a success toast in this handler; the report type is not used
            // here, and cancel does nothing.
            ReportDialog reportDialog=new ReportDialog(this, 0, new ReportDialog.CallBack() {
                @Override
                public void onSubmit( @NotNull ReportDialog dialog,int reportType) {
                   ToastUtils.showToast(ChatRoomActivity.this,"举报成功");
                }

                @Override
                public void onCancel( @NotNull ReportDialog dialog) {

                }
            });
            reportDialog.show();

        }
        // Paired with the enter call above; no branch returns early, so every click reaches both
        // calls.
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the end marker follows it, so the base class's
        // creation work falls between them.
        NBSTraceEngine.startTracing(ChatRoomActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        NBSActionInstrumentation.onKeyDownAction(i, ChatRoomActivity.class.getName());
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onRestart() {
        // Restart and resume each wrap super between a begin marker and an end marker.
        NBSAppInstrumentation.activityRestartBeginIns(ChatRoomActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ChatRoomActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop notify the state monitor before calling super.
        NBSApplicationStateMonitor.getInstance().activityStarted(ChatRoomActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ChatRoomActivity.class.getName());
        super.onStop();
    }
}
