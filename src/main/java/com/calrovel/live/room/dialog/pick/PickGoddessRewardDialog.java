/*
 * Shows the supported goddess's name and the coin reward from a PickGoddessRewardModel in a
 * centered dialog that closes from its confirm button.
 */
package com.calrovel.live.room.dialog.pick;

import android.view.View;
import android.widget.TextView;

import com.calrovel.live.R;
import com.galmeto.base.bean.PickGoddessRewardModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

/**
 * Tells the user that the goddess they supported won and how many coins they got.
 */
public class PickGoddessRewardDialog extends BaseDialogFragment {
    private PickGoddessRewardModel model;

    /**
     * Must be called before show, because init reads the model.
     */
    public void setData(PickGoddessRewardModel model) {
        this.model = model;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_pick_goddess_reward;
    }

    @Override
    public void init() {
        TextView tvGoddessName = getView().findViewById(R.id.tvGoddessName);
        TextView tvRewardCoin = getView().findViewById(R.id.tvRewardCoin);
        // For example, a goddess named A with an amount of 50 shows the win line with A in it, and
        // "+50金币" below it.
        tvGoddessName.setText("您支持的" + model.getGoddess_name() + "女神获胜啦");
        tvRewardCoin.setText("+" + model.getAmount() + "金币");
        // Confirm only dismisses the dialog; nothing is passed back to the caller.
        getView().findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The gravity is applied in onStart, so it is set again each time the dialog starts.
        applyGravityStyle(GravityEnum.Center);
    }
}
