package com.quararen.switchenv;

/** The server environment the app runs against; the builds here have the release one only. */
public final class SwitchEnvHelper {
    private static final SwitchEnvHelper INSTANCE = new SwitchEnvHelper();

    public static SwitchEnvHelper getInstance() {
        return INSTANCE;
    }

    public EnvType getEnvType() {
        return EnvType.Release;
    }
}
