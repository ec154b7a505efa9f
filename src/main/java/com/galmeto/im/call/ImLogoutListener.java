/*
 * Reports IM logout success, or the error code and text.
 */
package com.galmeto.im.call;

public interface ImLogoutListener {
    void onImLogoutSuccess();

    void onImLogoutError(int code, String errMsg);
}
