package com.calrovel.live.room.dialog;

import android.view.View;
import android.widget.TextView;

import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

/**
 * Shown on entering a room whose enter reply asks to remind the viewer of a goddess reward: the
 * reminder text and a button that closes it.
 */
public class GoddessRewardTipDialog extends BaseDialogFragment {
    private String mData;

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_common_tip;
    }

    @Override
    public void init() {
        applyGravityStyle(GravityEnum.Center);
        View view = requireView();
        ((TextView) view.findViewById(R.id.tvTitle)).setText("女神奖励");
        ((TextView) view.findViewById(R.id.tvMsg)).setText(mData);
        ((TextView) view.findViewById(R.id.tvSure)).setText("知道了");
        view.findViewById(R.id.tvCancel).setVisibility(View.GONE);
        view.findViewById(R.id.tvSure).setOnClickListener(v -> dismiss());
    }

    public void setData(String reminddata) {
        mData = reminddata;
    }
}
