package com.calrovel.live.room.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrovel.live.R;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.bean.link.LinkSureMixBean;
import com.galmeto.base.bean.live.LiveModel;
import com.quararen.lifcycleliveav.pullPalyer.LifcycleTXLivePlayer;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The viewer link-mic window over the room's video: this viewer's camera pushed to the anchor
 * (with a close button), or the avatar of the viewer the anchor is linked with, and the link's
 * remaining time, counted down once a tick.
 */
public class LinkMicFragment extends Fragment implements ITXLivePushListener {
    private TXCloudVideoView videoView;
    private ImageView ivAvatar, ivClose;
    private TextView tvTime;
    private TXLivePusher pusher;
    private OnViewLinkMicListener listener;
    private int time;
    /** Calls made before the view exists, shown once it is built. */
    private String avatar, pushUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_link_mic, container, false);
        videoView = view.findViewById(R.id.linkMicVideoView);
        ivAvatar = view.findViewById(R.id.ivLinkMicAvatar);
        tvTime = view.findViewById(R.id.tvLinkMicTime);
        ivClose = view.findViewById(R.id.ivCloseLinkMic);
        // Closing ends this viewer's own link: the host asks the server to end it.
        ivClose.setOnClickListener(v -> {
            stopPush();
            if (listener != null) {
                listener.onCloseViewerLinkMic(true);
            }
        });
        if (avatar != null) {
            GlideHelper.loadCircle(ivAvatar, avatar);
        }
        if (pushUrl != null) {
            startPush();
        }
        showTime();
        return view;
    }

    /** Starts pushing this viewer's camera to pushUrl; the room's player keeps the anchor's stream. */
    public void onViewerPushLinkMic(LifcycleTXLivePlayer player, LiveModel liveModel, String pushUrl) {
        this.pushUrl = pushUrl;
        if (videoView != null) {
            startPush();
        }
    }

    private void startPush() {
        if (pusher == null) {
            pusher = new TXLivePusher(getContext());
            pusher.setPushListener(this);
        }
        ivClose.setVisibility(View.VISIBLE);
        pusher.startCameraPreview(videoView);
        pusher.startPusher(pushUrl);
    }

    private void stopPush() {
        if (pusher != null) {
            pusher.setPushListener(null);
            pusher.stopCameraPreview(true);
            pusher.stopPusher();
            pusher = null;
        }
    }

    /** The anchor mixed this viewer's stream: the window shows this viewer. */
    public void onViewerPlayLinkMic(LinkSureMixBean bean) {
        setAvatar(bean.getMsg().getAvatar());
    }

    /** The anchor is linked with another viewer: the window shows that viewer's avatar. */
    public void onOtherViewerLinkMic(LinkSureMixBean bean) {
        setAvatar(bean.getMsg().getAvatar());
    }

    private void setAvatar(String avatar) {
        this.avatar = avatar;
        if (ivAvatar != null) {
            GlideHelper.loadCircle(ivAvatar, avatar);
        }
    }

    /** The link's remaining time in seconds. */
    public void setTime(int time) {
        this.time = time;
        showTime();
    }

    /** One tick of the room timer. */
    public void setLinkTime() {
        if (time > 0) {
            time--;
        }
        showTime();
    }

    private void showTime() {
        if (tvTime != null) {
            tvTime.setText(String.format("%02d:%02d", time / 60, time % 60));
        }
    }

    public void setOnViewLinkMicListener(OnViewLinkMicListener listener) {
        this.listener = listener;
    }

    /** Called before the window is removed: the push stops and nothing more is reported. */
    public void removeListener() {
        listener = null;
        stopPush();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopPush();
    }

    @Override
    public void onPushEvent(int event, Bundle param) {
        if (listener == null) {
            return;
        }
        if (event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN) {
            listener.onPushSuccess();
        } else if (event < 0) {
            listener.onPushFailed();
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    public interface OnViewLinkMicListener {
        void onPushSuccess();

        void onPushFailed();

        void onCloseViewerLinkMic(boolean isRequestEndMic);
    }
}
