package com.galmeto.im.call;

/**
 * Private signals (C2C text with a userAction) as IMManager hands them to a live room: PK, co-host
 * mic, "聊TA" calls and goddess notices.
 */
public interface TCChatPrivateListener {
    void onReceivePKRequest(String data);

    void onReceivePKReject(String pkId, String text);

    void onReceivePKAccept(int pkId);

    void onReceivePKCancel(int pkId);

    void onReceivePKAgain(String data);

    void onReceivePKAgainAccept(int pkId);

    void onReceiveLinkMicRequest(String data);

    void onReceiveLinkMicResponse(String data);

    void onReceiveLinkMicCancel();

    void onReceiveLinkMicSureToMixFailed();

    void receiveLiaoTaMsg(String userId, String coin, String headPic);

    void receiveAcceptLiaoTaResponse(String nickName);

    void receiveRejectLiaoTaResponse(String nickName);

    void receiveShowGoddessRedPoint(int show);

    void onReceiveGoddessOpenMsg(int type, String data);
}
