package com.galmeto.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.quararen.ut.AppUtil;

/**
 * The app-update check: when the server offers a newer version than the installed one, it offers
 * the download (opened by the system); otherwise, or when declined, next runs (if given).
 */
public class UpdateHelper {

    public void startCheck(Activity activity, UpDataModel model, Runnable next) {
        if (model == null || model.getVersion() <= AppUtil.getVersionCode(activity)) {
            if (next != null) next.run();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setPositiveButton("立即更新", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl()))))
                .setNegativeButton("以后再说", (dialog, which) -> {
                    if (next != null) next.run();
                })
                .setOnCancelListener(dialog -> {
                    if (next != null) next.run();
                })
                .show();
    }
}
