/*
 * Opens a goddess red envelope through LiveRoomViewModel. The open button calls getRedPackets. On
 * success, the coins are written into the message view and the coin string goes to the listener.
 * On failure, the server's message is shown as a toast and the dialog closes.
 */
package com.calrovel.live.room.dialog.redenvelope;

import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.calrovel.live.R;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.galmeto.base.bean.RedEnvelopeInfoModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.toast.ToastUtil;

/**
 * The goddess red envelope: "open" asks the server for it; the coins won are shown and passed on.
 */
public class RedEnvelopeDialog extends BaseDialogFragment {
    private RedEnvelopeInfoModel infoModel;
    private OnRedEnvelopeListen listen;
    private LiveRoomViewModel viewModel;

    public void setData(RedEnvelopeInfoModel infoModel) {
        this.infoModel = infoModel;
    }

    public void setOnRedEnvelopeListen(OnRedEnvelopeListen listen) {
        this.listen = listen;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_red_envelope;
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        // Scoped to this dialog, so the open results observed here come from this dialog's own
        // requests.
        viewModel = new ViewModelProvider(this, new ViewModelFactory(requireActivity().getApplication(), getArguments())).get(LiveRoomViewModel.class);
        viewModel.getOpenRedEnvelopeModelLiveData().observe(this, model -> {
            // A null answer or one without data is ignored, which leaves the open button enabled
            // for another try.
            if (model == null || model.data == null) return;
            String coin = model.data.getCoin();
            ((TextView) getView().findViewById(R.id.tvRedEnvelopeMsg)).setText(coin);
            // Disabling the button keeps a second open request from being sent once coins have
            // been shown.
            getView().findViewById(R.id.btnOpen).setEnabled(false);
            if (listen != null) listen.redEnvelopeOpened(coin);
        });
        viewModel.getOpenRedEnvelopeFailedLiveData().observe(this, msg -> {
            ToastUtil.show(msg);
            dismiss();
        });
    }

    @Override
    public void init() {
        getView().findViewById(R.id.btnOpen).setEnabled(true);
        getView().findViewById(R.id.btnOpen).setOnClickListener(v -> viewModel.getRedPackets());
        getView().findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
    }

    public interface OnRedEnvelopeListen {
        void redEnvelopeOpened(String coin);
    }
}
