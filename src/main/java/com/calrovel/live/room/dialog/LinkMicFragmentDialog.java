package com.calrovel.live.room.dialog;

import android.widget.TextView;

import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

/**
 * The viewer's link-mic request: the button asks the room to send the request, then the dialog
 * waits until the room closes it (the anchor accepted, refused or the request failed).
 */
public class LinkMicFragmentDialog extends BaseDialogFragment {
    private OnStartLinkMicListener listener;

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_link_mic;
    }

    @Override
    public void init() {
        applyGravityStyle(GravityEnum.Bottom);
        TextView tvStart = requireView().findViewById(R.id.tvStartLinkMic);
        tvStart.setOnClickListener(v -> {
            if (listener != null) {
                tvStart.setEnabled(false);
                tvStart.setText(R.string.link_mic_waiting);
                listener.startLinkMic();
            }
        });
    }

    public void setOnStartLinkMicListener(OnStartLinkMicListener listener) {
        this.listener = listener;
    }

    public interface OnStartLinkMicListener {
        void startLinkMic();
    }
}
