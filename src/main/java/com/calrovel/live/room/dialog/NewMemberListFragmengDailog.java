/*
 * Shows a bottom-anchored dialog that lists a room's audience and fetches it page by page through
 * LiveRoomViewModel. createViewModelAndObserveLiveData builds the view model and subscribes to its
 * member LiveData. init then reads the room id, wires up the XRecyclerView and asks for page 1,
 * and each load-more event asks for the next page. Each successful, non-empty result is appended
 * to mDatas, the list the adapter renders, and the page counter cpi moves in step with the
 * requests. Tapping a row passes that member's uid and hostId to the fragment supplied through
 * setListener.
 */
package com.calrovel.live.room.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.room.fragment.BaseRoomLiveFragment;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.bean.MemberModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.widget.RankLevelView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间观众列表
 */

@NBSInstrumented
public class NewMemberListFragmengDailog extends BaseDialogFragment implements View.OnClickListener, XRecyclerView.LoadingListener {

    private static final String ARG_POSITION = "position";
    private XRecyclerView xRecyclerView;
    private LiveRoomViewModel liveRoomViewModel;
    private String roomid;
    /**
     * Starts at 1 to match the first page that init requests.
     */
    private int cpi=1;
    private MemberListAdapter adapter;
    /**
     * The list handed to the adapter in init; results are only ever appended here, never replaced.
     */
    private ArrayList<MemberModel> mDatas=new ArrayList<>();
    private BaseRoomLiveFragment chatLink;
    private String hostId;

    private int getResource(String type, String resName) {
        return getResources().getIdentifier(resName, type, getContext().getPackageName());
    }


    public static NewMemberListFragmengDailog newInstance(String enter) {
        NewMemberListFragmengDailog memberFragmentDailog = new NewMemberListFragmengDailog();
        Bundle args = new Bundle();
        args.putString(ARG_POSITION, enter);
        memberFragmentDailog.setArguments(args);
        return memberFragmentDailog;
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();
        // The factory receives this dialog's arguments, the same Bundle that newInstance filled
        // with the room id, and the view model is scoped to this fragment.
        liveRoomViewModel= ViewModelProviders.of(this, new ViewModelFactory(App.getInstance(),getArguments())).get(LiveRoomViewModel.class);
        liveRoomViewModel.getRoomMemberLiveData().observe(this, new Observer<CommonListResult<MemberModel>>() {
            @Override
            public void onChanged(@Nullable CommonListResult<MemberModel> commonListResult) {
                // Only results with code 200 add to the list; any other result ends the current
                // load-more and steps cpi back so that page is requested again.
                if (commonListResult!=null&&commonListResult.code==200){
                    // An empty page means the list is exhausted. For example, if pages 1 and 2
                    // return members and page 3 returns none, the list keeps pages 1 and 2, cpi
                    // stays at 3 and load-more is switched off, so onLoadMore stops firing.
                    if (commonListResult.data.size()==0){
                        ToastUtils.showToast(getContext(),"没有更多了");
                        xRecyclerView.setLoadingMoreEnabled(false);
                    }else {
                        mDatas.addAll(commonListResult.data);
                        adapter.notifyDataSetChanged();
                        xRecyclerView.loadMoreComplete();
                    }
                } else {
                    // If the very first request fails, cpi drops from 1 to 0, so the next
                    // load-more asks for page 1 again rather than skipping it.
                    cpi--;
                    xRecyclerView.loadMoreComplete();
                }
            }
        });

    }

    @Override
    public void init() {
        Bundle bundle=getArguments();
        if (bundle!=null){
            // roomid is read from the ARG_POSITION entry that newInstance writes; without
            // arguments it stays null and is still sent in the requests.
            roomid=bundle.getString(ARG_POSITION);
        }
        xRecyclerView=getView().findViewById(R.id.x_recycler);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter=new MemberListAdapter(getContext(),R.layout.item_member_list_dialog,mDatas);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // Clicks do nothing until setListener has supplied chatLink.
                if (chatLink!=null){
                    // position includes the XRecyclerView header
                    chatLink.showPersonalInfo(mDatas.get(i-1).getUid(),hostId);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setLoadingListener(this);
        // Pull-to-refresh is off, so only load-more events drive further requests after the first
        // one.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(true);
        // This needs liveRoomViewModel to be set already by createViewModelAndObserveLiveData, or
        // it throws NullPointerException.
        liveRoomViewModel.getRoomMember(roomid,"1","1");
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_member_list;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // cpi is the page number: it goes 1, 2, 3 and so on, one per load-more event, and steps
        // back by one when a page request fails.
        cpi++;
        liveRoomViewModel.getRoomMember(roomid,String.valueOf(cpi),"1");
    }
    class MemberListAdapter extends CommonAdapter<MemberModel> {

        public MemberListAdapter(Context context, int layoutId, List<MemberModel> datas) {
            super(context, layoutId, datas);
        }


        /**
         * Maps vip levels "1" to "5" to their small badge drawables; any other string, such as "0"
         * or "6", hides the badge.
         */
        private void setVipLevel(ViewHolder holder, String vipLevel) {
            // Visibility is reset to true first because a recycled row may have had the badge
            // hidden for an earlier member.
            holder.setVisible(R.id.iv_vip_level, true);
            if (vipLevel.equals("1")) {
                holder.setImageResource(R.id.iv_vip_level, R.drawable.vip_img_small_1);
            } else if (vipLevel.equals("2")) {
                holder.setImageResource(R.id.iv_vip_level, R.drawable.vip_img_small_2);
            } else if (vipLevel.equals("3")) {
                holder.setImageResource(R.id.iv_vip_level, R.drawable.vip_img_small_3);
            } else if (vipLevel.equals("4")) {
                holder.setImageResource(R.id.iv_vip_level, R.drawable.vip_img_small_4);
            } else if (vipLevel.equals("5")) {
                holder.setImageResource(R.id.iv_vip_level, R.drawable.vip_img_small_5);
            } else {
                holder.setVisible(R.id.iv_vip_level, false);
            }
        }

        @Override
        protected void convert(ViewHolder holder, MemberModel roomAudience, int position) {
            GlideHelper.loadCircleHead(((ImageView) holder.getView(com.galmeto.R.id.iv_head)), roomAudience.getAvatar());
            RankLevelView rankLevelView = holder.getView(R.id.tv_treasure_level);
            holder.setText(R.id.tv_nickname, roomAudience.getNickname());
            holder.setText(R.id.tv_user_id, "ID: " + roomAudience.getUid());
            // Both branches set visibility explicitly so a recycled row never keeps the
            // real-person badge of the member it showed before.
            if (roomAudience.getIs_realPeople()==1){
                holder.setVisible(R.id.ivRealViewer,true);
            }else {
                holder.setVisible(R.id.ivRealViewer,false);
            }
            rankLevelView.setLevel(roomAudience.getLevel());
            setVipLevel(holder, roomAudience.getVip_level());
        }
    }
    /**
     * hostId is passed along with each clicked uid to showPersonalInfo, so this should be called
     * before the user can tap a row.
     */
    public void setListener(BaseRoomLiveFragment chatLinkListener,String hostId){
        this.chatLink=chatLinkListener;
        this.hostId=hostId;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Bottom);
    }
}
