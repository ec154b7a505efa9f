/*
 * Builds an AlertDialog and fills its window with the camera layout. The camera and album buttons
 * close the dialog and then call onCamera or onAlbum on the DialogCallback; cancel only closes it.
 */
package com.calrovel.live.outroom.editinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.calrovel.live.R;
import com.calrovel.live.funaction.DialogCallback;

/**
 * The dialog that asks where a new head picture comes from: camera, album or cancel.
 */
public class DialogHeadImage {

    public void DialogCamear(Activity activity, DialogCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.NormalDialog).create();
        // show() comes before setContentView, so the custom layout replaces the AlertDialog's own
        // content after its window is set up.
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_show_camera);
        View cancel = window.findViewById(R.id.btnCancel);
        cancel.setVisibility(View.VISIBLE);
        // callback is called without a null check, so a null callback throws on the first camera
        // or album tap.
        window.findViewById(R.id.btnCamera).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onCamera();
        });
        window.findViewById(R.id.btnAlbum).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onAlbum();
        });
        cancel.setOnClickListener(v -> dialog.dismiss());
    }
}
