// Stand-in for the Tencent Cloud IM SDK (not served): result of a call with a value; called on the main thread.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
