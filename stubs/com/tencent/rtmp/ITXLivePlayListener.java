// Stand-in for the Tencent live SDK (not served): the listener a live player reports its play
// events (codes in TXLiveConstants) and network status to.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
