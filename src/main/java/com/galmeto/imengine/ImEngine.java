/*
 * ImEngine is a single shared entry point over IMManager and IMInitialize. init hands the SDK
 * config and user-info provider to IMInitialize, and the other methods forward login, group,
 * conversation, listener and message calls to the IMManager taken once at construction. Most send
 * and group methods follow the same steps: return silently when a required id is null, add the IM
 * prefix to the target id through TCUtils.addImPrefix, and swap a null send callback for a no-op
 * one so the manager gets a callback. Several pass-through methods skip the check and the prefix.
 */
package com.galmeto.imengine;

import android.text.TextUtils;

import com.quararen.logger.LogUtil;
import com.quararen.ut.AppCache;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.utils.TCUtils;
import com.galmeto.im.SdkConfig;
import com.galmeto.im.UserinfoProvider;
import com.galmeto.im.call.AddFriendListener;
import com.galmeto.im.call.CreateGroupListener;
import com.galmeto.im.call.GetGropInfoCallback;
import com.galmeto.im.call.GroupDeleteListener;
import com.galmeto.im.call.ImLoginListener;
import com.galmeto.im.call.ImLogoutListener;
import com.galmeto.im.call.JoinGroupListener;
import com.galmeto.im.call.QuitGroupListener;
import com.galmeto.im.call.TCChatPrivateListener;
import com.galmeto.im.call.TCChatRoomListener;
import com.galmeto.im.call.UpdateGroupInfoListener;
import com.galmeto.im.manager.IMInitialize;
import com.galmeto.im.manager.IMManager;
import com.galmeto.im.msg.IMMessage;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import java.util.List;

public class ImEngine {
    /**
     * Every forwarded call goes to this manager. It is set once in the private constructor and
     * shared by all callers through the single instance.
     */
    protected IMManager imManager;
    /**
     * Volatile so that the double-checked locking in getInstance lets other threads see a fully
     * built engine rather than a partly initialised one.
     */
    private static volatile ImEngine instance;
    /**
     * Tag for the error log written by the fallback callback in sendInviteRequest; no other method
     * logs with it.
     */
    private String logTag = "ImEngineCall";

    /**
     * Private, so instances come only from getInstance. The field starts null, so the check always
     * passes here and the IMManager singleton is fetched once.
     */
    private ImEngine() {
        if (null == imManager) {
            imManager = IMManager.getInstance();
        }
    }

    /**
     * The unsynchronised read skips the lock once the engine exists. The second check inside the
     * lock stops two threads that both saw null from each building an engine.
     */
    public static ImEngine getInstance() {
        if (null == instance) {
            synchronized (ImEngine.class) {
                if (null == instance) {
                    instance = new ImEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Config and user-info provider are set on IMInitialize before its init runs with the
     * application context from AppCache, so both are in place when init starts.
     */
    public void init(SdkConfig sdkConfig, UserinfoProvider userinfoProvider) {
        IMInitialize.getInstance().setSdkConfig(sdkConfig);
        IMInitialize.getInstance().setUserinfoProvider(userinfoProvider);
        IMInitialize.getInstance().init(AppCache.getContext());

    }

    /**
     * The callback and the isLogin flag go straight to IMInitialize; this class never reads the
     * flag.
     */
    public void registerLoginCallback(V2TIMCallback v2TIMCallback, boolean isLogin) {
        IMInitialize.getInstance().registTCLoginCallback(v2TIMCallback, isLogin);
    }


    /**
     * If userId or token is null, the method returns without calling the listener, so the caller
     * gets no result at all. Otherwise only the user id is prefixed and the token passes through
     * unchanged.
     */
    public void imLogin(String userId, String token, ImLoginListener loginListener) {
        if (null == userId || null == token) {
            return;
        }
        userId = TCUtils.addImPrefix(userId);
        imManager.imLogin(userId, token, loginListener);
    }


    public void imLogout(final ImLogoutListener imLogoutListener) {
        imManager.imLogout(imLogoutListener);
    }

    public void applyJoinBigGroup() {
        imManager.applyJoinBigGroup();
    }

    /**
     * Both the key and the display name get the IM prefix, not just the key. A null in either
     * drops the call without notifying the listener.
     */
    public void createGroup(String groupKey, String groupName,
                            CreateGroupListener createGroupListener) {
        if (null == groupKey || null == groupName) {
            return;
        }
        groupKey = TCUtils.addImPrefix(groupKey);
        groupName = TCUtils.addImPrefix(groupName);
        imManager.createGroup(groupKey, groupName, createGroupListener);
    }


    /**
     * Same steps as the other single-group calls: a null id returns before the listener is used,
     * and any other id is prefixed before it reaches the manager.
     */
    public void deleteGroup(String groupId, GroupDeleteListener groupDeleteListener) {
        if (null == groupId) {
            return;
        }
        groupId = TCUtils.addImPrefix(groupId);
        imManager.deleteGroup(groupId, groupDeleteListener);
    }


    /**
     * No null check and no prefix: the message and the userId reach the manager exactly as given.
     */
    public void unionInvite(IMMessage message, String userId,
                            AddFriendListener addFriendListener) {
        imManager.unionInvite(message, userId, addFriendListener);
    }

    public void joinGroup(String groupId, JoinGroupListener joinGroupListener) {
        if (null == groupId) {
            return;
        }
        groupId = TCUtils.addImPrefix(groupId);
        imManager.joinGroup(groupId, joinGroupListener);
    }

    /**
     * The chat id gets the same IM prefix as a group id before joinChatGroup is called.
     */
    public void joinChatGroup(String chatId, JoinGroupListener joinGroupListener) {
        if (null == chatId) {
            return;
        }
        chatId = TCUtils.addImPrefix(chatId);
        imManager.joinChatGroup(chatId, joinGroupListener);
    }

    public void quitGroup(String groupId, QuitGroupListener quitGroupListener) {
        if (null == groupId) {
            return;
        }
        groupId = TCUtils.addImPrefix(groupId);
        imManager.quitGroup(groupId, quitGroupListener);
    }

    /**
     * Unlike most methods here, a null id is not rejected. The prefix is skipped and null is
     * forwarded to deleteConversation.
     */
    public void deleteConversation(String conversationId) {
        if (null != conversationId) {
            conversationId = TCUtils.addImPrefix(conversationId);
        }
        imManager.deleteConversation(conversationId);
    }

    /**
     * The ids in the list go through as given, without the prefix that the single-id group methods
     * add.
     */
    public void getGroupInfo(List<String> groupIds, GetGropInfoCallback getGropInfoCallback) {
        imManager.getGropInfo(groupIds, getGropInfoCallback);
    }

    /**
     * groupId is not prefixed here, unlike createGroup or joinGroup, and no argument is
     * null-checked.
     */
    public void updateGroupInfo(String groupId, String groupName, Object info,
                                UpdateGroupInfoListener updateGroupInfoListener) {
        imManager.updateGroupInfo(groupId, groupName, info, updateGroupInfoListener);
    }

    /**
     * The guild group id is passed unprefixed and without a null check, so the result is whatever
     * the manager returns for that raw id.
     */
    public boolean isGuildMsgUnDisturb(String guild_group_id) {
        return imManager.isGuildMsgUnDisturb(guild_group_id);
    }

    /**
     * A null id is dropped, but any other id reaches the manager without the IM prefix.
     */
    public void updateGuildMsgUnDisturb(String groupId, boolean un_disturb) {
        if (null == groupId) {
            return;
        }
        imManager.updateGuildMsgUnDisturb(groupId, un_disturb);
    }


    /**
     * Only objectId is required. messageId, messageType, link, message, backMessage and both
     * models may be null and pass through unchanged.
     */
    public void sendMessage(String objectId, String messageId, String messageType, String link,
                            String message, String backMessage, NewEnterModel enterModel, RoomInfoModel roomInfoModel,
                            V2TIMSendCallback<V2TIMMessage> callback) {
        if (null == objectId) {
            return;
        }
        if (null == callback) {
            callback = createEmptyCallback();
        }
        objectId = TCUtils.addImPrefix(objectId);
        imManager.sendMessage(objectId, messageId, messageType, link, message, backMessage, enterModel
                , roomInfoModel, callback);
    }

    public void sendGiftAnim(String objectId, String messageId, V2TIMSendCallback<V2TIMMessage> callback) {
        if (null == objectId) {
            return;
        }
        if (null == callback) {
            callback = createEmptyCallback();
        }
        objectId = TCUtils.addImPrefix(objectId);
        imManager.sendGiftAnim(objectId, messageId, callback);
    }

    public void sendDanmu(String objectId, String messageId, V2TIMSendCallback<V2TIMMessage> callback) {
        if (null == objectId) {
            return;
        }
        if (null == callback) {
            callback = createEmptyCallback();
        }
        objectId = TCUtils.addImPrefix(objectId);
        imManager.sendDanmu(objectId, messageId, callback);
    }

    public void sendFirstLike(String objectId, V2TIMSendCallback<V2TIMMessage> callback) {
        if (null == objectId) {
            return;
        }
        if (null == callback) {
            callback = createEmptyCallback();
        }
        objectId = TCUtils.addImPrefix(objectId);
        imManager.sendFirstLike(objectId, callback);
    }

    /**
     * The parameters arrive as (nobleExtra, messageId) but are handed to the manager as
     * (messageId, nobleExtra); keep both orders in step when changing either signature.
     */
    public void sendPollenMessage(String objectId, String nobleExtra, String messageId,
                                  V2TIMSendCallback<V2TIMMessage> callback) {
        if (null == objectId) {
            return;
        }
        if (null == callback) {
            callback = createEmptyCallback();
        }
        objectId = TCUtils.addImPrefix(objectId);
        imManager.sendPollenMessage(objectId, messageId, nobleExtra, callback);
    }


    /**
     * Both ids are required, but only adminId gets the IM prefix; participantId is forwarded as
     * given.
     */
    public void sendKickingPlayer(String adminId, String participantId, V2TIMSendCallback<V2TIMMessage> callback) {
        if (null == adminId || null == participantId) {
            return;
        }
        if (null == callback) {
            callback = createEmptyCallback();
        }
        adminId = TCUtils.addImPrefix(adminId);
        imManager.sendkickingPlayer(adminId, participantId, callback);
    }

    /**
     * Only messageId is checked for null here; objectId goes to addImPrefix without a check.
     */
    public void sendAdministratorKickingPlayer(String objectId, String messageId,
                                               V2TIMSendCallback<V2TIMMessage> callback) {
        if (null == messageId) {
            return;
        }
        if (null == callback) {
            callback = createEmptyCallback();
        }
        objectId = TCUtils.addImPrefix(objectId);
        imManager.sendAdministratorkickingPlayer(objectId, messageId, callback);
    }

    /**
     * Both objectId and messageId must be non-null, or the call is dropped without using the
     * callback.
     */
    public void sendAttentionAnchor(String objectId, String messageId,
                                    V2TIMSendCallback<V2TIMMessage> callback) {
        if (null == objectId || null == messageId) {
            return;
        }
        if (null == callback) {
            callback = createEmptyCallback();
        }
        objectId = TCUtils.addImPrefix(objectId);
        imManager.sendAttentionAnchor(objectId, messageId, callback);
    }

    public void sendShareLive(String objectId, String messageId,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        if (null == objectId || null == messageId) {
            return;
        }
        if (null == callback) {
            callback = createEmptyCallback();
        }
        objectId = TCUtils.addImPrefix(objectId);
        imManager.sendShareLive(objectId, messageId, callback);
    }

    /**
     * userId is required and extraData may be null. A missing callback is replaced with one that
     * logs the error, not with the shared no-op, so failed invite requests still leave a log
     * entry.
     */
    public void sendInviteRequest(int code, String userId, String extraData,
                                  V2TIMSendCallback<V2TIMMessage> callback) {
        if (null == userId) {
            return;
        }
        if (null == callback) {
            callback = new V2TIMSendCallback<V2TIMMessage>() {
                @Override
                public void onError(int i, String s) {
                    // The pieces are joined with no space before "msg", so error 1 with message
                    // "x" logs as "code: 1msg= x".
                    LogUtil.tag(logTag).log("code: " + i + "msg= " + s);
                }

                @Override
                public void onSuccess(V2TIMMessage v2TIMMessage) {

                }

                @Override
                public void onProgress(int i) {

                }
            };
        }
        // Only userId is prefixed; the int code and extraData go to the manager unchanged.
        userId = TCUtils.addImPrefix(userId);
        imManager.sendInviteRequest(code, userId, extraData, callback);
    }

    public void sendQuitLive(String objectId, V2TIMSendCallback<V2TIMMessage> callback) {
        if (null == objectId) {
            return;
        }
        if (null == callback) {
            callback = createEmptyCallback();
        }
        objectId = TCUtils.addImPrefix(objectId);
        imManager.sendQuitLive(objectId, callback);
    }

    public void sendWelcome(String objectId, String messageId,
                            V2TIMSendCallback<V2TIMMessage> callback) {
        if (null == objectId) {
            return;
        }
        if (null == callback) {
            callback = createEmptyCallback();
        }
        objectId = TCUtils.addImPrefix(objectId);
        imManager.sendWelcome(objectId, messageId, callback);
    }

    public void sendBannedPost(String objectId, String createdId, boolean donotDisturb, String targetType,
                               V2TIMSendCallback<V2TIMMessage> callback) {
        if (null == objectId || null == createdId) {
            return;
        }
        if (null == callback) {
            callback = createEmptyCallback();
        }
        objectId = TCUtils.addImPrefix(objectId);
        imManager.sendBannedPost(objectId, createdId, donotDisturb, targetType, callback);
    }

    /**
     * TextUtils.isEmpty rejects both null and "", which makes this the only method in the class
     * that also drops an empty id.
     */
    public void sendVipInter(String objectId, V2TIMSendCallback<V2TIMMessage> callback) {
        if (TextUtils.isEmpty(objectId)) {
            return;
        }
        if (null == callback) {
            callback = createEmptyCallback();
        }
        objectId = TCUtils.addImPrefix(objectId);
        imManager.sendVIPInter(objectId, callback);
    }

    /**
     * groupId reaches the manager as given, without a null check or the prefix that the send
     * methods add, so a caller's raw id is what the listener is registered under.
     */
    public void setRoomMsgListener(String groupId, TCChatRoomListener listener) {
        imManager.setRoomMsgListener(groupId, listener);
    }

    /**
     * The private-chat listener is registered with the manager; this class keeps no reference to
     * it.
     */
    public void setChatPrivateListener(TCChatPrivateListener listener) {
        imManager.setChatPrivateListener(listener);
    }

    /**
     * The two models are forwarded unchecked; only objectId is required before it is prefixed.
     */
    public void sendEnterRoom(String objectId, NewEnterModel enterParticipantModel, RoomInfoModel roomInfoModel,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        if (null == objectId) {
            return;
        }
        if (null == callback) {
            callback = createEmptyCallback();
        }
        objectId = TCUtils.addImPrefix(objectId);
        imManager.sendEnterRoom(objectId, enterParticipantModel, roomInfoModel, callback);
    }

    /**
     * Package-private factory for a callback whose three methods do nothing. Send methods use it
     * when the caller passes null, so the manager still receives a callback and the outcome is
     * discarded.
     */
    V2TIMSendCallback<V2TIMMessage> createEmptyCallback() {
        return new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {

            }

            @Override
            public void onProgress(int i) {

            }
        };
    }

    /**
     * Same steps as the other administrator sends: a null objectId drops the call, a null callback
     * becomes a no-op, and the id is prefixed.
     */
    public void sendAdministratorSealNumber(String objectId, V2TIMSendCallback<V2TIMMessage> callback) {
        if (null == objectId) {
            return;
        }
        if (null == callback) {
            callback = createEmptyCallback();
        }
        objectId = TCUtils.addImPrefix(objectId);
        imManager.sendAdministratorSealNumber(objectId, callback);
    }

    public void sendAdministratorShutup(String objectId, V2TIMSendCallback<V2TIMMessage> callback) {
        if (null == objectId) {
            return;
        }
        if (null == callback) {
            callback = createEmptyCallback();
        }
        objectId = TCUtils.addImPrefix(objectId);
        imManager.sendAdministratorShutup(objectId, callback);
    }

    public void sendAdministratorGlobalShutup(String objectId, V2TIMSendCallback<V2TIMMessage> callback) {
        if (null == objectId) {
            return;
        }
        if (null == callback) {
            callback = createEmptyCallback();
        }
        objectId = TCUtils.addImPrefix(objectId);
        imManager.sendAdministratorGlobalShutup(objectId, callback);
    }

    /**
     * Only objectId is checked and prefixed; roomId and participantId pass through as given and
     * may be null.
     */
    public void sendAdministratorCloseRoom(String objectId, String roomId, String participantId, V2TIMSendCallback<V2TIMMessage> callback) {
        if (null == objectId) {
            return;
        }
        if (null == callback) {
            callback = createEmptyCallback();
        }
        objectId = TCUtils.addImPrefix(objectId);
        imManager.sendAdministratorCloseRoom(objectId, roomId, participantId, callback);
    }

    /**
     * participantId is neither checked nor prefixed, unlike objectId, so the manager receives it
     * exactly as the caller gave it.
     */
    public void sendAdministratorBanned(String objectId, String participantId, V2TIMSendCallback<V2TIMMessage> callback) {
        if (null == objectId) {
            return;
        }
        if (null == callback) {
            callback = createEmptyCallback();
        }

        objectId = TCUtils.addImPrefix(objectId);
        imManager.sendAdministratoBanned(objectId, participantId, callback);
    }

    /**
     * Both remove methods delegate fully to the manager; this class does not track which listeners
     * were set, so it cannot tell whether anything was removed.
     */
    public void removeSystemListener() {
        imManager.removeSystemListener();
    }

    public void removeMessageListener() {
        imManager.removeMessageListener();
    }
}
