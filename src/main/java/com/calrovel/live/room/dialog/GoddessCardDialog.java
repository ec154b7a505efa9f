/*
 * Shows a centered card that cannot be cancelled, with a user's circular avatar and nickname plus
 * agree and reject buttons. The two buttons call the optional OnClickOpenListener, and the close
 * button just dismisses. setData must supply the OpenCardModel before the dialog is shown, because
 * init reads it without a null check.
 */
package com.calrovel.live.room.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.model.OpenCardModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

public class GoddessCardDialog extends BaseDialogFragment {
    private TextView tvNickname;

    @Override
    public void init() {
        // The back key and outside taps are disabled, so the user must pick an action or use the
        // close button.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        closeDialog = getView().findViewById(R.id.closeDialog);
        ivHeader = getView().findViewById(R.id.ivHeader);
        btnAgree = getView().findViewById(R.id.btnAgree);
        btnReject = getView().findViewById(R.id.btnReject);
        // The nickname view id comes from com.galmeto.R, not the app's R, so that id has to be
        // present in dialog_fragment_goddess_card.
        tvNickname = getView().findViewById(com.galmeto.R.id.tvNickname);

        // model is dereferenced here with no null check, so a dialog shown without setData, or
        // rebuilt by the system, fails at this point.
        tvNickname.setText(model.getNickname());
        GlideHelper.loadCircle(ivHeader, model.getAvatar());

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        GlideHelper.loadCircle(ivHeader, model.getAvatar());

        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neither agree nor reject dismisses the dialog. The listener has to close it if
                // needed.
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onReject();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }


    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_goddess_card;
    }

    public interface OnClickOpenListener {
        void onAgree();

        void onReject();
    }

    private ImageView closeDialog;
    private ImageView ivHeader;
    private ImageView btnAgree;
    private TextView btnReject;
    private OnClickOpenListener listener;
    private OpenCardModel model;

    /**
     * Stores the reference only; init reads it once when the view is created.
     */
    public void setData(OpenCardModel model) {

        this.model = model;
    }

    public void setOnClickOpenListener(OnClickOpenListener listener) {
        this.listener = listener;
    }
}
