package com.quararen.base.been;

/**
 * One row of a conversation list: the peer (user or fan group), the last message as text with its
 * kind (1 text, 2 image, 3 voice, 4 emoji, 5 gift), time and unread count; relation 1 = followed.
 */
public class ConversationBean {
    public String user_id;
    public String identifier;
    public long unReadNum;
    public String nickname;
    public String groupName;
    public String face;
    public int gender;
    public int relation;
    public int isRobot;
    public String content;
    public int msgType;
    public long time;
    private int conversationType;

    public String getIdentifier() {
        return identifier;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }
}
