package com.calrovel.live.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovel.live.R;
import com.galmeto.base.bean.FansChatGroupModel;

/**
 * One step of the weekly new-fan reward track: the new fans it needs and its state (0 not reached,
 * 1 received, 2 to receive). Only a step to receive is clickable; it hands its reward to the listener.
 */
public class FansGroupRewardView extends LinearLayout implements View.OnClickListener {
    private final TextView tvRewardNum;
    private final TextView tvRewardStatus;
    private FansChatGroupModel.RewardBean rewardBean;
    private int rewardStatus;
    private OnFansRewardListener onFansRewardListener;

    public interface OnFansRewardListener {
        void getReward(FansChatGroupModel.RewardBean rewardBean);
    }

    public FansGroupRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(android.view.Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_fans_group_reward, this);
        tvRewardNum = findViewById(R.id.tvRewardNum);
        tvRewardStatus = findViewById(R.id.tvRewardStatus);
        tvRewardStatus.setOnClickListener(this);
    }

    public void setOnFansRewardListener(OnFansRewardListener onFansRewardListener) {
        this.onFansRewardListener = onFansRewardListener;
    }

    public void setRewardStatus(FansChatGroupModel.RewardBean rewardBean) {
        this.rewardBean = rewardBean;
        tvRewardNum.setText(rewardBean.getNum() + "人");
        rewardStatus = rewardBean.getStatus();
        showStatus(rewardStatus);
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public int getRewardLv() {
        return rewardBean.getLv();
    }

    /** Marks the step received once the server has given its reward. */
    public void setReceiveReward() {
        rewardStatus = 1;
        showStatus(1);
    }

    private void showStatus(int status) {
        tvRewardStatus.setText(status == 1 ? "已领取" : status == 2 ? "领取" : "未达成");
        tvRewardStatus.setEnabled(status == 2);
    }

    @Override
    public void onClick(View v) {
        if (onFansRewardListener != null) {
            onFansRewardListener.getReward(rewardBean);
        }
    }
}
