// Stand-in for the Tencent live SDK (not served): the camera live pusher. It opens no camera and
// sends no stream; after startPusher it reports PUSH_EVT_PUSH_BEGIN to its listener on the main
// thread, so a link-mic shows as pushing, until stopPusher.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable begin = this::reportBegin;
    private ITXLivePushListener listener;

    public TXLivePusher(Context context) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
    }

    public void stopCameraPreview(boolean isNeedClearLastImg) {
    }

    public int startPusher(String url) {
        handler.post(begin);
        return 0;
    }

    public void stopPusher() {
        handler.removeCallbacks(begin);
    }

    private void reportBegin() {
        if (listener != null) {
            listener.onPushEvent(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, new Bundle());
        }
    }
}
