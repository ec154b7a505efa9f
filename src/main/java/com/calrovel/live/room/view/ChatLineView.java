/*
 * A RecyclerView that owns its chat lines and an adapter over that same list. Every new line goes
 * through setChatLine, which filters it, appends it, reports one insertion and scrolls to the end.
 * The build methods wrap a user action and text in a new line model before passing it on. Adapter
 * taps and member-list refreshes reach the room only through the listener, and are dropped while
 * none is set.
 */
package com.calrovel.live.room.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.adapter.ChatMsgOhterAdapter;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.model.ChatLineModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's chat lines. Lines of the user the viewer chose not to hear (isNoSpeek, a uid) are
 * dropped; a member joining or leaving asks the room to refresh its member list.
 */
public class ChatLineView extends RecyclerView {
    /**
     * This list is shared with the adapter, so each change must be paired with a matching notify
     * call, as setChatLine and cleanList do.
     */
    private final List<ChatLineModel> lines = new ArrayList<>();
    private final ChatMsgOhterAdapter adapter;
    private OnChatLineChangeListener listener;

    public ChatLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new ChatMsgOhterAdapter(context, R.layout.item_chat_line, lines, false, new AdapterCallBack() {
            @Override
            public void onClickWelcome(String msg) {
                if (listener != null) listener.sendWelcomeMsg(msg);
            }

            @Override
            public void onClickImage(String uid) {
                if (listener != null) listener.openPersionDialog(uid);
            }
        });
        setAdapter(adapter);
    }

    public void setOnChatLineChangeListener(OnChatLineChangeListener listener) {
        this.listener = listener;
    }

    public void setChatLine(ChatLineModel chatLineModel, String isNoSpeek) {
        // A null or empty isNoSpeek filters nothing. Otherwise a line is dropped when its userId,
        // written as a string, equals it; for example, "1024" drops every line from user 1024.
        if (!TextUtils.isEmpty(isNoSpeek) && isNoSpeek.equals(String.valueOf(chatLineModel.userId))) {
            return;
        }
        lines.add(chatLineModel);
        adapter.notifyItemInserted(lines.size() - 1);
        scrollToPosition(lines.size() - 1);
        // Action codes 261 and 262 ask for the member list only after the line has been added, and
        // only when a listener is set.
        if ((chatLineModel.userAction == 261 || chatLineModel.userAction == 262) && listener != null) {
            listener.getOnLineList();
        }
    }

    public void buildMsgModle(int userAction, String msg, String isNoSpeek) {
        setChatLine(new ChatLineModel().setMyMsgModel(userAction, msg), isNoSpeek);
    }

    public void buildMsgWelcome(int userAction, String userName, String isNoSpeek) {
        buildMsgModle(userAction, userName, isNoSpeek);
    }

    public void buildMsgPollen(int userAction, String userName, String msg, String isNoSpeek) {
        ChatLineModel model = new ChatLineModel().setMyMsgModel(userAction, msg);
        model.nickName = userName;
        setChatLine(model, isNoSpeek);
    }

    public void cleanList() {
        lines.clear();
        adapter.notifyDataSetChanged();
    }

    public interface OnChatLineChangeListener {
        void sendWelcomeMsg(String userName);

        void openPersionDialog(String userId);

        void getOnLineList();
    }
}
