package com.galmeto.base.bean.live;

import java.util.List;

/**
 * A voice chat room of the home lists: icon, name, id, people online and the avatars on its mics.
 */
public class VoiceHostModel {
    public String chat_room_icon;
    public String chat_room_name;
    public String chat_room_id;
    public int chat_online_num;
    public List<String> mic_list;
}
