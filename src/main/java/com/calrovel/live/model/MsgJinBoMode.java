package com.calrovel.live.model;

/**
 * The stream-ban message (269): nickName says whether it is global, headPic the ban seconds.
 */
public class MsgJinBoMode {
    private String nickName;
    private String headPic;

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }
}
