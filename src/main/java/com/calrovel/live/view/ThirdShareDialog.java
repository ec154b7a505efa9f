/*
 * Shows a full-width bottom dialog with WeChat, moments, optional QQ and cancel buttons. A tap
 * closes the dialog; a share button then builds an IcedShareEntity from the invite and shares it
 * through IcedShare to the chosen platform. Any share error is shown as a toast.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.calrovel.live.R;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.bean.ShareInvite;
import com.quararen.lib_multi_share.IcedShare;
import com.quararen.lib_multi_share.IcedShareEntity;
import com.quararen.lib_multi_share.PlatformType;
import com.quararen.lib_multi_share.ShareListener;

/**
 * Bottom dialog that shares an invite (title, text, avatar as thumbnail and the link carrying the
 * inviter's uid) to WeChat friends, WeChat moments and, when asked, QQ.
 */
public class ThirdShareDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private final ShareInvite invite;
    private final String uid;

    public ThirdShareDialog(Activity activity, ShareInvite invite, String uid, boolean showQQ) {
        super(activity, R.style.NormalDialog);
        this.activity = activity;
        this.invite = invite;
        this.uid = uid;
        setContentView(R.layout.dialog_third_share);
        // With showQQ false the QQ button is GONE, so the other buttons close up around it.
        findViewById(R.id.btnShareQQ).setVisibility(showQQ ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnShareWx).setOnClickListener(this);
        findViewById(R.id.btnShareMoment).setOnClickListener(this);
        findViewById(R.id.btnShareQQ).setOnClickListener(this);
        findViewById(R.id.btnShareCancel).setOnClickListener(this);
    }

    public void showShare() {
        // Gravity and layout are set on the dialog's window once it is shown, placing it at the
        // bottom across the full width.
        show();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // Every tap dismisses first; the cancel button, or any other id, returns below without
        // sharing.
        dismiss();
        int id = v.getId();
        PlatformType platform;
        if (id == R.id.btnShareWx) {
            platform = PlatformType.WEIXIN;
        } else if (id == R.id.btnShareMoment) {
            platform = PlatformType.WEIXIN_MONMENT;
        } else if (id == R.id.btnShareQQ) {
            platform = PlatformType.QQ;
        } else {
            return;
        }
        IcedShareEntity entity = new IcedShareEntity(platform);
        entity.setTitle(invite.getTitle());
        entity.setContent(invite.getContent());
        entity.setImageUrl(invite.getAvatar());
        String link = invite.getLink();
        if (link != null && !link.isEmpty()) {
            // The uid is appended with "?" or "&" depending on whether the link already has a
            // query. For example, share becomes share?uid=7, and share?x=1 becomes
            // share?x=1&uid=7. A null or empty link leaves the entity without a link.
            entity.setLink(link + (link.contains("?") ? "&" : "?") + "uid=" + uid);
        }
        IcedShare.share(activity, entity, new ShareListener() {
            @Override
            public void onError(@NonNull String message) {
                ToastUtils.showToast(activity, message);
            }
        });
    }
}
