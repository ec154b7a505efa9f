package com.galmeto.base.bean;

/**
 * An opened goddess red envelope: the coins it gave.
 */
public class OpenRedEnvelopeModel {
    private String coin;

    public String getCoin() {
        return coin;
    }
}
