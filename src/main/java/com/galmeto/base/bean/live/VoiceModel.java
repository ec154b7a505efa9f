package com.galmeto.base.bean.live;

import java.util.List;

/**
 * The hot voice rooms (/voice/chat/hot_list).
 */
public class VoiceModel {
    public List<VoiceHostModel> list;
}
