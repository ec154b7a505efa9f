package com.galmeto.base.dialog;

import com.galmeto.base.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

/**
 * The goddess activity's rules (from the reward panel's rule button or the page's activityRule),
 * centred; the close button dismisses it.
 */
public class GoddessRuleDialog extends BaseDialogFragment {

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_goddess_rule;
    }

    @Override
    public void init() {
        getView().findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }
}
