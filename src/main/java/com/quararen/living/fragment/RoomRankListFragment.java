/*
 * Shows a room's ranking with the first three entries in a header view and the remaining entries
 * as rows of an XRecyclerView backed by RoomRankAdapter. newInstance stores the rank type and room
 * id as arguments, and initViewData reads them back, builds the header and list, wires the arrow
 * buttons that move page between 0 and 2, and starts the first load. loadData asks rankVm for the
 * ranking using a type code and a rank number derived from rankType and page. Its lifecycle-bound
 * callback calls showRankList, which clears the header and the shared rankItems list before
 * refilling both. The header views are assigned in initViewData, so loadData and showRankList must
 * not run before it.
 */
package com.quararen.living.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenrinor.vmannotation.vm;
import com.hipi.vm.LifeCircleCallBack;
import com.quararen.base.BaseFragment;
import com.quararen.base.been.UserInfo;
import com.quararen.base.been.room.RankingListModel;
import com.quararen.base.utils.ImgUtil;
import com.quararen.toast.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.quararen.living.R;
import com.quararen.living.RankVm;
import com.quararen.living.adapter.RoomRankAdapter;
import com.quararen.living.callback.LiveRoomListenerManager;
import com.galmeto.base.widget.RankLevelView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 房间榜单列表Fragment
 */
public class RoomRankListFragment extends BaseFragment implements XRecyclerView.LoadingListener {
    /**
     * Page indexes run from 0 to 2; the arrow handlers keep page inside this range.
     */
    private static final int PAGE_FIRST = 0;
    private static final int PAGE_SECOND = 1;
    private static final int PAGE_THIRD = 2;
    /**
     * Values accepted by newInstance for rankType; getRankTypeCode turns them into request codes.
     */
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    private static final String RANK_TYPE_KEY = "rank_type";
    private static final String ROOM_ID_KEY = "room_id";

    private int rankType;
    /**
     * Starts at 0 and changes only through the arrow buttons; refresh reloads the current page.
     */
    private int page;
    private XRecyclerView rankList;
    /**
     * Passed to the adapter's constructor; showRankList refills it with the entries after the top
     * three and then notifies the adapter.
     */
    private List<RankingListModel> rankItems = new ArrayList<>();
    private RoomRankAdapter adapter;
    //排行榜第一名
    private LinearLayout firstLayout;
    //排行榜第二名
    private LinearLayout secondLayout;
    //排行榜第三名
    private LinearLayout thirdLayout;
    //向左的箭头
    private ImageView leftArrow;
    //向右的箭头
    private ImageView rightArrow;
    private ImageView firstAvatar;
    private TextView firstName;
    private TextView firstAmount;
    private TextView firstAge;
    private RankLevelView firstLevel;
    private TextView totalText;

    private ImageView secondAvatar;
    private TextView secondName;
    private TextView secondAmount;
    private TextView secondAge;
    private RankLevelView secondLevel;

    private ImageView thirdAvatar;
    private TextView thirdName;
    private TextView thirdAmount;
    private TextView thirdAge;
    private RankLevelView thirdLevel;

    /**
     * Resets all three header slots to placeholder avatar, empty texts and no click handler, and
     * bindRankItem(null, ...) hides age and level, so a result with fewer than three entries
     * leaves the missing slots blank.
     */
    private void clearRankViews() {
        firstLayout.setOnClickListener(null);
        firstName.setText("");
        firstAmount.setText("");
        firstAvatar.setImageResource(R.drawable.base_avter_placeholder);
        bindRankItem(null, firstAge, firstLevel);

        secondLayout.setOnClickListener(null);
        secondName.setText("");
        secondAmount.setText("");
        secondAvatar.setImageResource(R.drawable.base_avter_placeholder);
        bindRankItem(null, secondAge, secondLevel);

        thirdLayout.setOnClickListener(null);
        thirdName.setText("");
        thirdAmount.setText("");
        thirdAvatar.setImageResource(R.drawable.base_avter_placeholder);
        bindRankItem(null, thirdAge, thirdLevel);
    }

    @vm
    RankVm rankVm;
    private String roomId;

    /**
     * Rank type and room id travel in the arguments Bundle, so initViewData can read them back
     * whenever the fragment's view is built.
     */
    public static RoomRankListFragment newInstance(int rankType, String roomId) {
        RoomRankListFragment roomRankListFragment = new RoomRankListFragment();
        Bundle args = new Bundle();
        args.putInt(RANK_TYPE_KEY, rankType);
        args.putString(ROOM_ID_KEY, roomId);
        roomRankListFragment.setArguments(args);
        return roomRankListFragment;
    }

    @Override
    public void initViewData() {
        // getArguments is dereferenced directly, so the fragment must be created through
        // newInstance; a missing rank type falls back to TYPE_FIRST.
        rankType = getArguments().getInt(RANK_TYPE_KEY, TYPE_FIRST);
        roomId = getArguments().getString(ROOM_ID_KEY);
        // The header is inflated without a parent, so its layout params are set explicitly to span
        // the full width.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.chatting_room_rank_list_head, null, false);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // One typeface is loaded from assets and shared by the adapter and the three amount texts.
        Typeface mTypeface = Typeface.createFromAsset(getContext().getAssets(),"DINCond-Bold.otf");

        adapter = new RoomRankAdapter(rankItems, getContext(), rankType, mTypeface);
        // The total text and the arrows belong to the fragment's layout, not to the header.
        totalText = getView().findViewById(R.id.tv_total);

        firstLayout = headerView.findViewById(R.id.ll__rank_one);
        firstAvatar = headerView.findViewById(R.id.iv_avter_one);
        firstName = headerView.findViewById(R.id.tv_name_one);
        firstAmount = headerView.findViewById(R.id.tv_content_one);
        firstAmount.setTypeface(mTypeface);
        firstAge = headerView.findViewById(R.id.tv_age1);
        firstLevel = headerView.findViewById(R.id.iv_gongxian1);

        secondAge = headerView.findViewById(R.id.tv_age2);
        secondLevel = headerView.findViewById(R.id.iv_gongxian2);

        thirdAge = headerView.findViewById(R.id.tv_age3);
        thirdLevel = headerView.findViewById(R.id.iv_gongxian3);

        secondLayout = headerView.findViewById(R.id.ll__rank_two);
        secondAvatar = headerView.findViewById(R.id.iv_avter_two);
        secondName = headerView.findViewById(R.id.tv_name_two);
        secondAmount = headerView.findViewById(R.id.tv_content_two);
        secondAmount.setTypeface(mTypeface);
        thirdLayout = headerView.findViewById(R.id.ll__rank_three);
        thirdAvatar = headerView.findViewById(R.id.iv_avter_three);
        thirdName = headerView.findViewById(R.id.tv_name_three);
        thirdAmount = headerView.findViewById(R.id.tv_content_three);
        thirdAmount.setTypeface(mTypeface);
        leftArrow = getView().findViewById(R.id.iv_left);
        // Stepping left stops at PAGE_FIRST; at page 0 a "最前页" (first page) toast is shown and
        // nothing is reloaded.
        leftArrow.setOnClickListener(v -> {
            if (page > PAGE_FIRST) {
                page--;
                loadData();
            } else {
                ToastUtil.show(getContext(), "最前页");
            }
        });

        rightArrow = getView().findViewById(R.id.iv_right);
        // Stepping right stops at PAGE_THIRD; at page 2 a "最后页" (last page) toast is shown instead
        // of reloading.
        rightArrow.setOnClickListener(v -> {
            if (page < PAGE_THIRD) {
                page++;
                loadData();
            } else {
                ToastUtil.show(getContext(), "最后页");
            }
        });
        rankList = getView().findViewById(R.id.rv_rank_list);
        rankList.setLoadingListener(this);
        // Load-more is switched off, so only pull-to-refresh triggers onRefresh, which reloads the
        // same page.
        rankList.setLoadingMoreEnabled(false);
        rankList.setLayoutManager(new LinearLayoutManager(getContext()));
        rankList.setAdapter(adapter);
        rankList.addHeaderView(headerView);
        // First load runs with page 0, which asks for rank 1.
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_fragment_room_rank_list;
    }

    @Override
    public void observeLiveData() {

    }

    private void loadData() {
        // The callback ends the refresh indicator, then redraws the header and list from the
        // returned list; it returns Unit.INSTANCE to satisfy the Kotlin function type.
        rankVm.getRoomRank(roomId, getRankTypeCode(), getCurrentRank(), new LifeCircleCallBack<>(getLifecycle(), bean -> {
            rankList.refreshComplete();
            showRankList(bean.getList());
            return Unit.INSTANCE;
        }));
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    /**
     * For rankType 0 or 1 the page maps to rank page + 1, so page 2 gives 3; any other rankType or
     * page yields 0.
     */
    public int getCurrentRank() {
        if (rankType == 0) {
            if (page == PAGE_FIRST) {
                return 1;
            } else if (page == PAGE_SECOND) {
                return 2;
            } else if (page == PAGE_THIRD) {
                return 3;
            }
        }
        if (rankType == 1) {
            if (page == PAGE_FIRST) {
                return 1;
            } else if (page == PAGE_SECOND) {
                return 2;
            } else if (page == PAGE_THIRD) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * 根据类型，获取code
     */
    public int getRankTypeCode() {
        // TYPE_FIRST maps to 1 and TYPE_SECOND to 2; any other value yields 0.
        if (rankType == 0) {
            return 1;
        }
        if (rankType == 1) {
            return 2;
        }
        return 0;
    }

    /**
     * 绑定前三数据
     */
    private void bindRankItem(RankingListModel rankingListModel, TextView age, RankLevelView level) {
        // A null entry hides both the age badge and the level view, which is how clearRankViews
        // empties a slot.
        if (rankingListModel != null) {
            age.setVisibility(View.VISIBLE);
            level.setVisibility(View.VISIBLE);
            // Sex 1 gets the male badge; every other value gets the female badge.
            if (rankingListModel.getSex() == 1) {
                Drawable male = getContext().getResources().getDrawable(R.drawable.base_user_symbol_male);
                // setCompoundDrawables draws using the drawable's existing bounds, so the bounds
                // are set to its minimum size first, otherwise it would have no size.
                male.setBounds(0, 0, male.getMinimumWidth(), male.getMinimumHeight());
                age.setBackgroundResource(R.drawable.base_male_bg);
                age.setCompoundDrawables(male, null, null, null);
            } else {
                Drawable female = getContext().getResources().getDrawable(R.drawable.base_user_symbol_female);
                female.setBounds(0, 0, female.getMinimumWidth(), female.getMinimumHeight());
                age.setBackgroundResource(R.drawable.base_female_bg);
                age.setCompoundDrawables(female, null, null, null);
            }
            level.setLevel(String.valueOf(rankingListModel.getLevel()));
        } else {
            age.setVisibility(View.GONE);
            level.setVisibility(View.GONE);
        }
    }

    /**
     * 展示榜单
     */
    private void showRankList(List<RankingListModel> rankingListBeans) {
        // Both the list rows and the header are emptied first, so nothing from the previous page
        // survives a shorter result.
        rankItems.clear();
        clearRankViews();

        // Each slot is filled only when the result has enough entries; with 2 entries the first
        // and second slots are set, the third stays cleared and rankItems stays empty.
        if (rankingListBeans.size() >= 1) {
            //第一名
            RankingListModel rankingListModel = rankingListBeans.get(0);
            ImgUtil.INSTANCE.loadCircleCropped(getContext(), rankingListModel.getAvatar(), firstAvatar, R.drawable.base_avter_placeholder);
            firstName.setText(rankingListModel.getNickname());
            firstAmount.setText(rankingListModel.getAmount());
            firstLayout.setOnClickListener(view -> {
                UserInfo user = new UserInfo();
                // The uid string is parsed when tapped; a non-numeric uid makes Integer.parseInt
                // throw NumberFormatException.
                user.setUid(Integer.parseInt(rankingListModel.getUid()));
                LiveRoomListenerManager.INSTANCE.onUserClick(user);
            });
            bindRankItem(rankingListModel, firstAge, firstLevel);
        }
        if (rankingListBeans.size() >= 2) {
            //第二名
            RankingListModel rankingListModel = rankingListBeans.get(1);
            ImgUtil.INSTANCE.loadCircleCropped(getContext(), rankingListModel.getAvatar(), secondAvatar, R.drawable.base_avter_placeholder);
            secondName.setText(rankingListModel.getNickname());
            secondAmount.setText(rankingListModel.getAmount());
            secondLayout.setOnClickListener(view -> {
                UserInfo user = new UserInfo();
                user.setUid(Integer.parseInt(rankingListModel.getUid()));
                LiveRoomListenerManager.INSTANCE.onUserClick(user);
            });
            bindRankItem(rankingListModel, secondAge, secondLevel);
        }
        if (rankingListBeans.size() >= 3) {
            //第三名
            RankingListModel rankingListModel = rankingListBeans.get(2);
            ImgUtil.INSTANCE.loadCircleCropped(getContext(), rankingListModel.getAvatar(), thirdAvatar, R.drawable.base_avter_placeholder);
            thirdName.setText(rankingListModel.getNickname());
            thirdAmount.setText(rankingListModel.getAmount());
            // Only reached with at least three entries; everything from index 3 on becomes list
            // rows, so 10 entries give 7 rows under the header.
            rankItems.addAll(rankingListBeans.subList(3, rankingListBeans.size()));
            thirdLayout.setOnClickListener(view -> {
                UserInfo user = new UserInfo();
                user.setUid(Integer.parseInt(rankingListModel.getUid()));
                LiveRoomListenerManager.INSTANCE.onUserClick(user);
            });
            bindRankItem(rankingListModel, thirdAge, thirdLevel);
        }
        // Called in every case, so the adapter sees the refilled or emptied rankItems.
        adapter.notifyDataSetChanged();
    }
}
