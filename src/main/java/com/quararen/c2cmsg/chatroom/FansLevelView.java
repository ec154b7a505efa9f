package com.quararen.c2cmsg.chatroom;

import android.content.Context;
import android.util.AttributeSet;

/** The fan card of a chat-room sender: the fan name from the message's custom data on its level. */
public class FansLevelView extends com.calrovel.live.view.FansLevelView {
    public FansLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFansLevel(String fansName, String fansLevel) {
        setLevel(Integer.parseInt(fansLevel), fansName);
    }
}
