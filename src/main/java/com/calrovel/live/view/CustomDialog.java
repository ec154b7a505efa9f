/*
 * Shows a centered, non-cancelable confirm dialog with an animated entry and exit, configured
 * through fields before it is first shown. The constructor sets up the window. onCreate runs init,
 * which inflates dialog_common, copies the fields into the views and wires both buttons. onStart
 * plays the in-animation on every show. A button tap reports to the listener, then plays the
 * out-animation, whose end dismisses the dialog.
 */
package com.calrovel.live.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.calrovel.live.R;

public class CustomDialog extends Dialog {
    Context context;
    /**
     * Defaults that init uses when no setter has run. setTitle and setMsg replace them.
     */
    String title = "提示";
    String msg = "提示";
    boolean showCancelButton = true;
    boolean showTitle = true;
    private OnCustomClickListener mOnClickListener;
    private View mDialogView;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    /**
     * Set by the first button tap and cleared in onStart, so each showing accepts at most one tap.
     */
    private boolean mClosing;

    private String cancelColor = "#000000";
    private String cancelMsg = "取消";
    private String confirmMsg = "确定";


    public CustomDialog(Context context) {
        // Back presses and outside touches are disabled, so only the buttons or a direct dismiss
        // call close it.
        super(context, R.style.alert_dialog);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
    }

    View view2;
    TextView tvContent, tvTitle, tvCancel, tvSure;

    private void init(Context context) {
        setContentView(R.layout.dialog_common);
        // The whole content root is the animated view, not a single child.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        tvContent = (TextView) mDialogView.findViewById(R.id.tvMsg);
        tvTitle = (TextView) mDialogView.findViewById(com.galmeto.R.id.tvTitle);
        tvCancel = (TextView) mDialogView.findViewById(R.id.tvCancel);
        tvSure = (TextView) mDialogView.findViewById(R.id.tvSure);
        view2 = mDialogView.findViewById(R.id.view2);
        // Both casts need the anim resources to have a set as their root element. Otherwise a
        // ClassCastException is thrown here during onCreate.
        mModalInAnim = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.modal_in);
        mModalOutAnim = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.modal_out);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal waits for the out-animation to end. Further taps meanwhile are ignored.
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

        });
        if (showCancelButton) {
            tvCancel.setVisibility(View.VISIBLE);
            // Color.parseColor throws IllegalArgumentException for a malformed string, so
            // cancelColor needs a form such as #000000.
            tvCancel.setTextColor(Color.parseColor(cancelColor));
            tvCancel.setText(cancelMsg);
        } else {
            tvCancel.setVisibility(View.GONE);
            // view2 is hidden together with the cancel button.
            view2.setVisibility(View.GONE);
        }
        tvSure.setText(confirmMsg);

        if (showTitle) {
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        tvTitle.setText(title);
        tvContent.setText(msg);
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mClosing) {
                    return;
                }
                mClosing = true;
                // The listener runs before the exit animation starts, so the dialog is still
                // showing when it is called.
                if (mOnClickListener != null) {
                    mOnClickListener.onClickCancel();
                }
                mDialogView.startAnimation(mModalOutAnim);
            }

        });

        tvSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (mClosing) {
                    return;
                }
                mClosing = true;
                if (mOnClickListener != null) {
                    mOnClickListener.onClickOK();
                }
                mDialogView.startAnimation(mModalOutAnim);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void hideCancelButton() {
        showCancelButton = false;
        if (tvCancel != null) {
            tvCancel.setVisibility(View.GONE);
        }
    }

    public void hideTitle() {
        showTitle = false;
        if (tvTitle != null) {
            tvTitle.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after this runs on the first show. Before then the setters just store
        // fields.
        init(this.context);
    }

    @Override
    protected void onStart() {
        mClosing = false;
        // Plays on every show. The mClosing reset lets a reshown dialog accept a tap again.
        mDialogView.startAnimation(mModalInAnim);
    }

    /**
     * Read only by init, so this must be called before the dialog is first shown.
     */
    public void setCancelColor(String cancelColor) {
        this.cancelColor = cancelColor;
    }

    /**
     * Like setCancelColor, this takes effect only if called before the first show.
     */
    public void setCancelMsg(String cancelMsg) {
        this.cancelMsg = cancelMsg;
    }

    /**
     * Read only by init, so it must be set before the first show to appear on the confirm button.
     */
    public void setConfirmMsg(String confirmMsg) {
        this.confirmMsg = confirmMsg;
    }

    public void setListener(OnCustomClickListener ls) {
        mOnClickListener = ls;
    }

    /**
     * Stores the text for init and also updates the view when the dialog has already been created.
     */
    public void setMsg(String msg) {
        this.msg = msg;
        if (tvContent != null) {
            tvContent.setText(msg);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public interface OnCustomClickListener {
        void onClickCancel();

        void onClickOK();
    }


}
