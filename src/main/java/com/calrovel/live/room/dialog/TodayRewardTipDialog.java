/*
 * Shows a centered tip that cannot be cancelled and shows a message, with one button that opens
 * the noble/VIP web page for an anchor. setAnchorId must supply the message and anchor id before
 * init runs, because init copies the message into the view once. The button opens WebActivity when
 * the configured URL is non-empty, calls the optional OnClickBuyListener and closes the dialog.
 */
package com.calrovel.live.room.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.env.WebUrlConfig;

public class TodayRewardTipDialog extends BaseDialogFragment  {
    private TextView tvMsg;
    private ImageButton btnBuy;
    private String mAnchorId,mMsg;
    private OnClickBuyListener listener;

    @Override
    public void init() {
        // Back press and outside taps cannot close it, so the buy button is the only way out.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        btnBuy=(ImageButton) getView().findViewById(R.id.btnBuy);
        tvMsg=(TextView) getView().findViewById(R.id.tvMsg);
        tvMsg.setText(mMsg);
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                WebTransportModel webTransportModel = new WebTransportModel();
                webTransportModel.url = WebUrlConfig.INSTANCE.getVipLevel();
                webTransportModel.title = "贵族";
                webTransportModel.agentId=mAnchorId;
                // With an empty URL no page opens, but the listener still runs and the dialog
                // still closes.
                if (!webTransportModel.url.isEmpty()) {
                    Intent i = new Intent(getActivity(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    // WebActivity receives the whole model as a Serializable under the "msgBanner"
                    // key.
                    bundle.putSerializable("msgBanner", webTransportModel);
                    i.putExtras(bundle);
                    getActivity().startActivity(i);

                }
                if (listener!=null){
                    listener.onBuy();
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_today_reward_tip;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }
    /**
     * The message comes first and the anchor id second, the reverse of the order of the fields
     * they fill.
     */
    public void setAnchorId(String msg,String anchorId){
        this.mAnchorId=anchorId;
        this.mMsg=msg;
    }

    public void setOnClickBuyListener(OnClickBuyListener listener){
        this.listener=listener;
    }
    public interface OnClickBuyListener{
        void onBuy();
    }
}
