/*
 * Displays a guard ranking as a RecyclerView list in which row 0 uses a dedicated first-place
 * layout and every later row uses a common layout with a visible rank number. setData replaces the
 * adapter's own list and refreshes all rows. getItemViewType maps position 0 to type 1 and the
 * rest to type 2, onCreateViewHolder turns those into FirstViewHolder or ItemHolder, and
 * onBindViewHolder dispatches to the matching bind method. A flag fixed at construction decides
 * whether both row kinds also show the remaining expiry time, and row taps reach an optional
 * listener as a UserInfo carrying only the user id.
 */
package com.quararen.living.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quararen.base.been.GuardWeekRankBean;
import com.quararen.base.been.UserInfo;
import com.quararen.base.utils.ImgUtil;
import com.quararen.ut.TimeUtil;
import com.quararen.living.R;

import java.util.ArrayList;
import java.util.List;

public class GuardRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Owned by the adapter: setData copies entries into it instead of keeping the caller's list,
     * so later edits to the caller's list do not reach the rows.
     */
    private List<GuardWeekRankBean> weekRanks = new ArrayList<>();
    private OnItemClickListener listener;
    private boolean showExpireTime;

    public GuardRankAdapter(Context mContext, boolean showExpireTime) {
        this.context = mContext;
        this.showExpireTime = showExpireTime;
    }

    @Override
    public int getItemCount() {
        return weekRanks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int postion) {
        if (viewHolder instanceof ItemHolder) {
            bindItemHolder((ItemHolder) viewHolder, postion);
        }
        if (viewHolder instanceof FirstViewHolder) {
            bindFirstViewHolder((FirstViewHolder) viewHolder, postion);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewtype) {
        // Type 1 comes only from position 0 in getItemViewType; every other value falls to the
        // common layout.
        if (viewtype == 1) {
            return new FirstViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_guard_rank_first, viewGroup, false));
        } else {
            return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_guard_rank_common, viewGroup, false));
        }
    }

    /**
     * Clearing before adding makes repeated calls replace rather than append, and a null list
     * makes addAll throw. The full notification rebinds every row, so the first-place layout
     * follows whatever entry is now at position 0.
     */
    public void setData(List<GuardWeekRankBean> data) {
        weekRanks.clear();
        weekRanks.addAll(data);
        notifyDataSetChanged();
    }

    private void bindFirstViewHolder(FirstViewHolder holder, final int position) {
        holder.level.setImageLevel(weekRanks.get(position).getGrade());
        ImgUtil.INSTANCE.loadCircleCropped(context, weekRanks.get(position).getFace(), holder.icon, R.drawable.base_avter_placeholder);
        holder.name.setText(weekRanks.get(position).getNickname());
        holder.name.setTextColor(Color.parseColor("#606266"));
        holder.relation.setTextColor(Color.parseColor("#FFC013"));
        // This layout has no surplus view, so the remaining time is appended to the getIntimacy
        // text after a separator on the same line.
        if (shouldShowExpireTime()) {
            holder.relation.setText(weekRanks.get(position).getIntimacy() + "  亲密度  |  " + TimeUtil.formatRemainingTime(weekRanks.get(position).getExpire_time()));
        } else {
            holder.relation.setText(weekRanks.get(position).getIntimacy() + "  亲密度");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    UserInfo userInfo = new UserInfo();
                    // The bean holds the id as a string, and parseInt throws NumberFormatException
                    // if it is not a plain integer. The position used is the one captured when the
                    // row was bound.
                    userInfo.setUser_id(Integer.parseInt(weekRanks.get(position).getUser_id()));
                    listener.onItemClick(userInfo);
                }
            }
        });
    }

    private void bindItemHolder(ItemHolder holder, final int position) {
        holder.level.setImageLevel(weekRanks.get(position).getGrade());
        ImgUtil.INSTANCE.loadCircleCropped(context, weekRanks.get(position).getFace(), holder.icon, R.drawable.base_avter_placeholder);
        holder.name.setText(weekRanks.get(position).getNickname());
        holder.relation.setText(weekRanks.get(position).getIntimacy() + "  亲密度");
        holder.name.setTextColor(Color.parseColor("#1E1E1E"));
        holder.relation.setTextColor(Color.parseColor("#9F9F9F"));
        holder.surplus.setTextColor(Color.parseColor("#9F9F9F"));
        // Colour is picked by list position: positions 1 and 2 get their own colours and later
        // rows share the relation-text colour. Position 0 is never bound here because it always
        // gets the first-place holder.
        if (position == 1) {
            holder.rankNum.setTextColor(Color.parseColor("#DEA710"));
        } else if (position == 2) {
            holder.rankNum.setTextColor(Color.parseColor("#BC9D62"));

        } else {
            holder.rankNum.setTextColor(Color.parseColor("#9F9F9F"));
        }
        // Rank is one-based: position 1 shows 2, position 5 shows 6.
        holder.rankNum.setText(String.valueOf((position + 1)));
        // GONE removes the space of the missing expiry text. Both branches set visibility because
        // holders are recycled.
        if (shouldShowExpireTime()) {
            holder.surplus.setVisibility(View.VISIBLE);
            holder.surplus.setText(TimeUtil.formatRemainingTime(weekRanks.get(position).getExpire_time()));
        } else {
            holder.surplus.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUser_id(Integer.parseInt(weekRanks.get(position).getUser_id()));
                    listener.onItemClick(userInfo);
                }
            }
        });
    }

    private boolean shouldShowExpireTime() {
        return showExpireTime;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.listener = clickListener;
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        TextView rankNum, name, relation, surplus;
        ImageView icon, level;

        public ItemHolder(View itemView) {
            super(itemView);
            rankNum = itemView.findViewById(R.id.tv_num);
            icon = itemView.findViewById(R.id.tv_icon);
            name = itemView.findViewById(R.id.tv_name);
            relation = itemView.findViewById(R.id.tv_relation);
            level = itemView.findViewById(R.id.iv_level);
            surplus = itemView.findViewById(R.id.tv_surplus);
        }
    }

    class FirstViewHolder extends RecyclerView.ViewHolder {

        TextView name, relation;
        ImageView icon, level;

        public FirstViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.tv_icon);
            name = itemView.findViewById(R.id.tv_name);
            relation = itemView.findViewById(R.id.tv_relation);
            level = itemView.findViewById(R.id.iv_level);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(UserInfo userInfo);
    }


    /**
     * Position 0 always gets type 1, even for a single-entry list. With an empty list this is
     * never called because getItemCount returns 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }
}
