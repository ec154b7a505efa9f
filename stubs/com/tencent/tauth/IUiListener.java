// Stand-in for the QQ Connect SDK (not served): the answer callback of login, share and user info.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
