/*
 * onCreateDialog builds the password dialog by hand from an AppCompatDialog and an inflated
 * layout. setPosition and setDeblockingListener only store values, and the click handlers read
 * those values when a button is tapped. So the setters take effect as long as they run before the
 * user's click.
 */
package com.galmeto.base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import com.galmeto.base.R;

/**
 * Asks for the password of a locked room. Confirm hands the position, the room id and the typed
 * password to the listener; cancel tells it the attempt ended. Either closes the dialog.
 */
public class DeblockingFragmentDialog extends DialogFragment {

    public interface DeblockingDialogListener {
        void setCheckoutPass(int position, String roomId, String pwd);

        void cancelDialog();
    }

    /**
     * The dialog never uses position or roomId itself; both are handed back to the listener
     * unchanged.
     */
    private int position;
    private String roomId;
    private DeblockingDialogListener listener;

    public void setPosition(int position, String roomId) {
        this.position = position;
        this.roomId = roomId;
    }

    public void setDeblockingListener(DeblockingDialogListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatDialog dialog = new AppCompatDialog(requireContext());
        // Uses the AppCompat call because AppCompatDialog handles window features itself.
        dialog.supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // Inflated with no parent because setContentView attaches the view later, so layout params
        // on the file's root view are not applied.
        View view = getLayoutInflater().inflate(R.layout.dialog_deblocking, null);
        EditText etPassword = view.findViewById(R.id.etPassword);
        view.findViewById(R.id.tvSure).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                // The text is read at click time and passed on as typed; empty input arrives as an
                // empty string.
                listener.setCheckoutPass(position, roomId, etPassword.getText().toString());
            }
        });
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.cancelDialog();
            }
        });
        dialog.setContentView(view);
        return dialog;
    }
}
