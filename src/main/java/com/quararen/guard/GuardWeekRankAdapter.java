/*
 * Shows a weekly guard ranking in which the top entry uses its own first-place row layout and the
 * other entries share a common layout. getItemViewType marks position 0 as type 1.
 * onCreateViewHolder inflates the first-place layout for that type and the common layout
 * otherwise, and onBindViewHolder dispatches by holder class to the matching bind method. Whether
 * remaining time is displayed is fixed at construction, while setItems replaces the list and
 * rebinds everything. Clicking any row opens the user home page route, passing the entry's id,
 * nickname and face as string extras.
 */
package com.quararen.guard;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.base.been.GuardWeekRankBean;
import com.quararen.base.utils.ImgUtil;
import com.quararen.ut.TimeUtil;
import com.quararen.base.weigdt.DCBTextView;

import java.util.ArrayList;
import java.util.List;

public class GuardWeekRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GuardWeekRankBean> items = new ArrayList<>();
    private Context context;
    /**
     * Only the constructor sets this, so showing or hiding remaining time needs a new adapter.
     */
    private boolean showExpireTime;

    public GuardWeekRankAdapter(Context context, boolean showExpireTime) {
        this.context = context;
        this.showExpireTime = showExpireTime;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The two holder classes are distinct, so at most one bind method runs. The checks rely on
        // onCreateViewHolder having chosen the class from getItemViewType.
        if (holder instanceof ItemHolder) bindItemHolder((ItemHolder) holder, position);
        if (holder instanceof FirstViewHolder)
            bindFirstViewHolder((FirstViewHolder) holder, position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 comes only from position 0, so a list has at most one first-place row. Every
        // other type value falls through to the common row.
        if (viewType == 1)
            return new FirstViewHolder(LayoutInflater.from(context).inflate(R.layout.item_guard_week_rank_first, parent, false));
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_guard_week_rank_common, parent, false));

    }


    /**
     * Replaces the content with a copy of the given list. First place is whatever sits at index 0,
     * so the caller's order decides the top row.
     */
    public void setItems(List<GuardWeekRankBean> items) {

        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    private void bindFirstViewHolder(FirstViewHolder holder, int position) {
        holder.levelView.setImageLevel(items.get(position).getGrade());

        ImgUtil.INSTANCE.loadCropped(context, items.get(position).getFace(), holder.avatarView, R.drawable.base_avter_placeholder);


        holder.nameView.setText(items.get(position).getNickname());

        // The first-place layout has no separate remaining-time view. When the flag is on, the
        // time is appended to the intimacy line after a separator instead.
        if (isExpireShown())
            holder.relationView.setText(items.get(position).getIntimacy() + "  亲密度  |  " + TimeUtil.formatRemainingTime(items.get(position).getExpire_time()));
        else
            holder.relationView.setText(items.get(position).getIntimacy() + "  亲密度");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the user home page route. Adding an empty string turns the id into text,
                // so a null id would arrive as the text "null".
                ARouter.getInstance()
                        .build("/userCenter/userhomepage")
                        .withString("userinfo", items.get(position).getUser_id() + "")
                        .withString("user_name", items.get(position).getNickname() )
                        .withString("user_face", items.get(position).getFace() )
                        .navigation();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Binds every row except the first. The position is the adapter position, so position 1 is
     * shown as rank 2.
     */
    private void bindItemHolder(ItemHolder holder, int position) {
        holder.levelView.setImageLevel(items.get(position).getGrade());


        ImgUtil.INSTANCE.loadCropped(context, items.get(position).getFace(), holder.avatarView, R.drawable.base_avter_placeholder);

        holder.nameView.setText(items.get(position).getNickname());

        holder.relationView.setText(items.get(position).getIntimacy() + "  亲密度");
        // Ranks 2 and 3 (positions 1 and 2) each get their own text colour, and all later ranks
        // share a third colour. Position 0 never reaches this method, so it needs no branch.
        if (position == 1) {
            holder.rankView.setTextColor(Color.parseColor("#DEA710"));
        } else if (position == 2) {
            holder.rankView.setTextColor(Color.parseColor("#BC9D62"));
        } else {
            holder.rankView.setTextColor(Color.parseColor("#9F9F9F"));
        }
        // The displayed rank is one-based; for example, position 5 shows "6".
        holder.rankView.setText(String.valueOf(position + 1));

        // Visibility is set in both branches because recycled rows keep the state of their
        // previous binding.
        if (isExpireShown()) {
            holder.surplusView.setVisibility(View.VISIBLE);
            holder.surplusView.setText(TimeUtil.formatRemainingTime(items.get(position).getExpire_time()));
        } else {
            holder.surplusView.setVisibility(View.GONE);
        }

        // Same navigation as the first-place row; the position used is the one captured when this
        // row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ARouter.getInstance()
                        .build("/userCenter/userhomepage")
                        .withString("userinfo", items.get(position).getUser_id() + "")
                        .withString("user_name", items.get(position).getNickname() )
                        .withString("user_face", items.get(position).getFace() )
                        .navigation();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * Splits the list into the first entry and the rest. For a one-entry list, only type 1 is ever
     * requested.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return 1;
        return 2;
    }

    /**
     * Holder for the common rows. Unlike FirstViewHolder, it has the surplus view used for
     * remaining time.
     */
    class ItemHolder extends RecyclerView.ViewHolder {

        DCBTextView rankView;
        ImageView avatarView, levelView;
        TextView nameView, relationView, surplusView;

        public ItemHolder(View view) {
            super(view);
            rankView = view.findViewById(R.id.tv_number);
            avatarView = view.findViewById(R.id.tv_icon);
            nameView = view.findViewById(R.id.tv_name);
            relationView = view.findViewById(R.id.tv_relation);
            levelView = view.findViewById(R.id.iv_level);
            surplusView = view.findViewById(R.id.tv_surplus);
        }
    }

    /**
     * Holder for the row at position 0, built from the first-place layout.
     */
    class FirstViewHolder extends RecyclerView.ViewHolder {

        DCBTextView rankView;
        ImageView avatarView, levelView;
        TextView nameView, relationView;

        public FirstViewHolder(View view) {
            super(view);
            rankView = view.findViewById(R.id.tv_number);
            avatarView = view.findViewById(R.id.tv_icon);
            nameView = view.findViewById(R.id.tv_name);
            relationView = view.findViewById(R.id.tv_relation);
            levelView = view.findViewById(R.id.iv_level);
        }
    }

    private boolean isExpireShown() {
        return showExpireTime;
    }
}
