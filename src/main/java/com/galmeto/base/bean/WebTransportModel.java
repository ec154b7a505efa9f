package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * What a web page is opened with (passed as the "msgBanner" extra).
 */
public class WebTransportModel implements Serializable {
    public String url = "";
    public String title;
    public int hideTitle;
    public String vipLevel;
    public String agentId;
    public String inviteID;
    public String message;
    public String room_id;
}
