package com.quararen.guard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.base.been.GuardWeekRankBean;
import com.quararen.base.been.UserInfo;
import com.quararen.base.utils.ImgUtil;
import com.quararen.ut.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows guard entries in a single row layout. The rank badge is an image level, not text, so the
 * ranking order is the order of the list.
 */
public class GuardRankAdapter extends RecyclerView.Adapter<GuardRankAdapter.ItemHolder> {

    private List<GuardWeekRankBean> items = new ArrayList<>();
    private Context context;
    private boolean showExpireTime;
    private GuardRankAdapter.OnItemClickListener itemClickListener;
    public GuardRankAdapter(Context context) {
        this.context = context;

    }


    /**
     * The click listener captures the position at bind time. setItems rebinds every row through
     * notifyDataSetChanged, so the captured position stays in step with the list.
     */
    private void bindItem(@NonNull GuardRankAdapter.ItemHolder holder, final int position) {

        holder.levelView.setImageLevel(items.get(position).getGrade());

        ImgUtil.instance.loadCropped(context, items.get(position).getFace(), holder.avatarView, R.drawable.base_avter_placeholder);


        holder.nameView.setText(items.get(position).getNickname());

        holder.relationView.setText(items.get(position).getIntimacy() + "  亲密度");
        // Rank is one-based: position 0 sets level 1 and position 2 sets level 3.
        holder.numberView.setImageLevel(position + 1);

        // Both branches set the visibility because holders are recycled. Without the GONE branch,
        // a reused row would keep a visible expiry view.
        if (isExpireShown()) {
            holder.surplusView.setVisibility(View.VISIBLE);
            holder.surplusView.setText(TimeUtil.formatRemainingTime(items.get(position).getExpire_time()));
        } else {
            holder.surplusView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemClickListener != null) {
                    UserInfo userInfo = new UserInfo();
                    // user_id must be a decimal integer string, or parseInt throws
                    // NumberFormatException when the row is clicked.
                    userInfo.setUser_id(Integer.parseInt(items.get(position).getUser_id()));
                    itemClickListener.onItemClick(userInfo);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Copies the given list into the adapter's own list, so later changes by the caller show only
     * after the next setItems. A null list makes addAll throw. The flag applies to every row.
     */
    public void setItems(List<GuardWeekRankBean> items, boolean showExpireTime) {
        this.showExpireTime = showExpireTime;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_guard_rank_common, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        bindItem(holder, position);
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        ImageView numberView, avatarView, levelView;
        TextView nameView, relationView, surplusView;

        public ItemHolder(View view) {
            super(view);
            numberView = view.findViewById(R.id.iv_number);
            avatarView = view.findViewById(R.id.tv_icon);
            nameView = view.findViewById(R.id.tv_name);
            relationView = view.findViewById(R.id.tv_relation);
            levelView = view.findViewById(R.id.iv_level);
            surplusView = view.findViewById(R.id.tv_surplus);
        }
    }

    private boolean isExpireShown() {
        return showExpireTime;
    }
    public void setOnItemClickListener(GuardRankAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(UserInfo userInfo);
    }
}
