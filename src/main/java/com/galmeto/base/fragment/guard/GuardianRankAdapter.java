/*
 * Binds each guard ranking entry to one list row through CommonAdapter's convert callback, using a
 * display unit fixed when the adapter is built.
 */
package com.galmeto.base.fragment.guard;

import android.content.Context;
import android.widget.ImageView;

import com.galmeto.base.R;
import com.galmeto.base.bean.BalanceRankModel;
import com.galmeto.base.utils.GlideHelper;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.RankLevelView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Guard ranking rows from fourth place on (the first three sit on the podium): rank, avatar,
 * name, level and the amount with its unit.
 */
public class GuardianRankAdapter extends CommonAdapter<BalanceRankModel.ListBean> {
    /**
     * Appended directly after Utility.numformat's text, with no separator added here.
     */
    private final String unit;

    public GuardianRankAdapter(Context context, int layoutId, List<BalanceRankModel.ListBean> datas, String unit) {
        super(context, layoutId, datas);
        this.unit = unit;
    }

    @Override
    protected void convert(ViewHolder holder, BalanceRankModel.ListBean item, int position) {
        // List positions start at 0 but ranks shown start at 4, because the first three are not in
        // this list: position 0 shows "4" and position 6 shows "10".
        holder.setText(R.id.tvRank, String.valueOf(position + 4));
        GlideHelper.loadCircleHead((ImageView) holder.getView(R.id.headImg), item.getAvatar());
        holder.setText(R.id.nickname, item.getNickname());
        ((RankLevelView) holder.getView(R.id.tvLevel)).setLevel(item.getLevel());
        holder.setText(R.id.content, Utility.numformat(item.getAmount()) + unit);
    }
}
