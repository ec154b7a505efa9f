/*
 * An overlay that inflates its own layout into itself, fills it from a live model's cover, host
 * avatar and host name, and passes taps on its back button to a listener.
 */
package com.calrovel.live.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.bean.live.LiveModel;

/**
 * Covers the room while its anchor is off the air: the dimmed cover, the anchor's head and name,
 * and a button that leaves the room.
 */
public class AnchorNoLiveView extends FrameLayout {
    private final ImageView ivNoLiveCover;
    private final ImageView ivNoLiveHead;
    private final TextView tvNoLiveName;

    public interface OnBackLiveListener {
        void backLive();
    }

    public AnchorNoLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_anchor_no_live, this, true);
        ivNoLiveCover = findViewById(R.id.ivNoLiveCover);
        ivNoLiveHead = findViewById(R.id.ivNoLiveHead);
        tvNoLiveName = findViewById(R.id.tvNoLiveName);
    }

    /**
     * This reads getHost() twice, so the model must carry a host. Calling it again just reloads
     * all three views.
     */
    public void setData(LiveModel liveModel) {
        GlideHelper.loadImage(ivNoLiveCover, liveModel.getCover());
        GlideHelper.loadCircleHead(ivNoLiveHead, liveModel.getHost().getAvatar());
        tvNoLiveName.setText(liveModel.getHost().getUsername());
    }

    public void setOnBackLiveListener(OnBackLiveListener listener) {
        // The lambda captures the listener given here, so a null listener fails only when the
        // button is tapped. A later call replaces the earlier click handler.
        findViewById(R.id.btnBackLive).setOnClickListener(v -> listener.backLive());
    }
}
