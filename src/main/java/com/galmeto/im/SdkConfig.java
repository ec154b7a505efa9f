package com.galmeto.im;

/**
 * Settings the IM SDK is initialised with.
 */
public class SdkConfig {
    private final int sdkAppId;

    public SdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }
}
