package com.calrovel.live.model;

/**
 * The "msg" JSON of a room chat line: levels, text and labels of the sender.
 */
public class MsgModel {
    public String level;
    public String charm_level;
    public String vipLevel;
    public String normal_Msg;
    public String medalImg;
    public int is_tourist;
    public boolean is_viceAgent;
    // Whisper (whisper_cmd "1") and @ fields of a chat line.
    public String whisper_cmd, whisperToId, sendToName, atString;
}
