/*
 * Shows a centered dialog telling the user that an anchor has given them coins, with accept and
 * reject buttons. A tap records the choice in status and sends it through
 * LiveRoomViewModel.userResponseCoin. When the LiaoTA live data reports code 200, accept sends an
 * IM invite code to the anchor, disables the accept button and plays a coin animation that flies
 * toward endView and dismisses the dialog at its end. Reject sends a different code and dismisses
 * at once. Toast text from the view model is shown as it arrives.
 */
package com.calrovel.live.room.dialog;

import android.animation.Animator;
import android.graphics.PointF;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.ViewUtil;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.giftAnimation.Gif500CoinView;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.imengine.ImEngine;

@NBSInstrumented
public class LiaoTaTipsDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView ivHeadImg;
    private TextView tvContent;
    private String mCoin;
    private String mAnchorId;
    private String mAnchorAvatar;
    private LiveRoomViewModel liveRoomViewModel;

    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();
        // The view model is scoped to this dialog and built with its fragment arguments. Both
        // observers follow this fragment's lifecycle.
        liveRoomViewModel = ViewModelProviders.of(this, new ViewModelFactory(App.getInstance(), getArguments())).get(LiveRoomViewModel.class);
        liveRoomViewModel.getLiaoTALiveData().observe(this, model -> {

            // Any code other than 200 leaves the dialog open with both buttons usable, so the user
            // can tap again.
            if (model.code == 200) {
                //如果是接受
                if (status.equals("1") ){

                    // Accept and reject send different invite codes to the anchor. No callback is
                    // given, so ImEngine only logs a failure.
                    ImEngine.getInstance().sendInviteRequest(300002,mAnchorId,"",null);
                    showCoinAnimator();
                    // Disabling accept stops a second accept request while the coin animation
                    // runs.
                    btnReceive.setEnabled(false);
                }else {
                    ImEngine.getInstance().sendInviteRequest(300003,mAnchorId,"",null);
                    dismiss();
                }
            }
        });

        liveRoomViewModel.getShowToastLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                ToastUtil.show(getContext(), s);
            }
        });
    }

    @Override
    public void init() {
        ivHeadImg = getView().findViewById(R.id.ivHeadImg);
        btnReceive = getView().findViewById(R.id.btnReceive);
        btnReject = getView().findViewById(R.id.btnReject);
        tvContent = getView().findViewById(com.galmeto.R.id.tvContent);
        gif500CoinView = getView().findViewById(R.id.gif500CoinView);
        btnReceive.setOnClickListener(this);
        btnReject.setOnClickListener(this);
        GlideHelper.loadCircle(ivHeadImg, mAnchorAvatar);
        // The coin count is inserted into the HTML as given and shown in the highlight color. For
        // example, coin "500" renders as a sentence with 500 colored.
        tvContent.setText(Html.fromHtml("主播向你赠送了 <font color='#f31d8b'>" + mCoin + " </font> 金币"));
    }

    /**
     * Empty until the first tap. onClick sets it before the request is sent, so the observer sees
     * the matching value.
     */
    private String status = "";

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnReceive:
                status = "1";
                // The server call reports back through getLiaoTALiveData and getShowToastLiveData,
                // not through a return value.
                liveRoomViewModel.userResponseCoin(mAnchorId, "1");
                break;
            case R.id.btnReject:
                status = "2";
                liveRoomViewModel.userResponseCoin(mAnchorId, "2");
                break;
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_liao_tip;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }

    /**
     * All four values are read later, when init runs and when the animation plays, so they must be
     * set before the dialog is shown. endView is where the coins fly to.
     */
    public void setData(String anchorId, String coin, String anchorAvatar, View endView) {
        mAnchorId = anchorId;
        mCoin = coin;
        mAnchorAvatar = anchorAvatar;
        this.endView = endView;
    }

    private Button btnReceive;
    private TextView btnReject;
    private Gif500CoinView gif500CoinView;
    private View endView;

    /**
     * Computes the coin flight path and dismisses the dialog once the flight ends.
     */
    private void showCoinAnimator() {
        gif500CoinView.setCoinDrawable();
        PointF startPonit = new PointF();
        int[] startVals = new int[2];
        tvContent.getLocationInWindow(startVals);
        // The start point is offset from the content text's top-left corner by 110dp right and
        // 60dp down. For example, text at (40, 300) px on a density-2 screen starts the coins at
        // (260, 420).
        startPonit.x = startVals[0] + ViewUtil.dpToPx(110.0F);
        startPonit.y = startVals[1] + ViewUtil.dpToPx(60.0F);

        gif500CoinView.setDiamondNum(15, 20);
        PointF endPoint = new PointF();
        int[] endVals = new int[2];
        // The end point is the top-left corner of endView in screen coordinates.
        endView.getLocationOnScreen(endVals);
        endPoint.x = endVals[0];
        endPoint.y = endVals[1];
        gif500CoinView.showAnima(startPonit, endPoint, new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The dialog closes only when the animation ends. A cancelled animation leaves it
                // open.
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
