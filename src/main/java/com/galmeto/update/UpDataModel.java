package com.galmeto.update;

/**
 * The newest app version the server offers (read by UpdateHelper.startCheck).
 */
public class UpDataModel {
    /** Version code of the offered package. */
    private int version;
    /** Where the package is downloaded. */
    private String url;

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
