/*
 * Shows a bottom-anchored prompt with a live host's circular avatar and username and a follow
 * button. A tap on the button calls the optional OnFollowListener. The host must pass the
 * LiveModel through setData before showing the dialog.
 */
package com.calrovel.live.room.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

public class FollowTipDialog extends BaseDialogFragment {
    private LiveModel mLiveModel;
    private ImageView ivHeadImg;
    private TextView tvName;


    @Override
    public void init() {
        ivHeadImg = getView().findViewById(R.id.ivHeadImg);
        tvName = getView().findViewById(R.id.tvName);
        // This id comes from com.galmeto.R, so it must exist in the layout inflated here.
        btnFollow = getView().findViewById(com.galmeto.R.id.btnFollow);
        // setData must be called before show, because init reads mLiveModel and its host directly.
        // A dialog the system rebuilds has no data and closes.
        if (mLiveModel == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Only mLiveModel is checked for null; getHost() is assumed to return a host here.
        GlideHelper.loadCircle(ivHeadImg, mLiveModel.getHost().getAvatar());
        tvName.setText(mLiveModel.getHost().getUsername());


        btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing. The dialog stays open after following,
                // so the listener decides whether to close it.
                if (listener != null) {
                    listener.onFollow();
                }
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Bottom);
    }


    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_follow_tip;
    }

    /**
     * Stores the reference only. The view reads it once in init, so calling this after the dialog
     * is showing does not refresh the avatar or name.
     */
    public void setData(LiveModel mLiveModel) {
        this.mLiveModel = mLiveModel;
    }

    public interface OnFollowListener {
        void onFollow();
    }

    private Button btnFollow;
    private OnFollowListener listener;

    public void setOnFollowListener(OnFollowListener listener) {
        this.listener = listener;
    }
}
