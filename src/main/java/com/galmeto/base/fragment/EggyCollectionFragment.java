/*
 * Shows a vertical ranking of CollectionModel entries for one ranking kind. newInstance stores the
 * kind in the fragment arguments, initData reads it back, and initView builds the list and asks
 * the EggyGameViewModel for that kind's ranking. The result comes back through the LiveData
 * watched in observeLiveData, which hands it to CollectionAdapter. The adapter then derives each
 * row's rank purely from its position, so the order of the delivered data is the ranking order.
 */
package com.galmeto.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.R;
import com.galmeto.base.bean.CollectionModel;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.utils.GlideHelper;
import com.galmeto.base.viewmodel.EggyGameViewModel;

import java.util.ArrayList;
import java.util.List;

public class EggyCollectionFragment extends BaseFragment<EggyGameViewModel> {
    private RecyclerView collectionRecycler;
    private CollectionAdapter myAdapter;
    /**
     * Ranking kind sent to getCollectionRank; it must already be set by initData when initView
     * runs, or the request goes out with the default 0.
     */
    private int type;
    private ArrayList<CollectionModel> mLists;

    @Override
    protected int requestLayoutId() {
        return R.layout.empty_recyclerview2;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Bundle.getInt returns 0 when the "type" key is absent.
        this.type = bundle.getInt("type");
    }

    @Override
    protected void initView(View rootView) {
        // The adapter starts with this empty list, so no rows show until the LiveData delivers a
        // result.
        mLists = new ArrayList<>();
        collectionRecycler = rootView.findViewById(R.id.commonRecycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        collectionRecycler.setLayoutManager(layoutManager);
        myAdapter = new CollectionAdapter(R.layout.item_eggy_collection2, mLists);
        collectionRecycler.setAdapter(myAdapter);
        // Only the request is sent here; the rows are filled in later by the observer in
        // observeLiveData.
        viewModel.getCollectionRank(type);
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
    }

    @Override
    protected void observeLiveData() {
        viewModel.getCollectionLiveData().observe(this, new Observer<CommonListResult<CollectionModel>>() {
            @Override
            public void onChanged(CommonListResult<CollectionModel> collectionModelCommonListResult) {
                // setNewData replaces the adapter's whole list rather than appending, so each
                // delivery shows exactly that result and the ranks are recomputed from the new
                // positions.
                myAdapter.setNewData(collectionModelCommonListResult.data);
            }
        });
    }

    /**
     * Writes the value under the same "type" key that initData reads.
     */
    public static EggyCollectionFragment newInstance(int type) {
        EggyCollectionFragment fragment = new EggyCollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Static nested class, so it holds no reference to the fragment; each row binds one
     * CollectionModel into item_eggy_collection2.
     */
    static class CollectionAdapter extends BaseQuickAdapter<CollectionModel, BaseViewHolder> {

        public CollectionAdapter(int layoutResId, @Nullable List<CollectionModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CollectionModel item) {
            helper.setText(R.id.nickname, item.getNickname());

            helper.setText(R.id.tvCangbaozhi, item.getCollection_num());

            helper.setText(R.id.tvUserId, "ID: " + item.getUid());

            GlideHelper.loadCircle((ImageView) helper.getView(R.id.ivHeadImg), item.getAvatar());


            // The top three ranks get a badge image; the rest show their rank number
            if (helper.getPosition() == 0) {
                helper.setVisible(R.id.ivTopThree, true);
                helper.setVisible(R.id.ivTopThreeMore, false);
                helper.setVisible(R.id.ivNum, true);
                helper.setVisible(R.id.tvNum, false);
                helper.setBackgroundRes(R.id.ivNum, R.drawable.collect_num_1);

                helper.setBackgroundRes(R.id.ivTopThree, R.drawable.smash_avatar1_img_n);
            } else if (helper.getPosition() == 1) {
                helper.setVisible(R.id.ivTopThree, true);
                helper.setVisible(R.id.ivTopThreeMore, false);
                helper.setVisible(R.id.ivNum, true);
                helper.setVisible(R.id.tvNum, false);
                helper.setBackgroundRes(R.id.ivNum, R.drawable.collect_num_2);

                helper.setBackgroundRes(R.id.ivTopThree, R.drawable.smash_avatar2_img_n);
            } else if (helper.getPosition() == 2) {
                helper.setVisible(R.id.ivTopThree, true);
                helper.setVisible(R.id.ivTopThreeMore, false);
                helper.setVisible(R.id.ivNum, true);
                helper.setVisible(R.id.tvNum, false);
                helper.setBackgroundRes(R.id.ivNum, R.drawable.collect_num_3);

                helper.setBackgroundRes(R.id.ivTopThree, R.drawable.smash_avatar3_img_n);
            } else {
                helper.setVisible(R.id.ivTopThree, false);
                helper.setVisible(R.id.ivTopThreeMore, true);
                helper.setVisible(R.id.ivNum, false);
                helper.setVisible(R.id.tvNum, true);
                // The int addition happens before the string concatenation, so position 3 becomes
                // 3 + 1 = 4 and then "4", rather than "31".
                helper.setText(R.id.tvNum, helper.getPosition() + 1 + "");
            }


        }
    }

}
