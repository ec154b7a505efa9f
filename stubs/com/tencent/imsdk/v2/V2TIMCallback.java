// Stand-in for the Tencent Cloud IM SDK (not served): result of a call without a value; called on the main thread.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
