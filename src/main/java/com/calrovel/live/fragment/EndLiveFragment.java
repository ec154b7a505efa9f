/*
 * Shows the end-of-live summary and lets the host share a snapshot of it to the WEIXIN or
 * WEIXIN_MONMENT platforms. initView binds two parallel sets of views: the visible summary, and a
 * share card inside shareView. It then requests the QR code and fills both sets from the
 * serialized EndLiveModel passed in the "liveModel" argument. The QR code arrives later through
 * the view model's LiveData and is loaded into the share card. Share clicks draw shareView into a
 * bitmap and hand it to IcedShare; the loading dialog they open is closed on share error or in
 * onResume.
 */
package com.calrovel.live.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.lib_multi_share.IcedShare;
import com.quararen.lib_multi_share.IcedShareEntity;
import com.quararen.lib_multi_share.PlatformType;
import com.quararen.lib_multi_share.ShareListener;
import com.quararen.lib_multi_share.platform.wx.AuthUserInfo;
import com.calrovel.live.R;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.bean.EndLiveModel;
import com.galmeto.base.bean.QrCodeModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.widget.LoadingDialog;

@NBSInstrumented
public class EndLiveFragment extends com.galmeto.base.BaseFragment<LiveRoomViewModel> implements View.OnClickListener {
    private Button btnConfirm;
    /**
     * Each field ending in 2 is the matching view inside shareView, and setData fills it with the
     * same value so the shared image mirrors the screen.
     */
    private ImageView ivAnchorImg;
    private ImageView ivAnchorImg2;
    /**
     * btnWeChat shares to WEIXIN and shareWeiChat to WEIXIN_MONMENT; both are ImageViews used as
     * buttons through onClick.
     */
    private ImageView btnWeChat;
    private ImageView shareWeiChat;
    /**
     * Whatever this container draws becomes the shared bitmap; its children are the share-card
     * fields bound in initShareView.
     */
    private RelativeLayout shareView;
    private TextView nickName;
    private TextView nickName2;
    private TextView tvBalanceNum;
    private TextView tvBalanceNum2;
    private TextView tvDiamondNum;
    private TextView tvDiamondNum2;
    private TextView tvPredictNum;
    private TextView tvPredictNum2;
    private TextView tvLiveTime;
    private TextView tvLiveTime2;
    /**
     * Filled only when the QR code LiveData delivers, so a share made before then captures the
     * card without the code.
     */
    private ImageView qrCodeImg;

    public EndLiveFragment() {
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_endlive;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void setViewData(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Only starts the request; the result comes back through getQrCodeLiveData and is handled in
     * observeLiveData.
     */
    private void getQrCodeIamge() {
        viewModel.getQrCodeImage();
    }

    /**
     * Used by both share buttons. Only onError closes the loading dialog here; after success or
     * cancel the dialog stays open until onResume runs.
     */
    public ShareListener listener = new ShareListener() {
        @Override
        public void onCancel() {
            super.onCancel();
        }

        @Override
        public void onError(@NonNull String message) {
            super.onError(message);
            LoadingDialog.getInstance().cancelLoadingDialog();
        }

        @Override
        public void onGetUserInfo(@NonNull AuthUserInfo info) {
            super.onGetUserInfo(info);
        }

        @Override
        public void onSuccess() {
            super.onSuccess();
            ToastUtils.showToast(getContext(),"分享成功");
        }
    };
    /**
     * Draws the view at its last measured size into a new ARGB_8888 bitmap, so the view must
     * already be laid out; a measured width or height of 0 makes createBitmap throw
     * IllegalArgumentException. Each call allocates width × height × 4 bytes, e.g. 720 × 1280
     * gives 3,686,400 bytes.
     */
    private Bitmap getSharePic(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    protected void initView(View rootView) {
        btnConfirm = rootView.findViewById(R.id.btnConfirm);
        ivAnchorImg = rootView.findViewById(R.id.img);
        btnWeChat = rootView.findViewById(jalvario.shipin.app.R.id.btnWeChat);
        shareWeiChat = rootView.findViewById(R.id.shareWeiChat);
        shareView = rootView.findViewById(R.id.share_view);
        nickName = rootView.findViewById(R.id.str);
        tvLiveTime = rootView.findViewById(R.id.tvLiveTime);
        tvBalanceNum = rootView.findViewById(R.id.tvBalanceNum);
        tvDiamondNum = rootView.findViewById(R.id.tvDiamondNum);
        tvPredictNum = rootView.findViewById(R.id.tvPredictNum);
        // The share-card views must be bound before setData below writes the ...2 fields.
        initShareView(shareView);
        getQrCodeIamge();
        btnConfirm.setOnClickListener(this);
        btnWeChat.setOnClickListener(this);
        shareWeiChat.setOnClickListener(this);
        // When the argument holds no model, every label keeps its layout text.
        EndLiveModel liveModel = (EndLiveModel) getArguments().getSerializable("liveModel");
        if (liveModel != null) {
            setData(liveModel);
        }
    }

    private void initShareView(RelativeLayout shareView) {
        ivAnchorImg2 = shareView.findViewById(R.id.img2);
        nickName2 = shareView.findViewById(R.id.str2);
        qrCodeImg = shareView.findViewById(R.id.iv_qr_code);
        tvBalanceNum2 = shareView.findViewById(R.id.tvBalanceNum2);
        tvDiamondNum2 = shareView.findViewById(R.id.tvDiamondNum2);
        tvPredictNum2 = shareView.findViewById(R.id.tvPredictNum2);
        tvLiveTime2 = shareView.findViewById(R.id.tvLiveTime2);
    }

    /**
     * Writes each value twice, once to the screen view and once to its share-card twin. Both head
     * images load the record's cover, and both nickname views show the host's username.
     */
    private void setData(EndLiveModel model) {
        GlideHelper.loadCircleHead(ivAnchorImg2, model.getRecord().getCover());
        nickName2.setText(model.getRecord().getHost().getUsername());

        // The duration is a string of seconds; it is parsed and formatted only when non-empty,
        // otherwise both duration labels keep their layout text.
        if (!TextUtils.isEmpty(model.getTodayTimeSpan())) {
            tvLiveTime.setText("直播时长  " + Utility.formatSecondsStr(Long.parseLong(model.getTodayTimeSpan())));
            tvLiveTime2.setText("直播时长  " + Utility.formatSecondsStr(Long.parseLong(model.getTodayTimeSpan())));
        }
        tvBalanceNum.setText(Utility.numformat(model.getTodayBalanceNum()));
        tvBalanceNum2.setText(Utility.numformat(model.getTodayBalanceNum()));
        tvDiamondNum.setText(Utility.numformat(model.getTodayGain()));
        tvDiamondNum2.setText(Utility.numformat(model.getTodayGain()));
        tvPredictNum.setText(Utility.numformat(model.getTodayEstimateNum()));
        tvPredictNum2.setText(Utility.numformat(model.getTodayEstimateNum()));
        nickName.setText(model.getRecord().getHost().getUsername());
        GlideHelper.loadCircleHead(ivAnchorImg, model.getRecord().getCover());
    }

    @Override
    protected void observeLiveData() {
        // Observed with the fragment as lifecycle owner, so delivery stops when the fragment is
        // destroyed. A null wrapper is ignored; otherwise the image URL in data is loaded into the
        // share card's QR view.
        viewModel.getQrCodeLiveData().observe(this, new Observer<CommonParseModel<QrCodeModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<QrCodeModel> model) {
                if (null != model) {
                    Glide.with(getContext()).load(model.data.getErcode_image()).into(qrCodeImg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The enter and exit hooks bracket every branch, so a new case must break rather than
        // return to keep them paired.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btnConfirm:
                // The isAdded check keeps getActivity() from returning null when the click arrives
                // after the fragment has been detached.
                if (isAdded()){
                    getActivity().finish();
                }
                break;
            case jalvario.shipin.app.R.id.btnWeChat://分享到微信
                // The dialog is shown before the snapshot and share call, and is closed by
                // listener.onError or by onResume.
                LoadingDialog.getInstance().showLoadingDialog(getActivity());
                IcedShareEntity iceEntity = new IcedShareEntity(PlatformType.WEIXIN);
                iceEntity.setBitmap(getSharePic(shareView));
                IcedShare.share(getActivity(), iceEntity, listener);

                break;
            // Same flow as the chat share; only the platform type differs.
            case R.id.shareWeiChat://分享朋友圈
                LoadingDialog.getInstance().showLoadingDialog(getActivity());
                IcedShareEntity moneyShareEntity = new IcedShareEntity(PlatformType.WEIXIN_MONMENT);
                moneyShareEntity.setBitmap(getSharePic(shareView));
                IcedShare.share(getActivity(), moneyShareEntity, listener);
          break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        LoadingDialog.getInstance().cancelLoadingDialog();
    }
}
