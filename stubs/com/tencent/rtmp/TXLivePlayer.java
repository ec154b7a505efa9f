// Stand-in for the Tencent live SDK (not served): the live stream player. It connects to no
// stream and shows no video; after startPlay it reports PLAY_EVT_PLAY_BEGIN to its listener on the
// main thread, so a room shows as playing, until stopPlay.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable begin = this::reportBegin;
    private ITXLivePlayListener listener;
    private boolean playing;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String playUrl, int playType) {
        playing = true;
        handler.post(begin);
        return 0;
    }

    public int stopPlay(boolean isNeedClearLastImg) {
        playing = false;
        handler.removeCallbacks(begin);
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    private void reportBegin() {
        if (listener != null) {
            listener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
        }
    }
}
