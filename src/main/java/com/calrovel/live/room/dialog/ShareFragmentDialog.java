/*
 * Shares the live room through the IcedShare library and reports each completed share to the
 * server. A button tap picks the platform and a numeric type, then builds the share entity from
 * mLiveModel. When the library reports success, viewModel.sharecallback is called with the
 * anchor's uid and that type. The server's answer arrives on the view model's share LiveData: a
 * code of 200 tells the listener, and any answer closes the sheet. setData must come before a tap,
 * since onClick reads the model directly.
 */
package com.calrovel.live.room.dialog;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.calrovel.live.R;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.lib_multi_share.IcedShare;
import com.quararen.lib_multi_share.IcedShareEntity;
import com.quararen.lib_multi_share.PlatformType;
import com.quararen.lib_multi_share.ShareListener;

/**
 * Bottom sheet sharing the live room (its cover, the anchor's name and the room's share page) to
 * WeChat friends, moments or QQ. A completed share is reported to the server, and once it accepts
 * the room is told (it then posts the "shared the anchor" line).
 */
public class ShareFragmentDialog extends BaseDialogFragment implements View.OnClickListener {
    private LiveModel mLiveModel;
    private LiveRoomViewModel viewModel;
    private ShareSuccessedListern listener;

    public interface ShareSuccessedListern {
        void shareSuccess();
    }

    public void setShareSuccessedListern(ShareSuccessedListern listener) {
        this.listener = listener;
    }

    public void setData(LiveModel liveModel) {
        mLiveModel = liveModel;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_third_share;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Bottom);
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        // The view model is scoped to this dialog rather than the activity, so the share result
        // observed below answers this sheet's own reports.
        viewModel = ViewModelProviders.of(this, new ViewModelFactory((Application) requireContext().getApplicationContext(), getArguments()))
                .get(LiveRoomViewModel.class);
        viewModel.getShareLiveData().observe(this, shareLiveModel -> {
            // Only code 200 reaches the listener; any other code still closes the sheet without
            // telling it.
            if (shareLiveModel.getModel().code == 200 && listener != null) {
                listener.shareSuccess();
            }
            // Allowing state loss lets the dismissal go through even if the answer arrives after
            // the host has saved its state.
            dismissAllowingStateLoss();
        });
    }

    @Override
    public void init() {
        getView().findViewById(R.id.btnShareWx).setOnClickListener(this);
        getView().findViewById(R.id.btnShareMoment).setOnClickListener(this);
        getView().findViewById(R.id.btnShareQQ).setOnClickListener(this);
        getView().findViewById(R.id.btnShareCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        PlatformType platform;
        int type;
        // type is the number sent with the report: 1 for WeChat friends, 2 for moments, 3 for QQ.
        // Any other id, which here is the cancel button, just closes the sheet.
        if (id == R.id.btnShareWx) {
            platform = PlatformType.WEIXIN;
            type = 1;
        } else if (id == R.id.btnShareMoment) {
            platform = PlatformType.WEIXIN_MONMENT;
            type = 2;
        } else if (id == R.id.btnShareQQ) {
            platform = PlatformType.QQ;
            type = 3;
        } else {
            dismiss();
            return;
        }
        IcedShareEntity entity = new IcedShareEntity(platform);
        entity.setTitle(getString(R.string.core_share_title, mLiveModel.getHost().getUsername()));
        entity.setContent(getString(R.string.core_share_content));
        entity.setImageUrl(mLiveModel.getCover());
        // The link is the configured share URL with the room's av id appended to it.
        entity.setLink(AppConfig.shareURL + mLiveModel.getAvRoomId());
        IcedShare.share(requireActivity(), entity, new ShareListener() {
            @Override
            public void onSuccess() {
                // The server's answer to this report comes back through the share LiveData
                // observed in createViewModelAndObserveLiveData.
                viewModel.sharecallback(mLiveModel.getHost().getUid(), type);
            }

            @Override
            public void onError(@NonNull String message) {
                // A failed share only shows the library's message; the sheet stays open and
                // nothing is reported.
                ToastUtils.showToast(getContext(), message);
            }
        });
    }
}
