/*
 * A RecyclerView adapter that draws one row per ManagerBean in the list it is given, showing
 * avatar, nickname, "ID:"-prefixed uid and a toggle button whose label depends on getIs_manager.
 * Taps on that button go to the OnSettingListener set through setSettingListener, which receives
 * the uid as a string together with the bean itself. The list is kept by reference and read both
 * at bind time and at click time.
 */
package com.quararen.living.create;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.base.been.ManagerBean;
import com.quararen.base.utils.ImgUtil;
import com.quararen.base.weigdt.SexAndAgeView;
import com.quararen.living.R;

import java.util.List;

public class AddManagerAdapter extends RecyclerView.Adapter<AddManagerAdapter.ItemHolder> {
    private Context context;
    /**
     * Held as passed to the constructor; getItemCount, binding and click handling all read this
     * same list.
     */
    private List<ManagerBean> managers;

    public AddManagerAdapter(Context context, List<ManagerBean> managers) {
        this.context = context;
        this.managers = managers;
    }

    @Override
    public int getItemCount() {
        return managers.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.chatting_item_add_manager, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder itemHolder, final int i) {
        itemHolder.userId.setText("ID:" + managers.get(i).getUid());
        // Any value other than 0 counts as an existing manager, so the button offers "解除" (remove)
        // instead of "设置" (set).
        if (managers.get(i).getIs_manager() == 0) {
            itemHolder.settingButton.setText("设置");
        } else {
            itemHolder.settingButton.setText("解除");
        }
        ImgUtil.INSTANCE.loadCircleCropped(context, managers.get(i).getAvatar(), itemHolder.avatar, R.drawable.base_avter_placeholder);
        itemHolder.nickname.setText(managers.get(i).getNickname());

        // The handler captures the bind-time position i and looks the entry up again only when
        // tapped, so it uses whatever the list holds at that index at that moment.
        itemHolder.settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Until setSettingListener is called the field is null and a tap does nothing
                // beyond the instrumentation calls.
                if (settingListener != null){
                    settingListener.onSettingClick(String.valueOf(managers.get(i).getUid()), managers.get(i));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * Holds the row's child views, found once per inflated row so that binding does no view
     * lookups.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        TextView nickname, userId;
        ImageView avatar;
        SexAndAgeView sexAge;
        TextView settingButton;
        ImageView contributionIcon;
        ImageView charmIcon;
        public ItemHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.user_icon);
            nickname = view.findViewById(R.id.user_nick);
            sexAge = view.findViewById(R.id.user_age);
            userId = view.findViewById(R.id.user_id);
            settingButton = view.findViewById(R.id.tv_setting);
            contributionIcon = view.findViewById(R.id.iv_gongxian);
            charmIcon = view.findViewById(R.id.iv_meili);
        }
    }

    public interface OnSettingListener{
        void onSettingClick(String ownerId, ManagerBean managerBean);
    }
    /**
     * Package-private and null by default; set through setSettingListener and checked on each
     * button tap.
     */
    OnSettingListener settingListener;

    public void setSettingListener(OnSettingListener settingListener) {
        this.settingListener = settingListener;
    }

}
