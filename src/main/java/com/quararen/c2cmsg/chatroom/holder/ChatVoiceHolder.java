/*
 * Binds a voice-message row: it styles the bubble and voice icon by sender side, shows the
 * duration, and widens the bubble with the duration between two dimension bounds. Tapping the
 * bubble plays the message's file through PlayEngine, which drives the icon's frame animation
 * through start and stop callbacks.
 */
package com.quararen.c2cmsg.chatroom.holder;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.c2cmsg.R;
import com.quararen.c2cmsg.chatroom.voice.PlayEngine;
import com.quararen.ut.AppCache;
import com.galmeto.im.msg.VoiceMessage;

public class ChatVoiceHolder extends ChatBaseHolder<VoiceMessage> {

    private RelativeLayout contentLayout;
    private ImageView voiceAnimView;
    private TextView durationView;
    /**
     * Read once per holder from the application context rather than the item view's context.
     */
    private final int minBubbleWidth = AppCache.getContext().getResources().getDimensionPixelSize(R.dimen.min_bubble_width);
    private final int maxBubbleWidth = AppCache.getContext().getResources().getDimensionPixelSize(R.dimen.max_bubble_width);
    private AnimationDrawable animDrawable;

    public ChatVoiceHolder(View itemView) {
        super(itemView);
        contentLayout = itemView.findViewById(R.id.rlContent);
        durationView = itemView.findViewById(R.id.tvDuration);
        voiceAnimView = itemView.findViewById(R.id.ivVoiceAnim);
    }

    @Override
    void bindContent(VoiceMessage msg, String fansLevel) {
        if (msg.isSelf()) {
            contentLayout.setBackgroundResource(R.drawable.shape_round_purple_10radius);
            loadAvatar(rightHeadView, msg.avatarUrl);
            voiceAnimView.setBackgroundResource(R.drawable.chat_voice_right);
            durationView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            contentLayout.setBackgroundResource(R.drawable.shape_round_white_10radius);
            loadAvatar(leftHeadView, msg.avatarUrl);
            voiceAnimView.setBackgroundResource(R.drawable.chat_voice_left);
            nicknameView.setText(msg.nickName);
            durationView.setTextColor(Color.parseColor("#5B5B5B"));
            if(!TextUtils.isEmpty(fansLevel)) {
                fansLevelView.setVisibility(View.VISIBLE);
                fansLevelView.setFansLevel(msg.getTimMessage().getCloudCustomData(), fansLevel);
            }
        }

        // The cast needs chat_voice_left and chat_voice_right to be animation-list drawables; any
        // other background type throws ClassCastException.
        animDrawable = ((AnimationDrawable) voiceAnimView.getBackground());
        // The duration is followed by two single quotes, for example 12''.
        durationView.setText(msg.getDuration() + "''");
        // With min 100, max 400 and a 30 s clip, the width is 100 + 0.5 × 300 = 250. Clips of 60 s
        // or more reach the maximum, and the clamp below caps anything beyond it.
        float width = minBubbleWidth + msg.getDuration() / 60f * (maxBubbleWidth - minBubbleWidth);
        contentLayout.getLayoutParams().width = (int) Math.min(maxBubbleWidth, Math.max(minBubbleWidth, width));
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The callbacks read the animDrawable field when they run. If the holder has been
                // rebound meanwhile, they animate the current row's icon.
                PlayEngine.play(msg.getPath(), new PlayEngine.AnimInterface() {
                    @Override
                    public void startAnim() {
                        if(animDrawable != null) {
                            animDrawable.start();
                        }
                    }

                    @Override
                    public void stopAnim() {
                        if(animDrawable != null) {
                            animDrawable.stop();
                            // Returning to frame 0 leaves the icon at rest instead of on whichever
                            // frame was showing when playback stopped.
                            animDrawable.selectDrawable(0);
                        }
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
