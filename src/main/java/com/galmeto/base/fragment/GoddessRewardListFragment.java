/*
 * Shows a paged list of reward entries for one goddess type and reports the current user's own
 * figures to an optional listener. The type arrives through the "type" argument, and setViewData
 * wires the adapter and requests page 1 from the LiveRoomViewModel. Each successful response is
 * appended by setData to the one list the adapter shares. setData then toggles the empty message
 * and forwards the response's info values. onLoadMore asks for the following page, whose response
 * takes the same observer path.
 */
package com.galmeto.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.base.BaseFragment;
import com.galmeto.base.R;
import com.galmeto.base.bean.GoddessListModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.utils.GlideHelper;
import com.galmeto.base.utils.Utility;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GoddessRewardListFragment extends BaseFragment<LiveRoomViewModel> implements OnLoadMoreListener {
    private RecyclerView mXRecyclerView;
    private TextView tvEmptyText;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * The same list instance is handed to the adapter, so setData only has to add to it and
     * notify; replacing this field would detach it from the adapter.
     */
    private ArrayList<GoddessListModel.ListBean> mLists = new ArrayList<GoddessListModel.ListBean>();
    private MyXRecyclerAdapter myAdapter;
    /**
     * Page size sent with every page request.
     */
    private int limit = 20;
    /**
     * Number of the last page requested; page 1 is requested directly in setViewData, so the first
     * onLoadMore asks for page 2.
     */
    private int page = 1;
    private int goddessType = 1;
    private OnGoddessRewardFragmentListener onGoddessRewardFragmentListener;


    public static GoddessRewardListFragment newInstance(int type) {
        GoddessRewardListFragment fragment = new GoddessRewardListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Appends rather than replaces, so each successful response adds its rows after those already
     * shown; model.getInfo() must be non-null when a listener is set.
     */
    private void setData(GoddessListModel model) {
        mLists.addAll(model.getList());
        // Checked after appending, so the empty text shows only when no page so far has returned
        // any rows.
        if (mLists.size() == 0) {
            tvEmptyText.setVisibility(View.VISIBLE);
        } else {
            tvEmptyText.setVisibility(View.GONE);
        }
        myAdapter.notifyDataSetChanged();

        if (onGoddessRewardFragmentListener != null) {
            onGoddessRewardFragmentListener.getMyData(goddessType, model.getInfo().getUser_adore(), model.getInfo().getUser_probability());
        }
    }

    @Override
    protected void initData(Bundle bundle) {
        this.goddessType = bundle.getInt("type");
    }

    @Override
    protected void initView(View rootView) {
        mXRecyclerView = rootView.findViewById(R.id.x_recycler);
        tvEmptyText = rootView.findViewById(R.id.tvEmptyText);
        smartRefreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        myAdapter = new MyXRecyclerAdapter(getContext(), R.layout.item_goddess_reward, mLists);
        mXRecyclerView.setAdapter(myAdapter);

        // Load-more is switched off here, so the list is filled by the page-1 request below.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnLoadMoreListener(this);

        viewModel.getGoddessListPage(goddessType, 1, limit);
    }

    @Override
    protected void observeLiveData() {
        viewModel.getGoddessListLiveData().observe(this, new Observer<CommonParseModel<GoddessListModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<GoddessListModel> restfulLiveEvent) {
                // Refresh is finished on every delivery, including null or failed ones, so the
                // refresh indicator never stays spinning.
                smartRefreshLayout.finishRefresh();
                // Only responses with code 200 reach setData; null or other codes leave the list
                // unchanged.
                if (restfulLiveEvent != null && restfulLiveEvent.code == 200) {
                    setData(restfulLiveEvent.data);
                }
            }

        });
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The load-more indicator is closed at once, before the next page has arrived. For
        // example, page goes from 1 to 2 and getGoddessListPage(goddessType, 2, 20) is sent.
        smartRefreshLayout.finishLoadMore();
        page++;
        viewModel.getGoddessListPage(goddessType, page, limit);
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_goddess_reward_list;
    }

    public void setOnGoddessRewardFragmentListener(OnGoddessRewardFragmentListener listener) {
        this.onGoddessRewardFragmentListener = listener;
    }

    /**
     * Inner class bound to item_goddess_reward; each row shows one ListBean's avatar, name, totals
     * and card background.
     */
    class MyXRecyclerAdapter extends CommonAdapter<GoddessListModel.ListBean> {

        public MyXRecyclerAdapter(Context context, int layoutId, List<GoddessListModel.ListBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, GoddessListModel.ListBean item, int position) {
            GlideHelper.loadCircleHead((ImageView) holder.getView(R.id.ivHeadImg), item.getAvatar());
            holder.setText(R.id.tvNickname, item.getNickname());
            holder.setText(R.id.tvLoveNum, Utility.numformat(item.getAdore()));
            holder.setText(R.id.tvProbability, item.getProbability());
            holder.setText(R.id.tvUserId, String.format("(ID:%s)", item.getUid()));
            holder.setText(R.id.tvLuckNum, String.format("幸运礼物:%s", Utility.numformatInt(item.getLuck_gift())));
            holder.setText(R.id.tvEggyNum, String.format("寻宝游戏:%s", Utility.numformatInt(item.getSmash_egg())));
            holder.setText(R.id.tvLuxuriousNum, String.format("奢华礼物:%s", Utility.numformatInt(item.getBig_gift())));
            holder.setText(R.id.tvPollenNum, String.format("花粉游戏:%s", Utility.numformatInt(item.getBee())));
            // Both branches set the image because rows are recycled; any value other than 1 gets
            // the default card.
            if (item.getIs_buyCards() == 1) {
                holder.setImageResource(R.id.ivBuyCardBg, R.drawable.reward_avatars_card_n);
            } else {
                holder.setImageResource(R.id.ivBuyCardBg, R.drawable.reward_default_card_n);
            }
        }
    }

    /**
     * Receives the goddess type together with the user's own adore and probability values taken
     * from each successful response's info.
     */
    public interface OnGoddessRewardFragmentListener {
        void getMyData(int goddessType, String loveScore, String winProb);
    }
}
