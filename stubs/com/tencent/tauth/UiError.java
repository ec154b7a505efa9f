// Stand-in for the QQ Connect SDK (not served): an error answer.
package com.tencent.tauth;

public class UiError {
    static final UiError NOT_AVAILABLE = new UiError(-1, "QQ is not installed", null);

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
