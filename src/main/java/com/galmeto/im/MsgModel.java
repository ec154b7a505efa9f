/*
 * Holds room-message fields. Each constructor or MsgMode method fills the subset that one command
 * uses and leaves the rest as they are. Boxed Boolean and Integer let is_viceAgent and is_tourist
 * stay null when a command does not set them.
 */
package com.galmeto.im;

/**
 * The "msg" part of a room message, sent as JSON. Each command fills its own fields; the others
 * stay out of the JSON.
 */
public class MsgModel {
    public String level, charm_level, vip_level, normal_Msg, nickName;
    public String n_SendUid, n_Followuid, whisper_cmd, whisperToId, sendToName, atString;
    public Boolean is_viceAgent;
    public Integer is_tourist;

    /**
     * Leaves every field null.
     */
    public MsgModel() {
    }

    /** Leave (262). */
    public MsgModel(String level, String charm_level, String normal_Msg, int is_tourist) {
        this.level = level;
        this.charm_level = charm_level;
        this.normal_Msg = normal_Msg;
        // The int is autoboxed, so is_tourist is never null after this constructor.
        this.is_tourist = is_tourist;
    }

    /** Like (265). */
    public MsgModel(String level, String charm_level, String vip_level, String normal_Msg, String nickName) {
        this.level = level;
        this.charm_level = charm_level;
        this.vip_level = vip_level;
        this.normal_Msg = normal_Msg;
        this.nickName = nickName;
    }

    /** Chat (260), with the whisper and @ fields. */
    public MsgModel(String level, String charm_level, String vip_level, String normal_Msg, String whisper_cmd,
                    String whisperToId, String sendToName, String atString, int is_tourist) {
        // Delegates with nickName null, then adds the whisper and @ fields. is_tourist is set here
        // and vip_level through the delegate.
        this(level, charm_level, vip_level, normal_Msg, null);
        this.whisper_cmd = whisper_cmd;
        this.whisperToId = whisperToId;
        this.sendToName = sendToName;
        this.atString = atString;
        this.is_tourist = is_tourist;
    }

    /** Share or follow (266). */
    public void MsgMode(String level, String charm_level, String n_SendUid, String n_Followuid, String normal_Msg, String vip_level) {
        this.level = level;
        this.charm_level = charm_level;
        this.n_SendUid = n_SendUid;
        this.n_Followuid = n_Followuid;
        this.normal_Msg = normal_Msg;
        this.vip_level = vip_level;
    }

    /** Enter (261) and VIP enter (268). */
    public void MsgMode(String level, String charm_level, String normal_Msg, String nickName, String vip_level,
                        boolean is_viceAgent, int is_tourist) {
        this.level = level;
        this.charm_level = charm_level;
        this.normal_Msg = normal_Msg;
        this.nickName = nickName;
        this.vip_level = vip_level;
        // The boolean is boxed, so after this call is_viceAgent is never null.
        this.is_viceAgent = is_viceAgent;
        this.is_tourist = is_tourist;
    }
}
