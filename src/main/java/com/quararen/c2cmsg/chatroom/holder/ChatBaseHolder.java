/*
 * A base RecyclerView holder for chat rows that binds the parts every message type shares and
 * leaves the message body to subclasses through bindContent, called last. bind decides whether to
 * show a time label, sets the read or unread tag, places the avatar and nickname by sender side,
 * and wires profile clicks. The time-label state lives in this holder instance: the last labelled
 * timestamps and the set of labelled message ids. Because holders are recycled across positions,
 * whether a message is labelled depends on which messages this holder has bound before and in what
 * order.
 */
package com.quararen.c2cmsg.chatroom.holder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.base.been.ChatTextModel;
import com.quararen.base.been.im.C2CMsgBean;
import com.quararen.c2cmsg.R;
import com.quararen.c2cmsg.chatroom.FansLevelView;
import com.quararen.c2cmsg.chatroom.TimMsgExtKt;
import com.quararen.json.JsonUtil;
import com.galmeto.base.activity.UserDetailActivity;
import com.galmeto.base.utils.TCUtils;
import com.galmeto.im.msg.IMMessage;

import java.util.HashSet;

public abstract class ChatBaseHolder<M extends IMMessage> extends RecyclerView.ViewHolder {

    /**
     * These values are compared with getTimestamp, which bind multiplies by 1000 before
     * formatting, so they are seconds. A value of 0 means this holder has labelled nothing on that
     * side yet.
     */
    private long lastSelfTime = 0;
    private long lastOtherTime = 0;
    protected ImageView leftHeadView, rightHeadView;

    protected TextView timeView, nicknameView, unreadView;
    protected FansLevelView fansLevelView;
    OnItemOprateListener itemOperateListener;

    /**
     * Once an id is added, every later bind of that message shows its time, whatever the gap. The
     * shown code only adds to this set.
     */
    private HashSet msgIds = new HashSet();

    public ChatBaseHolder(View itemView) {
        super(itemView);
        leftHeadView = itemView.findViewById(R.id.ivHeadLeft);
        rightHeadView = itemView.findViewById(R.id.ivHeadRight);
        timeView = itemView.findViewById(R.id.message_item_time);
        fansLevelView = itemView.findViewById(R.id.tvFansLevel);
        nicknameView = itemView.findViewById(R.id.tvNickname);
        unreadView = itemView.findViewById(R.id.tvUnread);
    }

    public void bind(final M msg, boolean isSelfFromCenter, String fansLevel, long readTime) {
        // Mark messages more than 180 seconds apart so they show a time label
        if(isSelfFromCenter) {
            // With lastSelfTime 1000, a timestamp of 1181 gives 181 > 180 and is labelled, while
            // 1180 is not.
            if(msg.getTimMessage().getTimestamp() - lastSelfTime > 180){
                msgIds.add(msg.getMsgId());
                lastSelfTime = msg.getTimMessage().getTimestamp();
            }
        }
        // Other-side messages are labelled when over 180 s newer than the last labelled one, e.g.
        // last 1000, new 1200 gives 200 > 180. The lastOtherTime == 0 test applies even when
        // isSelfFromCenter is true, so the first bind of this holder always labels.
        if((!isSelfFromCenter && msg.getTimMessage().getTimestamp() - lastOtherTime > 180) || lastOtherTime == 0){
            msgIds.add(msg.getMsgId());
            lastOtherTime = msg.getTimMessage().getTimestamp();
        }

        if (isMsgIdShown(msg.getMsgId())) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(TimMsgExtKt.formatMsgTime(msg.getTimMessage().getTimestamp() * 1000L));
        } else {
            timeView.setVisibility(View.GONE);
        }

        // A message newer than readTime is tagged unread. With readTime 0, every message gets the
        // unread tag here, and self messages are then re-checked below.
        if(readTime < msg.getTimMessage().getTimestamp()){
            unreadView.setTextColor(Color.parseColor("#FFA64AFF"));
            unreadView.setText("未读");
        }
        else{
            unreadView.setTextColor(Color.parseColor("#FF999999"));
            unreadView.setText("已读");
        }

        // In self rows the unread tag is shown only when fansLevel is empty. Otherwise its
        // visibility is left as a previous bind set it.
        if (msg.isSelf()) {
            nicknameView.setGravity(Gravity.RIGHT);
            leftHeadView.setVisibility(View.GONE);
            rightHeadView.setVisibility(View.VISIBLE);
            nicknameView.setVisibility(View.GONE);
            fansLevelView.setVisibility(View.GONE);

            if(fansLevel == null || fansLevel.isEmpty()) {
                unreadView.setVisibility(View.VISIBLE);
                // Without a read time, the peer-read flag carried by the message decides the tag.
                if(msg.isSelf() && readTime == 0) {
                    if (msg.getTimMessage().isPeerRead()) {
                        unreadView.setTextColor(Color.parseColor("#FF999999"));
                        unreadView.setText("已读");
                    }
                    else{
                        unreadView.setTextColor(Color.parseColor("#FFA64AFF"));
                        unreadView.setText("未读");
                    }
                }
            }
        } else {
            // Other-side rows hide the tag but leave fansLevelView untouched, so subclasses decide
            // whether it shows.
            nicknameView.setGravity(Gravity.LEFT);
            rightHeadView.setVisibility(View.GONE);
            leftHeadView.setVisibility(View.VISIBLE);
            nicknameView.setVisibility(View.VISIBLE);
            unreadView.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind so it captures the current msg. The userId has
        // its IM prefix removed before it is passed under the key "userinfo".
        leftHeadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handling is placed between the monitoring agent's enter and exit
                // calls.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(leftHeadView.getContext(), UserDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("userinfo", TCUtils.delImPrefixForString(msg.userId));
                intent.putExtras(bundle);
                leftHeadView.getContext().startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Opens the same profile as the avatar, using leftHeadView's context.
        nicknameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(leftHeadView.getContext(), UserDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("userinfo", TCUtils.delImPrefixForString(msg.userId));
                intent.putExtras(bundle);
                leftHeadView.getContext().startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Running last lets a subclass override visibility set above, such as showing
        // fansLevelView.
        bindContent(msg, fansLevel);
    }

    private boolean isMsgIdShown(String msgId) {
        return msgIds.contains(msgId);
    }

    /**
     * Receives bind's fansLevel argument, whatever the parameter is named.
     */
    abstract void bindContent(final M msg, String isAnchor);

    public void setOnItemOprateListener(OnItemOprateListener oprateListener) {
        this.itemOperateListener = oprateListener;
    }

    /**
     * Uses one drawable as both placeholder and error image, and crops the avatar to a circle.
     */
    protected void loadAvatar(ImageView headView, String url) {
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.defult_crop)
                .error(R.drawable.defult_crop);
        Glide.with(headView.getContext())
                .load(url)
                .apply(requestOptions.circleCrop())
                .into(headView);
    }

    /**
     * Converts a message's JSON extension string into a ChatTextModel through JsonUtil.
     */
    protected ChatTextModel parseTextModel(String ext) {
        return JsonUtil.fromJson(ext, ChatTextModel.class);
    }

    /**
     * Only stored by setOnItemOprateListener; this base class never invokes it.
     */
    public interface OnItemOprateListener {
        void onItemOperate(View view, C2CMsgBean message);
    }
}
