/*
 * Shows a ranking for one uid as a three-slot podium header above a scrolling list, and opens a
 * user's detail screen when a podium avatar or list row is tapped. newInstance stores the
 * arguments, and initData reads them back into adminUid, type and from. initView builds the header
 * and the adapter and takes three views from the parent fragment's view. setViewData asks the view
 * model for the list. The observer splits the reply into the podium list and the rest, fills the
 * header and refreshes the adapter. The from value picks the header layout, its drawables, the
 * unit label and whether user IDs are shown.
 */
package com.galmeto.base.fragment.guard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.R;
import com.galmeto.base.activity.UserDetailActivity;
import com.galmeto.base.bean.BalanceRankModel;
import com.galmeto.base.utils.GlideHelper;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.viewmodel.GuardDetailViewModel;
import com.galmeto.base.widget.RankLevelView;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;

/**
 * 守护排行榜
 */
@NBSInstrumented
public class GuardianRankingFragment extends BaseFragment<GuardDetailViewModel> implements View.OnClickListener {

    /**
     * Wraps the adapter in an XRecyclerView, with the inflated podium header added through
     * addHeaderView.
     */
    XRecyclerView recyclerview;
    private LinearLayout  llEmptyView;
    private ImageView ivEmptyIcon;
    private TextView tvEmptyText;
    private GuardianRankAdapter         adapter;
    /**
     * Ranks four and onward, which the adapter renders. The adapter holds this same list object,
     * so it is only cleared and refilled in place, never reassigned.
     */
    private ArrayList<BalanceRankModel.ListBean> mDatas      = new ArrayList<>();
    /**
     * Holds at most three entries for the podium header: indices 0, 1 and 2 map to slots 1, 2 and
     * 3.
     */
    private ArrayList<BalanceRankModel.ListBean> mTops3Datas = new ArrayList<>();
    private TextView  tvShell;
    private TextView  tvName;
    private ImageView headImg;

    private ImageView headImg1;
    private ImageView headImgTop1bg;
    private TextView tvContent1;
    private RankLevelView tvLevel1;
    private TextView tvName1;

    private ImageView headImg2;
    private ImageView headImgTop2bg;
    private TextView tvContent2;
    private RankLevelView tvLevel2;
    private TextView tvName2;

    private ImageView headImg3;
    private ImageView headImgTop3bg;
    private TextView tvContent3;
    private RankLevelView tvLevel3;
    private TextView tvName3;

    private LinearLayout llHeaderRoot;
    private ImageView headImgTop1Empty;
    private ImageView headImgTop2Empty;
    private ImageView headImgTop3Empty;
    private String adminUid;
    /**
     * Passed through unchanged to the view model request.
     */
    private int type;
    /**
     * Mode switch with cases for 1, 2 and 3. Any other value falls to the diamond unit label and
     * leaves the header drawables at their layout defaults.
     */
    private int from;

    /**
     * Looked up only when from is 3, so these stay null in the other modes and are written only
     * under the same check.
     */
    private TextView tvUserID1;
    private TextView tvUserID2;
    private TextView tvUserID3;
    /**
     * Unit suffix appended after every formatted amount, both in the header and in the adapter
     * rows.
     */
    private String typeStr;

    private void initHeadView(View view) {
        llHeaderRoot = (LinearLayout) view.findViewById(R.id.llHeaderRoot);

        headImg1 = (ImageView) view.findViewById(R.id.headImgTop1);
        headImg2 = (ImageView) view.findViewById(R.id.headImgTop2);
        headImg3 = (ImageView) view.findViewById(R.id.headImgTop3);

        headImgTop1bg = (ImageView) view.findViewById(R.id.headImgTop1bg);
        headImgTop2bg = (ImageView) view.findViewById(R.id.headImgTop2bg);
        headImgTop3bg = (ImageView) view.findViewById(R.id.headImgTop3bg);

        headImgTop1Empty = (ImageView) view.findViewById(R.id.headImgTop1Empty);
        headImgTop2Empty = (ImageView) view.findViewById(R.id.headImgTop2Empty);
        headImgTop3Empty = (ImageView) view.findViewById(R.id.headImgTop3Empty);

        tvContent1 = (TextView) view.findViewById(R.id.content1);
        tvContent2 = (TextView) view.findViewById(R.id.content2);
        tvContent3 = (TextView) view.findViewById(R.id.content3);

        tvLevel1 = (RankLevelView) view.findViewById(R.id.tv_treasure_level1);
        tvLevel2 = (RankLevelView) view.findViewById(R.id.tv_treasure_level2);
        tvLevel3 = (RankLevelView) view.findViewById(R.id.tv_treasure_level3);
        tvName1 = (TextView) view.findViewById(R.id.tvNameTop1);
        tvName2 = (TextView) view.findViewById(R.id.tvNameTop2);
        tvName3 = (TextView) view.findViewById(R.id.tvNameTop3);

        // Only the header2 layout inflated for mode 3 is read for these IDs.
        if(from == 3){
            tvUserID1 = (TextView) view.findViewById(R.id.tvUserID1);
            tvUserID2 = (TextView) view.findViewById(R.id.tvUserID2);
            tvUserID3 = (TextView) view.findViewById(R.id.tvUserID3);
        }

        // Modes 1 and 3 share one drawable set and mode 2 uses another. Any other mode keeps
        // whatever backgrounds the layout declares.
        if(from == 1|| from == 3){
            llHeaderRoot.setBackgroundResource(R.drawable.video_bj_guard2_n);
            headImgTop2Empty.setBackgroundResource(R.drawable.video_img_guard2_s);
            headImgTop1Empty.setBackgroundResource(R.drawable.video_img_guard1_s);
            headImgTop3Empty.setBackgroundResource(R.drawable.video_img_guard3_s);

            headImgTop1bg.setBackgroundResource(R.drawable.video_img_guard1_n);
            headImgTop2bg.setBackgroundResource(R.drawable.video_img_guard2_n);
            headImgTop3bg.setBackgroundResource(R.drawable.video_img_guard3_n);
        }else if(from == 2){
            llHeaderRoot.setBackgroundResource(R.drawable.video_bj2_guard2_n);
            headImgTop2Empty.setBackgroundResource(R.drawable.video_bj_ranking2_s);
            headImgTop1Empty.setBackgroundResource(R.drawable.video_img_ranking1_s);
            headImgTop3Empty.setBackgroundResource(R.drawable.video_bj_ranking3_s);

            headImgTop1bg.setBackgroundResource(R.drawable.video_img_ranking1_n);
            headImgTop2bg.setBackgroundResource(R.drawable.video_bj_ranking2_n);
            headImgTop3bg.setBackgroundResource(R.drawable.video_img_ranking3_n);
        }
    }

    private void jumpToFollewOrFans(String uid) {
        // Returns with nothing opened when the uid is null or empty.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        Intent in = new Intent(getActivity(), UserDetailActivity.class);
        Bundle b = new Bundle();
        b.putString("userinfo", uid);
        in.putExtras(b);
        getActivity().startActivity(in);
    }

    /**
     * Saves adminUid under "fragmentData", from under "fragmentData2" and type under
     * "fragmentType". initData must read these same keys.
     */
    public static GuardianRankingFragment newInstance(String adminUid, int type,int from) {
        final GuardianRankingFragment fragment = new GuardianRankingFragment();
        final Bundle args = new Bundle();
        args.putSerializable("fragmentData", adminUid);
        args.putInt("fragmentData2", from);
        args.putInt("fragmentType", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        // Starts the load whose result arrives through the observer set up in observeLiveData.
        viewModel.getGuardListInfo(from, type, String.valueOf(adminUid));
    }

    /**
     * Fills only the slots that have an entry, so with two entries slot 3 is left as it was. Each
     * filled slot shows its avatar and hides its empty placeholder.
     */
    private void setHeaderData() {
        // The podium is empty only when the whole list is empty, because mDatas gets entries only
        // when there are more than three. An empty podium therefore means nothing to rank, and the
        // empty view replaces the list.
        if (mTops3Datas.size() == 0) {
            llEmptyView.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
        } else {
            llEmptyView.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
        }
        if (mTops3Datas.size() > 0) {
            GlideHelper.loadCircleHead(headImg1, mTops3Datas.get(0).getAvatar());
            tvContent1.setText(Utility.numformat(mTops3Datas.get(0).getAmount()) +typeStr);
            tvLevel1.setLevel(mTops3Datas.get(0).getLevel());
            tvName1.setText(mTops3Datas.get(0).getNickname());
            // The click listener is attached only once this slot has an entry, so onClick reads
            // index 0 only after it has been filled.
            headImg1.setOnClickListener(this);

            headImgTop1bg.setVisibility(View.VISIBLE);
            headImgTop1Empty.setVisibility(View.GONE);
            if(from == 3){
                tvUserID1.setText("ID:"+mTops3Datas.get(0).getUid());
            }
        }
        if (mTops3Datas.size() > 1) {
            GlideHelper.loadCircleHead(headImg2, mTops3Datas.get(1).getAvatar());
            tvContent2.setText(Utility.numformat(mTops3Datas.get(1).getAmount()) +typeStr);
            tvLevel2.setLevel(mTops3Datas.get(1).getLevel());
            tvName2.setText(mTops3Datas.get(1).getNickname());
            headImg2.setOnClickListener(this);

            headImgTop2bg.setVisibility(View.VISIBLE);
            headImgTop2Empty.setVisibility(View.GONE);
            if(from == 3){
                tvUserID2.setText("ID:"+mTops3Datas.get(1).getUid());
            }
        }
        if (mTops3Datas.size() > 2) {
            GlideHelper.loadCircleHead(headImg3, mTops3Datas.get(2).getAvatar());
            tvContent3.setText(Utility.numformat(mTops3Datas.get(2).getAmount()) +typeStr);
            tvLevel3.setLevel(mTops3Datas.get(2).getLevel());
            tvName3.setText(mTops3Datas.get(2).getNickname());
            headImg3.setOnClickListener(this);

            headImgTop3bg.setVisibility(View.VISIBLE);
            headImgTop3Empty.setVisibility(View.GONE);
            if(from == 3){
                tvUserID3.setText("ID:"+mTops3Datas.get(2).getUid());
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the keys written by newInstance. from must be set before initView runs, because
        // the header layout and drawables depend on it.
        adminUid = savedInstanceState.getString("fragmentData");
        type = savedInstanceState.getInt("fragmentType");
        from = savedInstanceState.getInt("fragmentData2");
        // For example, from 2 gives the contribution label, and 3 or any other value gives the
        // diamond label.
        if(from == 1){
            typeStr = "亲密度";
        } else if(from == 2){
            typeStr = "贡献值";
        }else {
            typeStr = "钻石";
        }
    }

    @Override
    protected void observeLiveData() {
        viewModel.getGuardListLiveData().observe(this, model -> {
            // Skips the refill on a null model, a code other than 200, or a fragment no longer
            // attached. In those cases the lists keep their old contents.
            if (model != null && model.code == 200 && isAdded()) {
                mDatas.clear();
                mTops3Datas.clear();
                // Example: 10 entries put indices 0 to 2 on the podium and 3 to 9 in mDatas, 7
                // rows. With 3 or fewer entries, all go to the podium and mDatas stays empty.
                if (model.data.getList().size() > 3) {
                    mTops3Datas.addAll(model.data.getList().subList(0, 3));
                    mDatas.addAll(model.data.getList().subList(3, model.data.getList().size()));
                } else {
                    mTops3Datas.addAll(model.data.getList());
                }
                setHeaderData();

                // Avatar and nickname are written only when non-empty, so an empty value leaves
                // the parent's current display unchanged. The shell total below is always written.
                if (!TextUtils.isEmpty(model.data.getAvatar())) {
                    GlideHelper.loadCircleHead(headImg, model.data.getAvatar());
                }

                if (!TextUtils.isEmpty(model.data.getNickname())) {
                    tvName.setText(model.data.getNickname());
                }
                tvShell.setText(Utility.numformat(model.data.getShell()) + typeStr);

            }
            // Runs even when the response was rejected above, so the list redraws from its current
            // contents.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initView(View view) {

        recyclerview = view.findViewById(R.id.recyclerview);
        llEmptyView = view.findViewById(R.id.llEmptyView);
        ivEmptyIcon =  view.findViewById(R.id.ivEmptyIcon);
        tvEmptyText =  view.findViewById(R.id.tvEmptyText);
        ivEmptyIcon.setImageResource(R.drawable.default_icon_ranking_none);
        tvEmptyText.setText("目前还没排名哦");
        View headerView;
        // Mode 3 uses the header layout that carries the user ID views read in initHeadView.
        if(from == 3){
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_room_rank_header2, (ViewGroup) view, false);
        }else {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_room_rank_header, (ViewGroup) view, false);
        }

        initHeadView(headerView);
        recyclerview.addHeaderView(headerView);

        recyclerview.setLoadingMoreEnabled(false);
        recyclerview.setPullRefreshEnabled(false);

        // Requires a parent fragment whose view already exists and contains strCoins, headImg and
        // nickname. The observer writes the total, avatar and name into those shared views.
        tvShell = getParentFragment().getView().findViewById(R.id.strCoins);
        headImg = getParentFragment().getView().findViewById(R.id.headImg);
        tvName = getParentFragment().getView().findViewById(R.id.nickname);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);


        // Gets mDatas by reference and typeStr as the unit. typeStr must already be set by
        // initData.
        adapter = new GuardianRankAdapter(getContext(), R.layout.item_guardian_ranking, mDatas, typeStr);
        recyclerview.setAdapter(adapter);


        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // mDatas is empty when only podium entries exist.
                if (mDatas == null || mDatas.size() <= 0) {
                    return;
                }
                Intent in = new Intent(getActivity(), UserDetailActivity.class);
                Bundle b = new Bundle();
                // The row position runs two ahead of the mDatas index. For example, position 5
                // reads mDatas.get(3), the seventh-ranked user overall once the three podium
                // entries are counted.
                b.putSerializable("userinfo", mDatas.get(position - 2).getUid());
                in.putExtras(b);
                startActivity(in);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }


    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the whole handler, so any early return added between
        // them would skip the exit call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.headImgTop1) {
            // A uid of "0" opens nothing. Otherwise the uid goes through jumpToFollewOrFans, which
            // also ignores an empty uid.
            if (!mTops3Datas.get(0).getUid().equals("0")) {
                jumpToFollewOrFans(mTops3Datas.get(0).getUid());
            }
        } else if (id == R.id.headImgTop2) {
            if (!mTops3Datas.get(1).getUid().equals("0")) {
                jumpToFollewOrFans(mTops3Datas.get(1).getUid());
            }
        } else if (id == R.id.headImgTop3) {
            if (!mTops3Datas.get(2).getUid().equals("0")) {
                jumpToFollewOrFans(mTops3Datas.get(2).getUid());
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDatas != null) {
            // Only the list rows are cleared here. The podium entries stay until the next
            // successful response clears them.
            mDatas.clear();
        }
    }

}
