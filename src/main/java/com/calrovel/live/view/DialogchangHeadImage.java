package com.calrovel.live.view;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.calrovel.live.funaction.AdapterItemCallBack;

import java.util.List;

/**
 * Option pickers of the room: a list of labels; the picked label goes to the callback.
 * (Borrowed minimal copy: the user card's "more" menu and report reasons.)
 */
public class DialogchangHeadImage<T> {

    /** The moderation menu of the user card. */
    public void DialogReport1(Activity activity, AdapterItemCallBack callBack, List<String> list) {
        show(activity, callBack, list);
    }

    /** The report reasons. */
    public void DialogReport(Activity activity, AdapterItemCallBack callBack, List<String> list) {
        show(activity, callBack, list);
    }

    private void show(Activity activity, AdapterItemCallBack callBack, List<String> list) {
        new AlertDialog.Builder(activity)
                .setItems(list.toArray(new String[0]), (dialog, which) -> callBack.onItemClick(list.get(which)))
                .show();
    }
}
