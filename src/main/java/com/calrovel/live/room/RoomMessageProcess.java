/*
 * Routes incoming group-chat messages from the IM layer to a host UI through the
 * RoomGroupMsgListener callbacks. There are two entry points. receiveGroupSystemMsg handles
 * system-channel strings, which are either Base64-encoded JSON envelopes carrying a type name and
 * a msgBody, or pipe-separated third-party login greetings. receiveRoomGroupMsg handles
 * room-channel messages that already carry a numeric event id. Each path maps its key to a branch,
 * parses the body into a model or a few fields, checks whether the message targets the current
 * user where that matters, and then calls one listener method. The only state is the listener, a
 * Context used for string resources and a room id that setChatRoomId can replace later.
 */
package com.calrovel.live.room;

import android.content.Context;

import com.tortenex.cos.TortenexCosManager;
import com.quararen.logger.LogUtil;
import com.quararen.ut.AppCache;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.model.AllDanmuModel;
import com.calrovel.live.model.AllWorldModel;
import com.calrovel.live.model.AnchorTaskModel;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.model.GameDanmakuModel;
import com.calrovel.live.model.GoddessDanmakuModel;
import com.calrovel.live.model.MsgJinBoMode;
import com.calrovel.live.model.MsgModel;
import com.calrovel.live.model.RedEnvelopeModel;
import com.calrovel.live.utils.string.security.Base64Utils;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.SportWinningModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.base.utils.TCUtils;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describer:消息分发处理
 */
public class RoomMessageProcess {
    /**
     * Compared with the current user's id only when a forceOffline envelope has type "1";
     * setChatRoomId can replace it after construction, so later messages are checked against the
     * new value.
     */
    private String chatRoomId;

    /**
     * Receives every dispatched event; most branches test it for null before calling it, but
     * several parsing branches call it directly.
     */
    private RoomGroupMsgListener roomGroupMsgListener;
    /**
     * Used only to load string resources when the no-speak text for the admin action event is
     * built in receiveRoomGroupMsg.
     */
    private Context context;

    /**
     * Only stores the three collaborators; nothing is parsed or registered here, so messages are
     * handled only when a caller passes them to receiveGroupSystemMsg or receiveRoomGroupMsg.
     */
    public RoomMessageProcess(Context context, RoomGroupMsgListener roomGroupMsgListener, String chatRoomId) {
        this.roomGroupMsgListener = roomGroupMsgListener;
        this.context=context;
        this.chatRoomId=chatRoomId;
    }

    /**
     * Callbacks invoked directly on whatever thread calls the two receive methods; this class does
     * no thread switching, so implementations that touch views must be called from a thread where
     * that is allowed.
     */
    public interface RoomGroupMsgListener {
        //收到礼物群广播
        void receiveGift(GiftAnimationModel giftAnimationModel);

        //用户加入房间
        void userJoined(ChatLineModel chatLineModel);

        //用户退出房间
        void userExit(String userId);

        /**
         * Gets the raw, unparsed room message text for event 40001.
         */
        void fansGroupCheckMsg(String url);
        /**
         * Gets the raw, unparsed room message text for event 40002.
         */
        void fansGroupPollenMsg(String msg);

        /**
         * Gets the luckcoin string read from the nested msg object of event 40003; if either level
         * is missing, the JSONException is caught and this is not called.
         */
        void beeStakeMsg(String luckCoin);
        //PK开始
        void startPKGroupMessage(String msg);
        //PK再次开始
        void startPKAgainGroupMessage(String msg);
        //PK惩罚
        void pKPunishGroupMessage(String msg);
        //PK结束
        void pKFinishGroupMessage(String msg);
        //PK异常终止
        void pKUnusualFinishGroupMessage(String msg);
        //PK信息进度刷新
        void pKProgressGroupMessage(String msg);
        //主播上线提醒
        void anchorOnLine(boolean open);

        //踢人
        void adminKickUser();
        /**
         * Called with the ban text and the envelope's endTime for a forceOffline of type "1", and
         * with a built text and a leftTime of 0 for room events 269 and 270.
         */
        void adminBan(String detail, long leftTime);
        /**
         * Fed by welcome for login greetings, by the special-danmaku event 278, by the
         * dating-battle events 280 and 281, and by the fallback after the event switch for events
         * 260 and 266.
         */
        void addChatLine(ChatLineModel model);

        //特殊进场效果
        void enterEffects(MsgModel msg);

        /**
         * Gets the msg field of the ChatLineModel parsed from event 274.
         */
        void noSpeak(String s);

        //全局弹幕
        void addQuanzhanDanmu(boolean isGlobal, DanmakuEntity danmakuEntity);

        //超管禁言
        void adminNoSpeak(String a);

        //用户自身被禁止发言
        void ackstageBan(boolean is_noack);

        //主播下播广播
        void anchorOffLine(String msg);

        /**
         * Called with the contents text when a forceOffline envelope of type "2" names the current
         * user.
         */
        void offLine(String msg);

        //显示个人中心红点
        void showRedPoint(boolean is_show_or_clear);

        //免费次数被重置
        void reSetFreeGift(String msg);

        /**
         * The flag is true for normal_GoddessPrice and false for normal_GoddessLottery; both pass
         * the raw msgBody string.
         */
        void goddessRewardMessage(String agreement, boolean isGoddessNotice);

        /**
         * Gets the raw msgBody of a normal_KissLottery envelope.
         */
        void goddessKissMessage(String agreement);

        /**
         * Gets the raw room message text of event 90012.
         */
        void updateRoomFansNum(String agreement);

        /**
         * One callback serves four envelope kinds, told apart by isPickDanmaku: 1 for pick
         * floating, 2 for kiss award, 0 for goddess award and 3 for the big red packet wrapper.
         */
        void addGoddessRewardDanmu(GoddessDanmakuModel model);

        /**
         * Called only when the uid in a normal_waplogin body equals the current user id as stored,
         * without IM prefix handling.
         */
        void waplogin();

        /**
         * Gets the ChatLineModel parsed from event 279 as it is, with no field changes.
         */
        void pollenReceive(ChatLineModel chatLine);

        /**
         * Gets the goddess number from the body; optInt yields 0 when the field is absent or not
         * numeric.
         */
        void openPickGoddessReward(int goddess);

        //房间置顶广播
        void addTopDanmu(boolean isGanjue, AllWorldModel model);

        /**
         * Gets the raw room message text of event 268, unparsed.
         */
        void vipEnter(String json);

        /**
         * Called for every normal_sendMsgtoUser envelope with its uid and contents; no match
         * against the current user is made here.
         */
        void liveMonitoring(String uid,String contents);

        //主播发布任务广播
        void receiveAnchorTask(AnchorTaskModel anchorTaskModel);

        /**
         * Gets the contents of a forceOffline of type "0", or a fixed account-ban text for the
         * account-ban action of event 270.
         */
        void adminBanAccount(String contents);

        /**
         * Called for event 267 only when the parsed msg field equals the current numeric user id
         * as a string.
         */
        void kickMySelf();

        /**
         * Gets a model parsed from the same msgBody that also feeds addGameRewardDanmu with game
         * type 3.
         */
        void receiveSportWinning(SportWinningModel sportWinningModel);
        void dogFinishMsg(String sportWinningModel);
        //红包弹框
        void addRedEnvelopeDanmu(RedEnvelopeModel redEnvelopeModel);

        //游戏中奖广播
        void addGameRewardDanmu(GameDanmakuModel gameDanmakuModel);
        //主播重新开播
        void onReceiveRestartLive(String data);
        //关闭本房间
        void adminCloseRoom(String data);
        /**
         * Used only for the vip honor envelope, which passes both the parsed model and a
         * DanmakuEntity built from it.
         */
        void addDanmu(AllDanmuModel danmuModel, DanmakuEntity danmakuEntity);
        /**
         * Gets the raw room message text of event 50001.
         */
        void eggyRewardMessage(String json);
        /**
         * Gets the raw msgBody of a normal_UserLuckValue envelope.
         */
        void eggyLuckValue(String json);

        /**
         * Gets the raw msgBody of a normal_FULL_SERVICE_GAME_CCM envelope.
         */
        void beeLuckValue(String json);
        //交友相关
        void onReceivePushUser(String auid,String nickname,int age,String demand,String uid);
        /**
         * Called for normal_PushAnchor2User only when its uid equals the current user id; the
         * arguments are auid, nickname, avatar, message and that uid, in that order.
         */
        void onReceiveAnchorPushUser(String auid,String nickname,String avatar,String message,String uid);
        /**
         * Gets the raw room message text of event 91004.
         */
        void onReceiveLinkMicSureToMix(String json);
        //通知连麦结束
        void onReceiveLinkMicFinished();

        /**
         * True for normal_lostRaidersStart and false for normal_lostRaidersEnd; no body fields are
         * read.
         */
        void startAndEndRaiderMsg(boolean b);
        /**
         * The third argument comes from the body's "time" field through optInt, so it is 0 when
         * that field is missing.
         */
        void pkTopRaceMessage(String title, String msg, int time);
        /**
         * Unlike most callbacks, this one gets the whole decoded envelope JSON, type field
         * included, not just its msgBody.
         */
        void onSanGuo( String json);
        /**
         * Gets the nickname and the integer amount from a normal_sanGuoMsg body; amount is 0 if
         * absent.
         */
        void onSanGuoFloat( String nickname, int amount);
        /**
         * The outLiveSendMsg branch passes the built user model, then the fans_level integer, then
         * the fans_name string, then the nickName argument of receiveGroupSystemMsg, in these
         * parameter slots.
         */
        void MembersOffline(UserInfoModel memberInfo, int membersCount, String adminUserId,
                                   String sign);

    }


    //收到系统频道消息
    public void receiveGroupSystemMsg(String msg, String nickName) {
        // The raw message is logged before any check, so every system message, including ones
        // later dropped, shows up in the IM log.
        LogUtil.tag("IMLOG:  ").log("群系统消息 receiveGroupSystemMsg-->---" + msg);
        // Shared by both formats: the Base64 path sets 0 to 36 and the pipe path sets 0 to 2. It
        // stays -1 for unknown keys, so the second switch then matches no case.
        int type = -1;
        try {
            // Envelopes and greetings are told apart by the pipe character; the standard Base64
            // alphabet has no "|", so an encoded envelope never takes the greeting path.
            if (!msg.contains("|")) {
                // A string without a pipe that fails this check is silently dropped by the return
                // below.
                if (Base64Utils.isCheck(msg)) {
                    byte[] tempResult = Base64Utils.decode(msg);
                    String decoded = null;
                    try {
                        // UTF-8 is a charset every Java platform must support, so this catch is
                        // not reached in practice.
                        decoded = new String(tempResult, "UTF-8");
                    } catch (UnsupportedEncodingException ex) {
                        ex.printStackTrace();
                    }

                    try {
                        // A body that is not a JSON object throws JSONException here and is caught
                        // at the bottom of this block, so nothing is dispatched.
                        JSONObject msgJson = new JSONObject(decoded);
                        // optString returns an empty string for a missing field, so an envelope
                        // without type matches no name, keeps type at -1 and reaches the empty
                        // default.
                        String msgType = msgJson.optString("type");
                        String msgBody = msgJson.optString("msgBody");

                        // This first switch only maps the wire type name to a small integer; all
                        // parsing and dispatch happen in the switch on type below.
                        switch (msgType) {
                            case "normal_forceOffline":
                                type = 0;
                                break;
                            case "normal_bigGrab":
                                type = 1;
                                break;
                            case "normal_luckGrab":
                                type = 2;
                                break;
                            case "normal_viphonor":
                                type = 3;
                                break;
                            case "normal_broadcast":
                                type = 4;
                                break;
                            case "normal_pickGoddessFloating":
                                type = 5;
                                break;
                            case "normal_KissAwardMsg":
                                type = 6;
                                break;
                            case "normal_GoddessAwardMsg":
                                type = 7;
                                break;
                            case "normal_smashEgg":
                                type = 8;
                                break;
                            case "normal_BeeFloating":
                                type = 9;
                                break;
                            case "normal_BeeAwardMsg":
                                type = 10;
                                break;
                            case "normal_AnchorTask":
                                type = 11;
                                break;
                            case "normal_BigRedPackets":
                                type = 12;
                                break;
                            case "normal_endLive":
                                type = 13;
                                break;
                            case "normal_waplogin":
                                type = 14;
                                break;
                            case "normal_pickGoddessAward":
                                type = 15;
                                break;
                            case "normal_sendMsgtoUser":
                                type = 16;
                                break;
                            case "normal_outLiveSendMsg":
                                type = 17;
                                break;
                            case "normal_setnospeaking":
                                type = 18;
                                break;
                            case "normal_REDPOINT":
                                type = 19;
                                break;
                            case "normal_RESETFREEGRAB":
                                type = 20;
                                break;
                            case "normal_GoddessPrice":
                                type = 21;
                                break;
                            case "normal_GoddessLottery":
                                type = 22;
                                break;
                            case "normal_roomShowNewshell":
                                type = 23;
                                break;
                            case "normal_KissLottery":
                                type = 24;
                                break;
                            case "normal_UserLuckValue":
                                type = 25;
                                break;
                            case "normal_FULL_SERVICE_GAME_CCM":
                                type = 26;
                                break;
                            case "normal_UPLOG":
                                type = 27;
                                break;
                            case "normal_topPKStartAndEnd":
                                type = 28;
                                break;
                            case "normal_lostRaidersStart":
                                type = 29;
                                break;
                            case "normal_lostRaidersEnd":
                                type = 30;
                                break;
                            case "normal_reStartLive":
                                type = 31;
                                break;
                            case "normal_SystemMessage":
                                type = 32;
                                break;
                            case "normal_PushUser2Anchor":
                                type = 33;
                                break;
                            case "normal_PushAnchor2User":
                                type = 34;
                                break;
                            case "normal_sanGuo":
                                type = 35;
                                break;
                            case "normal_sanGuoMsg":
                                type = 36;
                                break;
                        }

                        // Most branches below parse msgBody again as their own JSON or model. A
                        // JSONException is caught below, while other runtime errors, such as
                        // NumberFormatException, reach the outer catch.
                        switch (type) {
                            case 0:
                                //强制退出
                                LogUtil.tag("IMLOG:  ").log("normal_forceOffline---" + msgBody);
                                // Fields read with opt* default to "" or 0, so a body missing uid
                                // never matches the current user and is ignored.
                                JSONObject forceOffline = new JSONObject(msgBody);
                                String uid = forceOffline.optString("uid");
                                String banType = forceOffline.optString("type");
                                String contents = forceOffline.optString("contents");
                                long endTime = forceOffline.optLong("endTime");
                                // The uid arrives with the IM prefix and is stripped before
                                // comparing. Other branches instead add the prefix to the local
                                // id, and some compare the raw values.
                                if (TCUtils.delImPrefixForString(uid).equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                                    // Type "0" means an account ban, "1" goes to adminBan only
                                    // when the current user id equals chatRoomId, "2" goes to
                                    // offLine, and any other value is ignored.
                                    if (banType.equals("0")) {
                                        roomGroupMsgListener.adminBanAccount(contents);
                                    } else if (banType.equals("1")) {
                                        // Compares the current user id with the room id field, so
                                        // adminBan fires only in that matching case even though
                                        // the uid already matched.
                                        if (UserInfoManager.INSTANCE.getUserIdtoString().equals(chatRoomId))
                                            roomGroupMsgListener.adminBan(contents, endTime);
                                    } else if (banType.equals("2")) {
                                        roomGroupMsgListener.offLine(contents);
                                    }
                                }
                                break;
                            case 1:
                                //全站霸屏广播
                                AllWorldModel allWorldModel = JsonUtil.getInstance().fromJson(msgBody, AllWorldModel.class);
                                if (allWorldModel != null) {
                                    // The type marks this as the full-site screen broadcast, and
                                    // the true flag passed to addTopDanmu marks it the same way;
                                    // the luck broadcast below uses 2 and false.
                                    allWorldModel.setType(1);
                                    roomGroupMsgListener.addTopDanmu(true, allWorldModel);
                                }
                                break;
                            case 2:
                                //幸运飘落广播
                                AllWorldModel allLuckWorldModel = JsonUtil.getInstance().fromJson(msgBody, AllWorldModel.class);
                                if (allLuckWorldModel != null) {
                                    allLuckWorldModel.setType(2);
                                    roomGroupMsgListener.addTopDanmu(false, allLuckWorldModel);
                                }
                                break;
                            case 3:
                                //vip
                                AllDanmuModel allDanmuModel = JsonUtil.getInstance().fromJson(msgBody, AllDanmuModel.class);
                                if (allDanmuModel != null) {
                                    DanmakuEntity danmakuEntity = new DanmakuEntity();
                                    // The avatar is joined to AppConfig.HOST_URL here. The plain
                                    // system broadcast below uses its avatar value unchanged.
                                    danmakuEntity.setHeadPic(AppConfig.HOST_URL + allDanmuModel.getAvatar());
                                    danmakuEntity.setMsg(allDanmuModel.getContents());
                                    danmakuEntity.setUserId(allDanmuModel.getUid());
                                    danmakuEntity.setLevel(allDanmuModel.getLevel());
                                    danmakuEntity.setNickName(allDanmuModel.getNickname());
                                    danmakuEntity.setType(1);
                                    // The danmu type string and the separate addDanmu callback
                                    // keep vip honor entries apart from full-site danmaku.
                                    danmakuEntity.setDanmuType("viphonor");
                                    if (roomGroupMsgListener != null)
                                        roomGroupMsgListener.addDanmu(allDanmuModel, danmakuEntity);
                                }
                                break;
                            case 4:
                                //系统广播
                                AllDanmuModel allDanmuModelBroadcast = JsonUtil.getInstance().fromJson(msgBody, AllDanmuModel.class);
                                if (allDanmuModelBroadcast != null) {
                                    DanmakuEntity danmakuEntity = new DanmakuEntity();
                                    // No host prefix is added, unlike the vip honor branch above.
                                    danmakuEntity.setHeadPic(allDanmuModelBroadcast.getAvatar());
                                    danmakuEntity.setMsg(allDanmuModelBroadcast.getContents());
                                    danmakuEntity.setUserId(allDanmuModelBroadcast.getUid());
                                    danmakuEntity.setLevel(allDanmuModelBroadcast.getLevel());
                                    danmakuEntity.setNickName(allDanmuModelBroadcast.getNickname());
                                    danmakuEntity.setType(1);
                                    if (roomGroupMsgListener != null)
                                        roomGroupMsgListener.addQuanzhanDanmu(true, danmakuEntity);
                                }
                                break;
                            case 5:
                                GoddessDanmakuModel gddJson = JsonUtil.getInstance().fromJson(msgBody, GoddessDanmakuModel.class);
                                if (gddJson != null) {
                                    if (roomGroupMsgListener != null) {
                                        // 1 tells the shared goddess callback that this came from
                                        // a pick floating envelope.
                                        gddJson.setIsPickDanmaku(1);
                                        roomGroupMsgListener.addGoddessRewardDanmu(gddJson);
                                    }
                                }
                                break;
                            case 6:
                                GoddessDanmakuModel kissAwardMsgJson = JsonUtil.getInstance().fromJson(msgBody, GoddessDanmakuModel.class);
                                if (kissAwardMsgJson != null) {
                                    if (roomGroupMsgListener != null) {
                                        // 2 marks a kiss award.
                                        kissAwardMsgJson.setIsPickDanmaku(2);
                                        roomGroupMsgListener.addGoddessRewardDanmu(kissAwardMsgJson);
                                    }
                                }
                                break;
                            case 7:
                                GoddessDanmakuModel gddAwardJson = JsonUtil.getInstance().fromJson(msgBody, GoddessDanmakuModel.class);
                                if (gddAwardJson != null) {
                                    if (roomGroupMsgListener != null) {
                                        // 0 marks a goddess award.
                                        gddAwardJson.setIsPickDanmaku(0);
                                        roomGroupMsgListener.addGoddessRewardDanmu(gddAwardJson);
                                    }
                                }
                                break;
                            //蛋游戏
                            case 8:
                                //砸金蛋 gametype = 1
                                GameDanmakuModel gameDanmakuModel = JsonUtil.getInstance().fromJson(msgBody, GameDanmakuModel.class);
                                if (gameDanmakuModel != null) {
                                    if (roomGroupMsgListener != null) {
                                        // The game type codes are 1 for this egg game, 2 for the
                                        // bee broadcast and 3 for normal_BeeAwardMsg, and they
                                        // share addGameRewardDanmu.
                                        gameDanmakuModel.setGameType(1);
                                        roomGroupMsgListener.addGameRewardDanmu(gameDanmakuModel);
                                    }
                                }
                                break;
                            case 9:
                                //蜜蜂活动广播
                                GameDanmakuModel beeDanmakuModel = JsonUtil.getInstance().fromJson(msgBody, GameDanmakuModel.class);
                                if (beeDanmakuModel != null) {
                                    if (roomGroupMsgListener != null) {
                                        beeDanmakuModel.setGameType(2);
                                        roomGroupMsgListener.addGameRewardDanmu(beeDanmakuModel);
                                    }
                                }
                                break;
                            case 10:
                                // The same msgBody is parsed twice, into two model classes. Each
                                // is dispatched on its own, so one failing parse does not stop the
                                // other callback.
                                GameDanmakuModel sportDanmakuModel = JsonUtil.getInstance().fromJson(msgBody, GameDanmakuModel.class);
                                if (sportDanmakuModel != null) {
                                    if (roomGroupMsgListener != null) {
                                        sportDanmakuModel.setGameType(3);
                                        roomGroupMsgListener.addGameRewardDanmu(sportDanmakuModel);
                                    }
                                }
                                SportWinningModel sportWinningModel = JsonUtil.getInstance().fromJson(msgBody, SportWinningModel.class);
                                if (sportWinningModel != null) {
                                    if (roomGroupMsgListener != null) {
                                        roomGroupMsgListener.receiveSportWinning(sportWinningModel);
                                    }
                                }
                                break;
                            case 11:
                                //主播发布任务广播
                                AnchorTaskModel anchorTaskModel = JsonUtil.getInstance().fromJson(msgBody, AnchorTaskModel.class);
                                if (anchorTaskModel != null) {
                                    if (roomGroupMsgListener != null) {
                                        roomGroupMsgListener.receiveAnchorTask(anchorTaskModel);
                                    }
                                }

                                break;
                            case 12:
                                //大红包
                                RedEnvelopeModel redEnvelopeModel = JsonUtil.getInstance().fromJson(msgBody, RedEnvelopeModel.class);
                                if (redEnvelopeModel != null) {
                                    if (roomGroupMsgListener != null) {
                                        // No goddess fields are filled; the red envelope travels
                                        // inside a new wrapper marked with code 3, so the shared
                                        // callback can tell it apart.
                                        GoddessDanmakuModel redJson = new GoddessDanmakuModel();
                                        redJson.setIsPickDanmaku(3);
                                        redJson.setRedEnvelopeModel(redEnvelopeModel);
                                        roomGroupMsgListener.addGoddessRewardDanmu(redJson);
                                    }
                                }
                                break;
                            case 13:
                                //主播下播
                                if (roomGroupMsgListener != null) {
                                    // The body is forwarded as raw text without parsing.
                                    roomGroupMsgListener.anchorOffLine(msgBody);
                                }
                                break;
                            case 14:
                                //wap登录IM
                                JSONObject waplogin = new JSONObject(msgBody);
                                String loginUid = waplogin.optString("uid");
                                if (loginUid.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                                    roomGroupMsgListener.waplogin();
                                }
                                break;
                            case 15:
                                //拾取开奖
                                JSONObject goddessJson = new JSONObject(msgBody);
                                int goddessNumber = goddessJson.optInt("goddess");
                                roomGroupMsgListener.openPickGoddessReward(goddessNumber);
                                break;
                            case 16:
                                //超管监察发送消息
                                LogUtil.tag("IMLOG:  ").log("直播监察-->---");
                                // No uid filter is applied here, so every receiver of this
                                // envelope passes it on.
                                JSONObject sendMsgtoUser = new JSONObject(msgBody);
                                String sendMsgUid = sendMsgtoUser.optString("uid");
                                String sendMsgContents = sendMsgtoUser.optString("contents");
                                roomGroupMsgListener.liveMonitoring(sendMsgUid, sendMsgContents);
                                break;
                            case 17:
                                // 用户离开
                                JSONObject offlineJson = new JSONObject(msgBody);
                                UserInfoModel userInfoModel = new UserInfoModel();
                                // parseInt throws NumberFormatException for a missing or
                                // non-numeric uid; that is not a JSONException, so it skips the
                                // inner catch and is swallowed by the outer catch, and no callback
                                // fires.
                                userInfoModel.setUid(Integer.parseInt(offlineJson.optString("uid")));
                                userInfoModel.setNickname(offlineJson.optString("nickname"));
                                userInfoModel.setLevel(offlineJson.optString("level"));
                                userInfoModel.setVip_level(offlineJson.optString("vipLevel"));
                                userInfoModel.setGoodnum_type(offlineJson.optInt("goodnum_type"));
                                userInfoModel.setIsnewviplabel(offlineJson.optBoolean("isnewviplabel"));
                                // The goddess label is read and set three times with the same
                                // value; only the last write matters, and all three give the same
                                // result.
                                int pay = offlineJson.optInt("isgoddesslabel");
                                userInfoModel.setIsgoddesslabel(pay);
                                userInfoModel.setIsgoddesslabel(offlineJson.optInt("isgoddesslabel"));
                                userInfoModel.setIsgoddesslabel(offlineJson.optInt("isgoddesslabel"));
                                int fans_level = offlineJson.optInt("fans_level");
                                String fans_name = offlineJson.optString("fans_name");
                                if (roomGroupMsgListener != null)
                                    roomGroupMsgListener.MembersOffline(userInfoModel, fans_level, fans_name, nickName);
                                break;
                            case 18:
                                //房间禁播广播
                                JSONObject userInfoMsg = new JSONObject(msgBody);
                                String id = userInfoMsg.optString("uid");
                                // Any type other than "cancelglobal" counts as a ban, including an
                                // empty or missing type.
                                String type1 = userInfoMsg.optString("type");
                                //是自己被禁播了
                                if (id.equals(TCUtils.addImPrefix(UserInfoManager.INSTANCE.getUserIdtoString()))) {
                                    //cancelglobal解除
                                    if (type1.equals("cancelglobal")) {
                                        if (roomGroupMsgListener != null)
                                            roomGroupMsgListener.ackstageBan(false);
                                    } else {
                                        if (roomGroupMsgListener != null)
                                            roomGroupMsgListener.ackstageBan(true);
                                    }
                                }
                                break;
                            case 19:
                                //红点
                                JSONObject rede = new JSONObject(msgBody);
                                String redUid = rede.optString("uid");
                                boolean isRest = rede.optBoolean("is_rest");
                                // The literal uid "all" addresses every receiver; any other uid
                                // must match the current user once the IM prefix is removed.
                                if (redUid.equals("all")) {
                                    //如果id为all 全部用户显示或者清除红点
                                    if (roomGroupMsgListener != null) roomGroupMsgListener.showRedPoint(isRest);
                                } else {
                                    if (roomGroupMsgListener != null)
                                        if (TCUtils.delImPrefixForString(redUid).equals(UserInfoManager.INSTANCE.getUserIdtoString()))
                                            roomGroupMsgListener.showRedPoint(isRest);
                                }
                                break;
                            case 20:
                                // The raw body is forwarded as is.
                                if (roomGroupMsgListener != null) roomGroupMsgListener.reSetFreeGift(msgBody);
                                break;

                            case 21:
                                //女神奖池金额推送
                                if (roomGroupMsgListener != null)
                                    roomGroupMsgListener.goddessRewardMessage(msgBody, true);
                                break;
                            case 22:
                                if (roomGroupMsgListener != null)
                                    roomGroupMsgListener.goddessRewardMessage(msgBody, false);
                                break;
                            case 23:
                                JSONObject newshellJson = new JSONObject(msgBody);
                                // This writes a global static on App and calls no listener, so the
                                // effect shows only where App.newshell is read; it is 0 when the
                                // field is absent.
                                App.newshell = newshellJson.optInt("room_show_newshell");
                                break;
                            case 24:
                                if (roomGroupMsgListener != null)
                                    roomGroupMsgListener.goddessKissMessage(msgBody);
                                break;
                            case 25:
                                if (roomGroupMsgListener != null)
                                    roomGroupMsgListener.eggyLuckValue(msgBody);
                                break;
                            case 26:
                                if (roomGroupMsgListener != null)
                                    roomGroupMsgListener.beeLuckValue(msgBody);
                                break;
                            case 27:
                                //上传日志
                                JSONObject out_log = new JSONObject(msgBody);
                                String outLogUid = out_log.optString("uid");
                                String outType = out_log.optString("type");
                                // Fires only when the uid equals the local id with the IM prefix
                                // added; the call gets the application context from AppCache, the
                                // unprefixed id and true.
                                if (outLogUid.equals(TCUtils.addImPrefix(UserInfoManager.INSTANCE.getUserIdtoString()))) {
                                    TortenexCosManager.a(AppCache.getContext(), UserInfoManager.INSTANCE.getUserIdtoString(), true);
                                }
                                break;
                            case 28:
                                //PK首页推送
                                JSONObject pkrt = new JSONObject(msgBody);
                                String title = pkrt.optString("title");
                                String message = pkrt.optString("msg");
                                // The field named time is passed as the third pkTopRaceMessage
                                // argument.
                                int pkStatus = pkrt.optInt("time");
                                if (roomGroupMsgListener != null)
                                    roomGroupMsgListener.pkTopRaceMessage(title, message, pkStatus);
                                break;
                            case 29:
                                if (roomGroupMsgListener != null) roomGroupMsgListener.startAndEndRaiderMsg(true);
                                break;
                            case 30:
                                if (roomGroupMsgListener != null) roomGroupMsgListener.startAndEndRaiderMsg(false);
                                break;
                            case 31:
                                //重新开播
                                if (roomGroupMsgListener != null) {
                                    // Parsing happens inside the listener check, so without a
                                    // listener a malformed body is never even parsed.
                                    JSONObject restartMsg = new JSONObject(msgBody);
                                    String argUid = restartMsg.optString("uid");
                                    String contents2 = restartMsg.optString("contents");
                                    if (argUid.equals(TCUtils.addImPrefix(UserInfoManager.INSTANCE.getUserIdtoString())))
                                        roomGroupMsgListener.onReceiveRestartLive(contents2);
                                }
                                break;
                            case 32:
                                //新消息提示
                                JSONObject newsMsg = new JSONObject(msgBody);
                                String newsUid = newsMsg.optString("uid");
                                if (newsUid.equals(UserInfoManager.INSTANCE.getUserIdtoString()) || newsUid.equals("0")) {
                                    // After this, control falls through into the push-user branch
                                    // below, which reparses the same body and looks for auid.
                                    App.is_new_message = 1;
                                }
                                //没有break，继续执行case 33
                            case 33:
                                // The body's auid must equal the current user id. For example,
                                // with auid "42" and a current id of "42", the uid, nickname, age
                                // and demand fields are passed along with auid as the last
                                // argument.
                                if (roomGroupMsgListener != null) {
                                    JSONObject jsonObject = new JSONObject(msgBody);
                                    String authorId = jsonObject.optString("auid");
                                    if (authorId.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                                        String uid1 = jsonObject.optString("uid");
                                        String nickname5 = jsonObject.optString("nickname");
                                        int age2 = jsonObject.optInt("age");
                                        String msg6 = jsonObject.optString("demand");
                                        roomGroupMsgListener.onReceivePushUser(uid1, nickname5, age2, msg6, authorId);
                                    }
                                }
                                break;
                            case 34:
                                // Here uid, not auid, must match the current user, the opposite
                                // direction of normal_PushUser2Anchor.
                                if (roomGroupMsgListener != null) {
                                    JSONObject jsonObject = new JSONObject(msgBody);
                                    String uid1 = jsonObject.optString("uid");
                                    if (uid1.equals(UserInfoManager.INSTANCE.getUserIdtoString())) {
                                        String nickname5 = jsonObject.optString("nickname");
                                        String avatar = jsonObject.optString("avatar");
                                        String message2 = jsonObject.optString("message");
                                        String authorId = jsonObject.optString("auid");
                                        roomGroupMsgListener.onReceiveAnchorPushUser(authorId, nickname5, avatar, message2, uid1);
                                    }
                                }
                                break;
                            case 35:
                                //三国消息
                                if (roomGroupMsgListener != null) {
                                    // The whole decoded envelope is passed, not just msgBody, so
                                    // the listener sees the type field as well.
                                    roomGroupMsgListener.onSanGuo(decoded);
                                }
                                break;
                            case 36:
                                //三国撒花
                                if (roomGroupMsgListener != null) {
                                    // An amount that is missing or not numeric becomes 0 through
                                    // optInt.
                                    JSONObject jsonObject = new JSONObject(msgBody);
                                    String nickname1 = jsonObject.optString("nickname");
                                    int amount = jsonObject.optInt("amount");
                                    roomGroupMsgListener.onSanGuoFloat(nickname1, amount);
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException ex) {
                        // Only JSON errors are caught here; other runtime exceptions from the
                        // branches above go to the outer catch.
                        ex.printStackTrace();
                    }
                }

                // The Base64 path always ends here, so the pipe parsing below runs only for
                // strings containing "|".
                return;
            }

            // split drops trailing empty strings, so "x|qq|" yields two parts and is ignored,
            // while "x|qq|Tom" yields three and greets Tom.
            String[] routes = msg.split("\\|");
            if (routes.length == 3) {
                // The middle part names the login platform, and the third part is the nickname
                // shown in the greeting.
                String S = routes[1];

                // Switching on hashCode and then confirming with equals selects exactly the
                // strings "weixin", "qq" and "weibo"; any other platform keeps type -1.
                switch (S.hashCode()) {
                    case -791575966:
                        if (S.equals("weixin")) {
                            type = 0;
                        }
                        break;
                    case 3616:
                        if (S.equals("qq")) {
                            type = 1;
                        }
                        break;
                    case 113011944:
                        if (S.equals("weibo")) {
                            type = 2;
                        }
                        break;
                }

                // The platforms map to chat actions 255, 256 and 257 in that order. For example,
                // "x|weibo|Ann" ends up as welcome("Ann", 257).
                switch (type) {
                    case 0:
                        //添加微信登录欢迎语
                        welcome(routes[2], 255);
                        break;
                    case 1:
                        welcome(routes[2], 256);
                        break;
                    case 2:
                        welcome(routes[2], 257);
                        break;
                }

            }
        } catch (Exception e) {
            // Any exception in either path, including from listener callbacks, is printed and
            // swallowed, so one bad message never reaches the IM caller.
            e.printStackTrace();
        }
    }

    /**
     * Builds a bare chat line that carries only the action code and nickname, and hands it to
     * addChatLine if a listener exists.
     */
    private void welcome(String nickname, int type) {
        ChatLineModel model = new ChatLineModel();
        model.userAction = type;
        model.nickName = nickname;
        if (roomGroupMsgListener != null) roomGroupMsgListener.addChatLine(model);
    }


    //收到房间频道消息
    public void receiveRoomGroupMsg(
            int eventId,
            String msg,
            V2TIMUserFullInfo userInfo,
            String contant) {
        // Parsed once before the switch because several events and the final fallback share it; if
        // msg does not fit ChatLineModel, branches that check for null skip it.
        ChatLineModel _chatLine = com.quararen.json.JsonUtil.fromJson(msg, ChatLineModel.class);
        // The numeric user id as a string, compared with chat-line fields for kick and
        // admin-action events.
        String currentId = String.valueOf(UserInfoManager.INSTANCE.getUserId());
        switch (eventId) {
            // Events 260 and 266 break out of the switch instead of returning, so they reach the
            // fallback after it and are added as ordinary chat lines.
            case 260:
                break;
            case 258:
                //全站弹幕
                DanmakuEntity danmakuEntity = com.quararen.json.JsonUtil.fromJson(msg, DanmakuEntity.class);
                if (danmakuEntity != null) {
                    String str = danmakuEntity.msg;
                    if ((str != null && !str.isEmpty()) && roomGroupMsgListener != null) {
                        // Type 0 and the false flag mark a room danmaku, unlike the site-wide
                        // system broadcast, which uses type 1 and true.
                        danmakuEntity.setType(0);
                        roomGroupMsgListener.addQuanzhanDanmu(false, danmakuEntity);
                    }
                }
                return;
            case 257:
                //礼物信息
                GiftAnimationModel giftAnimationModel = com.quararen.json.JsonUtil.fromJson(msg, GiftAnimationModel.class);
                LogUtil.tag("IMLOG:  ").log("礼物消息-->---");
                if (giftAnimationModel != null && roomGroupMsgListener != null) {
                    //给giftAnimationModel赋值ID 让直播间在喊话的时候知道是谁
                    giftAnimationModel.setUid(TCUtils.delImPrefix(userInfo.getUserID()));
                    roomGroupMsgListener.receiveGift(giftAnimationModel);
                }
                return;
            case 261:
                //用户加入
                if (roomGroupMsgListener != null && _chatLine != null)
                    roomGroupMsgListener.userJoined(_chatLine);
                return;
            case 262:
                //用户退出
                if (roomGroupMsgListener != null && _chatLine != null)
                    roomGroupMsgListener.userExit(_chatLine.userId + "");
                return;

            // Like 260, this event falls out of the switch and is added as a normal chat line.
            case 266:
                break;
            case 267:
                //踢出自己
                if (_chatLine != null && _chatLine.msg.equals(currentId)) {
                    if (roomGroupMsgListener != null) roomGroupMsgListener.kickMySelf();
                }
                return;
            case 268:
                if (roomGroupMsgListener != null) roomGroupMsgListener.vipEnter(msg);
                return;
            case 269: {
                //超管禁播
                MsgJinBoMode jinBoMode = com.quararen.json.JsonUtil.fromJson(msg, MsgJinBoMode.class);
                // This is the lifted-ban text used when the scope label is the non-global one and
                // the duration field is "0".
                String banDetail = "您已经被超管解除禁播";
                // The scope label travels in the nickName field and the duration in seconds in
                // headPic. For example, headPic "600" gives 600/60 = 10 minutes, and "90" gives 1
                // minute by integer division.
                if (jinBoMode.getNickName().equals("不是全局")) {
                    if (!jinBoMode.getHeadPic().equals("0"))
                        banDetail = "您已经被超管禁播：" + (Integer.valueOf(jinBoMode.getHeadPic()) / 60) + "分钟! 如有问题请咨询超管.";
                } else {
                    banDetail = "您已经被超管禁播,如有问题请咨询超管";
                }
                // leftTime is always 0 on this path; the remaining time appears only inside the
                // text.
                roomGroupMsgListener.adminBan(banDetail, 0);
                return;
            }
            case 40001:
                if (roomGroupMsgListener != null) roomGroupMsgListener.fansGroupCheckMsg(msg);
                return;
            case 40002:
                if (roomGroupMsgListener != null) roomGroupMsgListener.fansGroupPollenMsg(msg);
                return;

            case 40003:
                // Returns before parsing when no listener exists; a missing msg object or luckcoin
                // field is caught below.
                if (roomGroupMsgListener == null) return;
                try {
                    JSONObject object = new JSONObject(msg);
                    // Unlike most events, the payload is a nested msg object that getJSONObject
                    // requires, so its absence throws.
                    JSONObject object1 = object.getJSONObject("msg");
                    String luckCoin = object1.getString("luckcoin");
                    roomGroupMsgListener.beeStakeMsg(luckCoin);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return;
            case 90006:
                //PK开始
                if (roomGroupMsgListener != null) roomGroupMsgListener.startPKGroupMessage(msg);
                return;
            case 90018:
                //PK再次开始
                if (roomGroupMsgListener != null)
                    roomGroupMsgListener.startPKAgainGroupMessage(msg);
                return;
            case 90008:
                //PK惩罚
                if (roomGroupMsgListener != null) roomGroupMsgListener.pKPunishGroupMessage(msg);
                return;
            case 90009:
                //PK结束
                if (roomGroupMsgListener != null) roomGroupMsgListener.pKFinishGroupMessage(msg);
                return;
            case 90010:
                //PK异常终止
                if (roomGroupMsgListener != null) roomGroupMsgListener.pKUnusualFinishGroupMessage(msg);
                return;
            case 90011:
                //PK信息进度刷新
                if (roomGroupMsgListener != null) roomGroupMsgListener.pKProgressGroupMessage(msg);
                return;
            case 90012:
                if (roomGroupMsgListener != null) roomGroupMsgListener.updateRoomFansNum(msg);
                return;

            case 90002:  //主播下线
                if (roomGroupMsgListener != null) roomGroupMsgListener.anchorOnLine(false);
                return;
            case 90001: //主播上线
                if (roomGroupMsgListener != null) roomGroupMsgListener.anchorOnLine(true);
                return;

            case 276: { //特殊进场效果

                LogUtil.tag("IMLOG:  ").log("enterEffects-->---");

                try {
                    // The msg field is read as a string and parsed again by the other JsonUtil
                    // into a MsgModel; a null result returns before the callback.
                    JSONObject jsonObject = new JSONObject(msg);
                    String result = jsonObject.getString("msg");
                    MsgModel model = com.galmeto.base.utils.JsonUtil.getInstance().fromJson(result, MsgModel.class);
                    if(model==null)return;

                    roomGroupMsgListener.enterEffects(model);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            // The target is _chatLine.userId, and only the matching user acts. The action name is
            // carried in msg, and unrecognised names do nothing.
            case 270: {//超管操作
                LogUtil.tag("IMLOG:  ").log("超管操作-->---");
                if (_chatLine == null) return;
                if (currentId.equals(_chatLine.userId + "")) {

                    switch (_chatLine.msg) {
                        case "封号":
                            LogUtil.tag("IMLOG:  ").log("封号-->---");
                            if (roomGroupMsgListener != null)
                                roomGroupMsgListener.adminBanAccount("您的账号因违规被管理员封停! 如有问题请联系官方客服.");
                            return;
                        case "禁播":
                            // Same text rules as event 269, read from the chat line's nickName and
                            // headPic fields.
                            String banDetail2 = "您已经被超管解除禁播";
                            if (_chatLine.nickName.equals("不是全局")) {
                                if (!_chatLine.headPic.equals("0"))
                                    banDetail2 = "您已经被超管禁播：" + (Integer.valueOf(_chatLine.headPic) / 60) + "分钟! 如有问题请咨询超管.";
                            } else {
                                banDetail2 = "您已经被超管禁播,如有问题请咨询超管";
                            }
                            roomGroupMsgListener.adminBan(banDetail2, 0);
                            return;
                        case "禁言":
                            // Here the scope check uses the global label, the reverse of the ban
                            // branch above.
                            String banDetail = "";
                            if (_chatLine.nickName.equals("是全局")) {
                                // This exact value is checked as a string before any parsing
                                // because it is beyond int range, and Integer.parseInt would throw
                                // on it; every other value is read as seconds and divided by 60.
                                if (_chatLine.headPic.equals("4294967296")) {
                                    banDetail = context.getString(R.string.superManager_nospeek_tips);
                                } else {
                                    // For example, headPic "1800" fills the format string with 30.
                                    banDetail = String.format(context.getString(R.string.superManager_nospeek_time), Integer.parseInt(_chatLine.headPic) / 60);
                                }
                            } else {
                                banDetail = context.getString(R.string.superManager_link_official);
                            }
                            if (roomGroupMsgListener != null) roomGroupMsgListener.adminNoSpeak(banDetail);
                            return;
                        case "踢人":
                            LogUtil.tag("IMLOG:  ").log("踢人-->---");
                            if (roomGroupMsgListener != null) roomGroupMsgListener.adminKickUser();
                            return;
                    }

                }
            }
            return;
            case 274: //禁言
                // Passes only the msg text from the shared chat line.
                if (roomGroupMsgListener != null) roomGroupMsgListener.noSpeak(_chatLine.msg);
                return;

            //特殊弹幕
            case 278:
                if (roomGroupMsgListener != null && _chatLine != null) {
                    // Marks the shared chat line as special before it is appended, which sets it
                    // apart from the plain fallback lines.
                    _chatLine.isSpecial = 1;
                    roomGroupMsgListener.addChatLine(_chatLine);
                }
                return;
            case 279:
                if (roomGroupMsgListener != null)
                    roomGroupMsgListener.pollenReceive(_chatLine);
                return;
            //脱单大作战结果
            case 280:
                try {
                    // The payload is under a nested msg object, and getString makes all three
                    // fields required; a missing one skips this line, but execution still
                    // continues into the next case.
                    JSONObject jsonObject = new JSONObject(msg).getJSONObject("msg");
                    String nickname = jsonObject.getString("nickname");
                    String pollen = jsonObject.getString("pollen");
                    String rank = jsonObject.getString("rank");

                    ChatLineModel chatLine = new ChatLineModel();
                    // For example, nickname A, pollen 3 and rank 2 build a line saying A has done
                    // it 3 times and ranks 2nd.
                    String doing = nickname+"在脱单大作战中"+"脱单"+pollen+"次，"+"当前排名"+rank+"名";
                    roomGroupMsgListener.addChatLine(chatLine.setRoomDogFinishModel(doing));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //没有break，继续执行case 281
            //脱单大作战进行中
            case 281:
                try {
                    // Reached both for event 281 and by falling through from 280, in which case
                    // msg is parsed again and needs a contents field.
                    JSONObject jsonObject = new JSONObject(msg).getJSONObject("msg");
                    String contents = jsonObject.getString("contents");

                    ChatLineModel chatLine = new ChatLineModel();
                    roomGroupMsgListener.addChatLine(chatLine.setRoomDogDoingModel(contents));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;

            case 50001:
                if (roomGroupMsgListener != null)
                    roomGroupMsgListener.eggyRewardMessage(msg);
                return;
            case 91004:
                if (roomGroupMsgListener != null)
                    roomGroupMsgListener.onReceiveLinkMicSureToMix(msg);
                return;
            //通知连麦结束
            case 91006:
                if (roomGroupMsgListener != null)
                    roomGroupMsgListener.onReceiveLinkMicFinished();
                return;
            // Any event id not listed is ignored and does not become a chat line.
            default:
                return;
        }
        //以上break的消息作为普通聊天加入列表
        if (roomGroupMsgListener != null && _chatLine != null)
            roomGroupMsgListener.addChatLine(_chatLine);
    }


    /**
     * Replaces the room id used by later forceOffline checks; messages already processed are not
     * re-evaluated.
     */
    public void setChatRoomId(String chatRoomId){
        this.chatRoomId = chatRoomId;
    }


}
