package com.galmeto.base.bean;

/** The QR code image that leads to the app, shown on shared pictures. */
public class QrCodeModel {
    private String ercode_image;

    public String getErcode_image() {
        return ercode_image;
    }
}
