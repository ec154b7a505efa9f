package com.galmeto.base.bean;

/**
 * A server switch, on or off.
 */
public class SwitchModel {
    private boolean switchs;

    public boolean isSwitchs() {
        return switchs;
    }
}
