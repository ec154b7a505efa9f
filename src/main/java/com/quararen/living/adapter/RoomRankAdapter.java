/*
 * Binds a list of ranking entries into identical rows showing avatar, nickname, amount, a gender
 * badge, a level view and a label chosen by the constructor's type. The list is held by reference,
 * not copied, so whoever changes it must also notify the adapter. Tapping a row builds a UserInfo
 * holding only the parsed uid and passes it to the shared LiveRoomListenerManager instance rather
 * than to a per-adapter listener.
 */
package com.quararen.living.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quararen.base.been.UserInfo;
import com.quararen.base.been.room.RankingListModel;
import com.quararen.base.utils.ImgUtil;
import com.quararen.living.R;
import com.quararen.living.callback.LiveRoomListenerManager;
import com.galmeto.base.widget.RankLevelView;

import java.util.List;

public class RoomRankAdapter extends RecyclerView.Adapter<RoomRankAdapter.ViewHolder> {

    private List<RankingListModel> models;
    private Context context;
    /**
     * 0 selects the first label text in onBindViewHolder; any other value selects the second.
     */
    private int type;
    private Typeface typeface;

    public RoomRankAdapter(List<RankingListModel> models, Context context, int type, Typeface typeface) {
        this.models = models;
        this.context = context;
        this.type = type;
        this.typeface = typeface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_room_rank, parent, false));
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RankingListModel model = models.get(position);
        // Displayed numbering starts at 4: position 0 shows 4 and position 6 shows 10.
        holder.number.setText(String.valueOf(position+4));
        ImgUtil.INSTANCE.loadCircleCropped(context, model.getAvatar(), holder.icon, R.drawable.base_avter_placeholder);
        holder.content.setText(model.getNickname());
        holder.total.setText(model.getAmount());
        // Re-applied on every bind because a recycled holder may come from any row.
        holder.total.setTypeface(typeface);
        holder.itemView.setOnClickListener(v -> {
            UserInfo userInfo = new UserInfo();
            // The position is captured at bind time, and parseInt throws NumberFormatException
            // when getUid is not an integer string.
            userInfo.setUid(Integer.parseInt(models.get(position).getUid()));
            LiveRoomListenerManager.INSTANCE.onUserClick(userInfo);

        });
        Drawable drawable;
        // Only sex 1 gets the male badge; 0, 2 or any other value gets the female one.
        if (model.getSex() == 1) {
            drawable = context.getResources().getDrawable(R.drawable.base_user_symbol_male);
            // setCompoundDrawables draws with the drawable's current bounds, so bounds are set to
            // its minimum size first; without them the icon would have empty bounds and not
            // appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.age.setBackgroundResource(R.drawable.base_male_bg);
            holder.age.setCompoundDrawables(drawable, null, null, null);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.base_user_symbol_female);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.age.setBackgroundResource(R.drawable.base_female_bg);
            holder.age.setCompoundDrawables(drawable, null, null, null);
        }
        holder.levelView.setLevel(String.valueOf(model.getLevel()));
        if (type == 0) {
            holder.tip.setText("魅力值");
        } else {
            holder.tip.setText("贡献值");
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView number, content, tip, age, total;
        ImageView icon;
        RankLevelView levelView;

        public ViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.tv_number);
            icon = itemView.findViewById(R.id.tv_icon);
            content = itemView.findViewById(R.id.tv_content);
            age = itemView.findViewById(R.id.tv_age);
            tip = itemView.findViewById(R.id.tv_tip);
            total = itemView.findViewById(R.id.tv_total);
            levelView = itemView.findViewById(R.id.iv_gongxian);
        }
    }
}
