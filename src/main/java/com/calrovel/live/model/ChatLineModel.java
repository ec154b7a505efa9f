package com.calrovel.live.model;

import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;

/**
 * One line of the room chat list, as the room IM messages carry it (userAction, userId, nickName,
 * headPic, labels and "msg", a JSON MsgModel). The set...Model builders fill a line the room
 * makes itself and return it.
 */
public class ChatLineModel {
    public int userAction;
    public int userId;
    public String nickName;
    public String headPic;
    public String msg;
    public String normal_Msg;
    public String vipLevel;
    public int isSpecial;
    public int goodnum_type;
    public int isPotential;
    public int isgoddesslabel;
    public Boolean isnewviplabel;
    public int newLabel;
    public int topPK;
    public int topPK_user;
    public int fans_level;
    public String fans_name;
    public int announceType;
    public int speak_type;

    /** Dog-game result line (special, 208). */
    public ChatLineModel setRoomDogFinishModel(String text) {
        isSpecial = 1;
        userAction = 208;
        normal_Msg = text;
        return this;
    }

    /** Dog-game progress line (special, 281). */
    public ChatLineModel setRoomDogDoingModel(String text) {
        isSpecial = 1;
        userAction = 281;
        normal_Msg = text;
        return this;
    }

    /** Room notice (10); type picks its colour. */
    public ChatLineModel setRoomAnnounceModel(String text, int type) {
        userAction = 10;
        announceType = type;
        MsgModel model = new MsgModel();
        model.level = "0";
        model.normal_Msg = text;
        msg = JsonUtil.getInstance().toJson(model);
        return this;
    }

    /** A member left (262), with the fans level and name the leave message carried. */
    public ChatLineModel setExitRoomMedel(UserInfoModel user, int fansLevel, String fansName) {
        fill(user, 262, "离开了");
        fans_level = fansLevel;
        fans_name = fansName;
        return this;
    }

    /** The user's own enter line (261); fans members show the room's fans group. */
    public ChatLineModel setEnterRoomMedel(boolean isFans, NewEnterModel enterModel, RoomInfoModel roomInfoModel) {
        fill(UserInfoManager.INSTANCE.getUserInfo(), 261, "进入直播间");
        newLabel = enterModel.getNewLabel();
        speak_type = enterModel.getFans().getSpeak_type();
        if (isFans) {
            fans_level = enterModel.getFans().getFans_level();
            fans_name = roomInfoModel.getFans_name();
        }
        return this;
    }

    /** The same line as the VIP enter effect (268). */
    public ChatLineModel setVVipModel() {
        userAction = 268;
        return this;
    }

    /** A line of the current user's own (chat, follow, pollen, welcome ...). */
    public ChatLineModel setMyMsgModel(int action, String text) {
        fill(UserInfoManager.INSTANCE.getUserInfo(), action, text);
        return this;
    }

    private void fill(UserInfoModel user, int action, String text) {
        userAction = action;
        userId = user.getUid();
        nickName = user.getNickname();
        headPic = user.getAvatar();
        vipLevel = user.getVip_level();
        goodnum_type = user.getGoodnum_type();
        isgoddesslabel = user.getIsgoddesslabel();
        isnewviplabel = user.getIsnewviplabel();
        MsgModel model = new MsgModel();
        model.level = String.valueOf(user.getLevel());
        model.charm_level = user.getCharm_level();
        model.vipLevel = user.getVip_level();
        model.normal_Msg = text;
        model.whisper_cmd = "0";
        model.is_tourist = user.is_tourist();
        model.is_viceAgent = user.is_viceAgent();
        msg = JsonUtil.getInstance().toJson(model);
    }
}
