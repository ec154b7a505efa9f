package com.quararen.ut;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Links that leave the app's web views open in the phone's browser.
 */
public class Browser {

    /**
     * Opens url in the browser, if there is one. Returns true either way, as a web view's
     * shouldOverrideUrlLoading does when it doesn't follow the link itself.
     */
    public static boolean open(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no browser: the link is not followed
        }
        return true;
    }
}
