/*
 * Reports IM login success, or the error code and text.
 */
package com.galmeto.im.call;

public interface ImLoginListener {
    void onImLoginSuccess();

    void onImLoginError(int code, String errMsg);
}
