/*
 * Shows a centered first-charge offer that cannot be cancelled, with a buy button, a close button
 * and a countdown label. init wires the close button to dismiss and the buy button to the optional
 * OnClickBuyListener. The host pushes countdown values in through setCountTime. On every resume,
 * the dialog asks TabMenuReposity for the current user's recharge status and stores the inverse of
 * isPotential in ConstantCacha.isReCharge.
 */
package com.calrovel.live.room.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.calrovel.live.R;
import com.galmeto.base.bean.FirstChangeModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.env.ConstantCacha;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.TabMenuReposity;
import com.galmeto.base.utils.Utility;

import io.reactivex.functions.Consumer;

public class FirstChargeDialog extends BaseDialogFragment {
    private TextView tvTime;

    @Override
    public void init() {
        // With both set to false, the back key and outside taps do not close the dialog; only the
        // close button or code can.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        closeDialog = getView().findViewById(R.id.closeDialog);
        btnBuy = getView().findViewById(R.id.btnBuy);
        tvTime = getView().findViewById(R.id.tvTime);
        rl_bg = getView().findViewById(R.id.rl_bg);

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener a buy tap does nothing. The dialog also stays open after a
                // buy tap, so closing it is left to the host.
                if (listener != null) {
                    listener.onBuy();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on each resume, so bringing the dialog back to the foreground fetches the
        // status again.
        ReposityManager.getInstance()
                .getReposity(TabMenuReposity.class)
                .getRecharge(UserInfoManager.INSTANCE.getUserIdtoString(), UserInfoManager.INSTANCE.getToken())
                .subscribe(new Consumer<CommonParseModel<FirstChangeModel>>() {
                    @Override
                    public void accept(CommonParseModel<FirstChangeModel> model) throws Exception {
                        // The flag is the inverse of isPotential. For example, isPotential true
                        // stores isReCharge false.
                        ConstantCacha.isReCharge = !model.data.isPotential();
                    }
                }, new Consumer<Throwable>() {
                    // A failed request is swallowed here, so isReCharge keeps whatever value it
                    // had before.
                    @Override
                    public void accept(Throwable e) throws Exception {
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }


    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_first_charge;
    }

    /**
     * tvTime is null until init runs, so values sent before the view exists are dropped, not
     * queued. The value is formatted by Utility.secToTime2 and shown after the countdown prefix.
     */
    public void setCountTime(long time) {
        if (tvTime != null) {
            tvTime.setText("倒计时：" + Utility.secToTime2(time));
        }
    }

    public interface OnClickBuyListener {
        void onBuy();
    }

    private ImageView closeDialog;
    private View rl_bg;
    private ImageView btnBuy;
    private OnClickBuyListener listener;

    public void setOnClickBuyListener(OnClickBuyListener listener) {
        this.listener = listener;
    }
}
