/*
 * Keeps its own list of the users given to setData and stores each selection in that UserInfo's
 * own selected flag, so the flag is shared with anyone else holding those objects. Every change of
 * selection, whether by a tap, selectAll or unselectAll, goes through onChanged. onChanged redraws
 * all rows and, when a listener is set, hands it a fresh list of the selected users in display
 * order.
 */
package com.quararen.gift.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quararen.base.been.UserInfo;
import com.quararen.base.utils.ImgUtil;
import com.quararen.gift.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The receivers row of the gift panel: avatar and name of each user on a mic; a tap toggles the
 * user's selection and the listener hears the selected users.
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.Holder> {
    private final Context context;
    /**
     * Only the list is copied; the UserInfo objects are the caller's, and toggling a row changes
     * the caller's object.
     */
    private final List<UserInfo> users = new ArrayList<>();
    private OnSeletedChangeListener listener;

    public UserListAdapter(Context context) {
        this.context = context;
    }

    public void setOnSeletedChangeListener(OnSeletedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is not called here, so selections already set on the new users are not reported
     * until the next change.
     */
    public void setData(List<UserInfo> data) {
        users.clear();
        users.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * An empty list gives true, since no user in it is unselected.
     */
    public boolean isAllSelected() {
        for (UserInfo user : users) {
            if (!user.isSelected()) {
                return false;
            }
        }
        return true;
    }

    public void selectAll() {
        setAllSelected(true);
    }

    public void unselectAll() {
        setAllSelected(false);
    }

    private void setAllSelected(boolean selected) {
        for (UserInfo user : users) {
            user.setSelected(selected);
        }
        onChanged();
    }

    private void onChanged() {
        notifyDataSetChanged();
        if (listener != null) {
            // A new list each time, so the listener may keep it; with users A, B and C where only
            // C is selected, it receives [C].
            List<UserInfo> selected = new ArrayList<>();
            for (UserInfo user : users) {
                if (user.isSelected()) {
                    selected.add(user);
                }
            }
            listener.onSeletedChange(selected);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.gift_item_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        UserInfo user = users.get(position);
        ImgUtil.INSTANCE.loadCircleAvatar(context, user.getAvatar(), holder.avatarView);
        holder.nameView.setText(user.getNickname());
        holder.itemView.setSelected(user.isSelected());
        holder.itemView.setOnClickListener(v -> {
            // The user is captured when the row is bound, so the tap flips that user's flag and
            // then reports the whole selection.
            user.setSelected(!user.isSelected());
            onChanged();
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;

        Holder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.iv_user_avatar);
            nameView = view.findViewById(R.id.tv_user_name);
        }
    }

    public interface OnSeletedChangeListener {
        void onSeletedChange(List<UserInfo> users);
    }
}
