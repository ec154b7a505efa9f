// Stand-in for the Tencent live SDK (not served): the listener a live pusher reports its push
// events (codes in TXLiveConstants) and network status to.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
