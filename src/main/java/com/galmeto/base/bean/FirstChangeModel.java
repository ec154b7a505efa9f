package com.galmeto.base.bean;

/**
 * Whether the user is a potential first-time recharger.
 */
public class FirstChangeModel {
    private boolean isPotential;

    public boolean isPotential() {
        return isPotential;
    }
}
