/*
 * Shows an anchor ranking list followed by one footer row that opens a rules dialog. getItemCount
 * adds a footer slot only when the list is non-empty. getItemViewType maps the last slot to the
 * footer, maps position 0 to a first-place layout when type is 1, and maps every other slot to a
 * common row with a rank number. Call setType before setData, since only setData triggers a
 * refresh. The footer shows only for types 0 and 1, and row taps pass the tapped RankBean to an
 * optional listener.
 */
package com.quararen.living.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quararen.base.been.RankBean;
import com.quararen.base.utils.ImgUtil;
import com.quararen.living.R;
import com.quararen.living.dialog.CommonRuleDialog;

import java.util.ArrayList;
import java.util.List;

public class RoomRankAnchorCharmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RankBean> rankList = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Defaults to 0 until setType is called. It is read when view types are chosen and when rows
     * are bound, so a change shows only after the next refresh.
     */
    private int type;

    public RoomRankAnchorCharmAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the footer: 3 entries give a count of 4 with the footer at position
        // 3, while an empty list gives 0 and no footer.
        return rankList.size() == 0 ? 0 : rankList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With type 1, position 0 gets the first-place layout; with any other type it is an
        // ordinary row numbered 1.
        if (position == 0) {
            if (1 == type) {
                return 1;
            }
            return 2;
        } else if (position == rankList.size()) {
            return 3;
        } else {
            return 2;

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int postion) {
        if (viewHolder instanceof ItemHolder) {
            bindItemHolder((ItemHolder) viewHolder, postion);
        }
        if (viewHolder instanceof FirstViewHolder) {
            bindFirstViewHolder((FirstViewHolder) viewHolder, postion);
        }
        if (viewHolder instanceof FootHolder) {
            // INVISIBLE hides the footer but keeps its space in the list. Both branches set
            // visibility because holders are recycled.
            if (type == 0 || 1 == type) {
                ((FootHolder)viewHolder).itemView.setVisibility(View.VISIBLE);
                ((FootHolder) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new dialog is created on every tap, using the adapter's context.
                        CommonRuleDialog commonRuleDialog = new CommonRuleDialog(context);
                        commonRuleDialog.show();
                    }
                });
            } else {
                ((FootHolder)viewHolder).itemView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewtype) {
        if (viewtype == 1) {
            return new FirstViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_anchor_charm_first, viewGroup, false));
        } else if (viewtype == 3) {
            return new FootHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_anchor_charm_foot, viewGroup, false));
        } else {
            return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_anchor_charm, viewGroup, false));
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Clearing then copying replaces the previous list, so the footer moves to the new end; a null
     * list makes addAll throw.
     */
    public void setData(List<RankBean> data) {
        rankList.clear();
        rankList.addAll(data);
        notifyDataSetChanged();
    }


    private void bindFirstViewHolder(FirstViewHolder holder, final int position) {
        // In this layout isRoom_status is shown only through the background's selected state,
        // while common rows toggle a separate playing layout instead.
        holder.background.setSelected(rankList.get(position).isRoom_status());
        ImgUtil.INSTANCE.loadImage(context, rankList.get(position).getFace(), holder.icon);
        holder.name.setText(rankList.get(position).getNickname());
        // Both branches set an explicit selected state, so a recycled holder never keeps the
        // previous row's value.
        if (rankList.get(position).getGender() == 1) {
            holder.name.setSelected(true);//男
        } else {
            holder.name.setSelected(false);//女
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(rankList.get(position));
            }
        });
    }

    private void bindItemHolder(ItemHolder holder, final int position) {
        holder.onlineIcon.setImageResource(R.drawable.chatting_room_online_icon);
        ImgUtil.INSTANCE.loadCircleCropped(context, rankList.get(position).getFace(), holder.icon, R.drawable.base_avter_placeholder);
        holder.name.setText(rankList.get(position).getNickname());
        if (rankList.get(position).getGender() == 1) {
            holder.name.setSelected(true);//男
        } else {
            holder.name.setSelected(false);//女
        }
        // Set in both branches so a recycled row that showed the playing layout does not keep it.
        if (rankList.get(position).isRoom_status()) {
            holder.playingLayout.setVisibility(View.VISIBLE);
        } else {
            holder.playingLayout.setVisibility(View.GONE);
        }
        holder.charm.setText(rankList.get(position).getEarning_total());
        // Position 0 can be bound here when type is not 1, so it has its own rank colour.
        // Positions 1 and 2 each get their own, and all later rows share the last one.
        if (position == 0) {
            holder.rankNum.setTextColor(Color.parseColor("#FFC832"));
        } else if (position == 1) {
            holder.rankNum.setTextColor(Color.parseColor("#DEA710"));
        } else if (position == 2) {
            holder.rankNum.setTextColor(Color.parseColor("#BC9D62"));
        } else {
            holder.rankNum.setTextColor(Color.parseColor("#9F9F9F"));
        }
        // One-based: position 0 shows 1 and position 9 shows 10.
        holder.rankNum.setText(String.valueOf((position + 1)));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(rankList.get(position));
            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.listener = clickListener;
    }

    class FirstViewHolder extends RecyclerView.ViewHolder {

        ImageView icon, background;
        TextView name;

        public FirstViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.tv_icon);
            name = itemView.findViewById(R.id.tv_name);
            background = itemView.findViewById(R.id.iv_bg);
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        TextView rankNum, name, charm;
        ImageView icon, onlineIcon;
        LinearLayout playingLayout;


        public ItemHolder(View itemView) {
            super(itemView);
            rankNum = itemView.findViewById(R.id.tv_num);
            icon = itemView.findViewById(R.id.tv_icon);
            name = itemView.findViewById(R.id.tv_name);
            playingLayout = itemView.findViewById(R.id.tv_playing);
            charm = itemView.findViewById(R.id.tv_charm);
            onlineIcon = itemView.findViewById(R.id.iv_online);
        }
    }

    class FootHolder extends RecyclerView.ViewHolder {

        TextView rule;

        public FootHolder(View itemView) {
            super(itemView);
            rule = itemView.findViewById(R.id.tv_rule);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(RankBean ranking);
    }
}
