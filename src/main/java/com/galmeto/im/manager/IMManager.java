/*
 * Central entry point to the Tencent IM v2 SDK for live rooms and private signalling. It wraps
 * login, logout, group join, quit, create, dismiss and group-info calls, forwarding each SDK
 * result to the caller's listener. It builds room broadcasts by handing an action code and the
 * current user's info to one MessageSender. It also implements the group, group-system and C2C
 * listener interfaces: setRoomMsgListener and setChatPrivateListener register this instance with
 * MessageReceiver, and the receive methods parse the JSON payload's userAction and pass it to the
 * single stored TCChatRoomListener or TCChatPrivateListener. Shared state is mRoomId,
 * createErrorCount and a static per-guild do-not-disturb cache backed by one stored preference.
 */
package com.galmeto.im.manager;

import android.os.Build;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.quararen.logger.LogUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.SpUtil;
import com.galmeto.base.IMConversationType;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.NewEnterModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.base.utils.TCUtils;
import com.galmeto.im.MessageSender;
import com.galmeto.im.UserinfoProvider;
import com.galmeto.im.call.AddFriendListener;
import com.galmeto.im.call.C2CPrivateListener;
import com.galmeto.im.call.CreateGroupListener;
import com.galmeto.im.call.GetGropInfoCallback;
import com.galmeto.im.call.GroupDeleteListener;
import com.galmeto.im.call.GroupMsgListener;
import com.galmeto.im.call.GroupSystemMsgListener;
import com.galmeto.im.call.ImLoginListener;
import com.galmeto.im.call.ImLogoutListener;
import com.galmeto.im.call.JoinGroupListener;
import com.galmeto.im.call.QuitGroupListener;
import com.galmeto.im.call.TCChatPrivateListener;
import com.galmeto.im.call.TCChatRoomListener;
import com.galmeto.im.call.UpdateGroupInfoListener;
import com.galmeto.im.dispatcher.MessageReceiver;
import com.galmeto.im.msg.IMMessage;
import com.galmeto.im.msg.TextMessage;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * im 管理 入口
 */
@NBSInstrumented
public class IMManager implements GroupMsgListener, GroupSystemMsgListener, C2CPrivateListener {
    private static final String TAG = "IMManager";
    /**
     * Eagerly built shared instance; the receive callbacks register this object and the listeners
     * are kept in its fields, so callers should go through getInstance to reach the same state.
     */
    private static IMManager instance = new IMManager();
    /**
     * The only room listener; receiveGroupMsg and receiveGroupSystemMsg drop messages while it is
     * null, and setRoomMsgListener or removeSystemListener replace or clear it.
     */
    private TCChatRoomListener mTCChatRoomListener;
    /**
     * The only private-message listener, set by setChatPrivateListener; receivePrivateMsg parses
     * nothing while it is null.
     */
    private TCChatPrivateListener mTCChatPrivateListener;
    /**
     * Written by joinChatGroup, joinGroup and deleteConversation when given an id; read only by
     * deleteConversation.
     */
    private String mRoomId;//记录加群的房间号，在异步过程中如果切换加群
    /**
     * Counts createGroup failures for codes 6013 and 10021 and is reset on success or on reaching
     * 3. receiveGroupSystemMsg also reads it, so a non-zero count changes the context it reports
     * for a deleted group.
     */
    private int createErrorCount = 0;


    /**
     * One sender used for every outgoing message and for marking received private messages read.
     */
    private MessageSender messageSender;

    public IMManager() {
        if (messageSender == null) {
            messageSender = new MessageSender();
        }
    }

    public static IMManager getInstance() {
        return instance;
    }

    /**
     * Static in-memory do-not-disturb flags keyed by guild id; it starts empty in each process, so
     * isGuildMsgUnDisturb falls back to the stored flag until updateGuildMsgUnDisturb fills an
     * entry.
     */
    private static Map<String, Boolean> guildMsgUnDisturbMap = new HashMap<>();

    //加入大群
    public void applyJoinBigGroup() {
        // Quits the big group first and joins only from the quit success callback, so a quit error
        // is just logged and no join is attempted; no caller is notified in any case.
        V2TIMManager.getInstance().quitGroup(EnvironmentConfig.IMSDK_BIGGROUDID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LogUtil.tag("IMLOG:  ").log("onQuitBigGroupSuccess");
                V2TIMManager.getInstance().joinGroup(EnvironmentConfig.IMSDK_BIGGROUDID, "", new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        LogUtil.tag("IMLOG:  ").log("onJoinBigGroupSuccess ");
                    }

                    @Override
                    public void onError(int code, String desc) {
                        LogUtil.tag("IMLOG:  ").log("onQuitBigGroupSuccess  code=" + code + "  msg=" + desc);
                    }
                });
            }

            @Override
            public void onError(int code, String desc) {
                LogUtil.tag("IMLOG:  ").log("onQuitBigGroupError  code=" + code + "  msg=" + desc);
            }
        });
    }

    /**
     * 加入房间群
     *
     * @param roomId
     * @param joinGroupListener
     */
    public void applyJoinChatGroup(String roomId, JoinGroupListener joinGroupListener) {
        // Joins with an empty request message; the listener gets back the same roomId so callers
        // can match the result to the room they asked for.
        V2TIMManager.getInstance().joinGroup(roomId, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (null != joinGroupListener) {
                    joinGroupListener.onJoinGroupSuccess(roomId);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (null != joinGroupListener) {
                    // Two codes get a local message: 10010 becomes a 'room group does not exist'
                    // text and 6013 a 'group messaging not initialised' text; any other code keeps
                    // the SDK description. With a null listener the error is dropped.
                    if (code == 10010) {
                        desc = "房间群组不存在";
                    } else if (code == 6013) {
                        desc = "群组通讯未初始化";
                    }
                    joinGroupListener.onJoinGroupError(code, desc, roomId);
                }
            }
        });
    }

    /**
     * 申请加入群
     *
     * @param groupId           群id
     * @param joinGroupListener
     */
    public void applyJoinGroup(String groupId, JoinGroupListener joinGroupListener) {

        // Same join and error mapping as applyJoinChatGroup; joinGroup calls this directly when
        // logged in or after its own login succeeds.
        V2TIMManager.getInstance().joinGroup(groupId, "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (null != joinGroupListener) {
                    joinGroupListener.onJoinGroupSuccess(groupId);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (null != joinGroupListener) {
                    if (code == 10010) {
                        desc = "房间群组不存在";
                    } else if (code == 6013) {
                        desc = "群组通讯未初始化";
                    }
                    joinGroupListener.onJoinGroupError(code, desc, groupId);
                }
            }
        });
    }

    /**
     * 检测用户登录状态
     */
    public boolean checkLoginState() {
        // The SDK's current login user id; null or empty counts as logged out.
        String loginUser = V2TIMManager.getInstance().getLoginUser();

        return !TextUtils.isEmpty(loginUser);
    }


    /**
     * 创建IM 房间群
     */
    public void createGroup(final String name, final String roomid,
                            final CreateGroupListener createGroupListener) {
        //创建IM群组
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        // The room id doubles as the IM group id; the group is an AVChatRoom created with an empty
        // initial member list, and on success the listener gets the id the SDK returns.
        info.setGroupID(roomid);
        info.setGroupType("AVChatRoom");
        info.setGroupName(name);

        V2TIMManager.getGroupManager().createGroup(info, new ArrayList<String>(), new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // A success clears any failure count left by earlier attempts.
                createErrorCount = 0;
                if (createGroupListener != null) {
                    createGroupListener.onCreateGroupSuccess(s);
                } else {
                    LogUtil.log("mTCChatRoomListener ==null");
                }
            }

            @Override
            public void onError(int code, String desc) {
                // Retrying and counting only happen when a listener is given; with none, any error
                // is only logged.
                if (createGroupListener != null) {

                    // 6013 re-initialises IM and retries recursively. Trace: the first 6013 sets
                    // the count to 1 and retries, the second sets 2 and retries, the third reaches
                    // 3, resets to 0 and reports the error. The counter is an instance field, so
                    // concurrent createGroup calls share it.
                    if (code == 6013) {
                        createErrorCount++;
                        if (createErrorCount >= 3) {
                            createErrorCount = 0;
                            createGroupListener.onCreateGroupError(code, desc);
                            return;
                        }
                        // IM 未初始化时重新初始化后再次创建
                        IMInitialize.getInstance().init(AppCache.getContext());
                        // The retry reuses the same name, room id and listener, and each
                        // intermediate failure returns without calling the listener, so it hears
                        // one outcome for the whole chain.
                        createGroup(name, roomid, createGroupListener);
                        return;

                    }
                    // 10021 is reported on every occurrence and the count is raised after
                    // reporting. Trace from 0: successive 10021 errors leave the count at 1, 2, 3,
                    // then the branch at 3 resets it to 0 before the increment, giving 1 again.
                    if (code == 10021) {
                        if (createErrorCount >= 3) {
                            createErrorCount = 0;
                            createGroupListener.onCreateGroupError(code, desc);
                        } else {
                            createGroupListener.onCreateGroupError(code, desc);
                        }
                        createErrorCount++;
                    } else if (code == 10025) {
                        createGroupListener.onCreateGroupError(code, desc);
                    }

                    else {
                        createGroupListener.onCreateGroupError(code, desc);
                    }
                } else {
                    LogUtil.log("mTCChatRoomListener ==null");
                }
            }
        });

    }

    /**
     * 删除会话
     */
    public void deleteConversation(String... roomIds) {
        // With an argument, the first id is used and also stored. With none, the last id stored by
        // a join or an earlier call is deleted; this may be null if none was ever stored. The SDK
        // takes the group's conversation id ("group_" + the id). The result is ignored.
        if (roomIds != null && roomIds.length > 0) {
            this.mRoomId = roomIds[0];
        }
        V2TIMManager.getConversationManager().deleteConversation("group_" + mRoomId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }


    /**
     * 删除房间群
     *
     * @param roomId
     * @param groupDeleteListener
     */
    public void deleteGroup(final String roomId, final GroupDeleteListener groupDeleteListener) {
        // Two independent async calls start together: the local conversation delete, whose result
        // is ignored, and the dismiss, whose result alone reaches the listener; neither waits for
        // the other.
        V2TIMManager.getConversationManager().deleteConversation("group_" + roomId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int i, String s) {

            }

        });
        V2TIMManager.getInstance().dismissGroup(roomId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (groupDeleteListener != null) {
                    groupDeleteListener.onGroupDeleteSuccess(roomId);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (groupDeleteListener != null) {
                    groupDeleteListener.onGroupDeleteError(roomId, code, desc);
                }
            }

        });


    }

    /**
     * 获取群信息
     *
     * @param id
     * @param groupInfoListener
     */
    public void getGropInfo(List<String> id, GetGropInfoCallback groupInfoListener) {

        // Only the notification of the last result in the list survives the loop. The callback
        // fires only when that text is non-null and non-empty, and errors are dropped, so it may
        // never be invoked. updateGroupInfo writes this notification.
        V2TIMManager.getGroupManager().getGroupsInfo(id, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                String notification = null;
                for (V2TIMGroupInfoResult result : v2TIMGroupInfoResults) {
                    V2TIMGroupInfo groupInfo = result.getGroupInfo();
                    notification = groupInfo.getNotification();
                }

                if (null != notification && null != groupInfoListener && !notification.equals("")) {
                    groupInfoListener.getGrioInfo(notification);
                }

            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    /**
     * IM 登录
     *
     * @param userId:用户名
     * @param userSign：          用户签名
     * @param imLoginListener：回调
     */
    public void imLogin(String userId, String userSign, final ImLoginListener imLoginListener) {
        // On success the caller's listener runs first and ImConnectManager.onConnected follows; on
        // failure only the listener hears of it.
        V2TIMManager.getInstance().login(userId, userSign, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (imLoginListener != null) {
                    imLoginListener.onImLoginSuccess();
                }
                com.quararen.base.callback.ImConnectManager.onConnected();
            }

            @Override
            public void onError(int code, String desc) {
                if (imLoginListener != null) {
                    imLoginListener.onImLoginError(code, desc);
                }
            }
        });

    }

    /**
     * IM 退出登录
     *
     * @param imLogoutListener：回调
     */
    public void imLogout(final ImLogoutListener imLogoutListener) {
        // Forwards the SDK logout result; the listeners and registrations held here are not
        // touched.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (imLogoutListener != null) {
                    imLogoutListener.onImLogoutSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (imLogoutListener != null) {
                    imLogoutListener.onImLogoutError(code, desc);
                }
            }
        });
    }


    /**
     * 公会长连接是否免打扰
     *
     * @param groupId
     * @return
     */
    public boolean isGuildMsgUnDisturb(String groupId) {
        // A cached entry for this guild wins; otherwise the single stored 'msg_disturb' flag,
        // default false, is returned whatever the guild id. Example: after
        // updateGuildMsgUnDisturb("a", true) and a restart, isGuildMsgUnDisturb("b") also returns
        // true.
        if (guildMsgUnDisturbMap.containsKey(groupId)) {
            return guildMsgUnDisturbMap.get(groupId);
        }

        boolean b = SpUtil.get("config:guild").getBoolean("msg_disturb", false);
        return b;

    }

    /**
     * 供直播，与聊天室加群方法重叠
     *
     * @param
     */
    public void joinChatGroup(String roomId, JoinGroupListener joinGroupListener) {
        // Records the room for a later deleteConversation() and joins without the login check that
        // joinGroup does.
        this.mRoomId = roomId;
        applyJoinChatGroup(roomId, joinGroupListener);

    }


    /**
     * 加群，未登录 IM 时先登录再加群
     *
     * @param joinGroupListener
     */
    public void joinGroup(final String groupId, final JoinGroupListener joinGroupListener) {
        // mRoomId is stored before the async login, so it points at this group even if the login
        // or join later fails.
        this.mRoomId = groupId;
        if (checkLoginState()) {
            applyJoinGroup(groupId, joinGroupListener);
        } else {
            UserinfoProvider userinfoProvider = IMInitialize.getInstance().getUserinfoProvider();
            String uid = userinfoProvider.getUid();
            String sign = userinfoProvider.getSign();
            // Without stored credentials the method returns silently and the listener is never
            // called.
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(sign)) {
                return;
            }
            V2TIMManager.getInstance().login(uid, sign, new V2TIMCallback() {
                @Override
                public void onSuccess() {

                    applyJoinGroup(groupId, joinGroupListener);
                }

                @Override
                public void onError(int code, String desc) {
                    if (null != joinGroupListener) {
                        // Any login error is replaced by code 1265 and a fixed text asking the
                        // user to log out and back in; the SDK code and text are not passed on.
                        joinGroupListener.onJoinGroupError(1265, "群组账号登陆失败，请退出重新登录", groupId);
                    }
                }
            });
        }
    }

    /**
     * 退出群聊
     *
     * @param groupId：群Id
     */

    public void quitGroup(final String groupId, final QuitGroupListener quitGroupListener) {
        // The result and groupId go straight to the listener; mRoomId is left unchanged.
        V2TIMManager.getInstance().quitGroup(groupId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (quitGroupListener != null) {
                    quitGroupListener.onQuitGroupSuccess(groupId);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (quitGroupListener != null) {
                    quitGroupListener.onQuitGroupError(groupId, code, desc);
                }
            }
        });

    }

    @Override
    public void receiveGroupMsg(final IMMessage message, final String groupId) {
        // Messages whose sender equals the current uid are dropped, so the local user's own room
        // messages are not delivered back; the sender must be non-null.
        UserinfoProvider userinfoProvider = IMInitialize.getInstance().getUserinfoProvider();
        String sender = message.getSender();
        String uid = userinfoProvider.getUid();

        if (sender.equals(uid)) {
            return;
        }

        // Delivery waits for the async sender profile lookup; on error nothing is delivered, and
        // the listener is read only when the profile arrives, so a listener cleared meanwhile
        // means the message is dropped.
        message.getSenderProfile(new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                if (message.getMsgType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                    V2TIMCustomElem customElem = (V2TIMCustomElem) message.getTimElem();

                    try {
                        // An empty profile list also drops the message, because the first profile
                        // is handed to the listener.
                        if (mTCChatRoomListener == null || v2TIMUserFullInfos.size() <= 0) {
                            return;
                        }
                        // The custom payload is decoded as UTF-8 JSON holding userAction and
                        // actionParam; a missing userAction reads as 0 and a missing actionParam
                        // as an empty string.
                        String customData = new String(customElem.getData(), "UTF-8");
                        LogUtil.d("receiveGroupMsg-->" + customData, new Object[0]);
                        JSONObject nObject = (JSONObject) new JSONTokener(customData).nextValue();
                        int userAction = nObject.optInt("userAction");
                        String actionParam = nObject.optString("actionParam");
                        // 258 is the action sendDanmu sends. For it actionParam is rebuilt:
                        // nickName prefers the profile and falls back to the payload, headPic
                        // prefers the payload and falls back to the profile face URL, and msg,
                        // level, location, isnewviplabel and freebarrage are copied from the
                        // payload, with a missing freebarrage becoming 0.
                        if (userAction == 258) {
                            // 用发送者资料补全消息参数
                            JSONObject json = null;
                            JSONObject params = new JSONObject();
                            try {
                                json = new JSONObject(actionParam);
                                params.put("userId", v2TIMUserFullInfos.get(0).getBirthday());
                                if (!TextUtils.isEmpty(v2TIMUserFullInfos.get(0).getNickName())) {
                                    params.put("nickName", v2TIMUserFullInfos.get(0).getNickName());
                                } else {
                                    params.put("nickName", json.optString("nickName"));
                                }
                                if (json.optString("headPic") != null && !json.optString("headPic").isEmpty()) {
                                    params.put("headPic", json.optString("headPic"));
                                } else {
                                    params.put("headPic", v2TIMUserFullInfos.get(0).getFaceUrl());//头像
                                }
                                // optString returns an empty string rather than null for a missing
                                // key, so vipLevel is always copied.
                                if (json.optString("vipLevel") != null) {
                                    params.put("vipLevel", json.optString("vipLevel"));
                                }
                                params.put("msg", json.optString("msg"));
                                params.put("level", json.optString("level"));
                                params.put("location", json.optString("location"));
                                params.put("isnewviplabel", json.optString("isnewviplabel"));
                                params.put("freebarrage", json.optInt("freebarrage"));

                            } catch (JSONException e) {
                                // If actionParam is not valid JSON the first parse throws, and
                                // params, empty or partly filled, is still sent in place of the
                                // original text.
                                e.printStackTrace();
                            }
                            actionParam = NBSJSONObjectInstrumentation.toString(params);
                        }
                        // Any action other than 258 passes actionParam through unchanged.
                        mTCChatRoomListener.onReceiveRoomGroupMsg(userAction, actionParam, v2TIMUserFullInfos.get(0), groupId);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (message.getMsgType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                    // Text messages must be TextMessage instances whose text is a JSON object, and
                    // the whole text is forwarded. get throws for a missing userAction, and the
                    // cast throws when the value is not an Integer or the text is not an object;
                    // both are caught and the message is dropped.
                    try {
                        TextMessage textMessage = (TextMessage) message;
                        String customData = textMessage.getText();
                        JSONObject nObject = (JSONObject) new JSONTokener(customData).nextValue();
                        int userAction = (int) nObject.get("userAction");
                        if (mTCChatRoomListener != null && !v2TIMUserFullInfos.isEmpty()) {
                            mTCChatRoomListener.onReceiveRoomGroupMsg(userAction, customData, v2TIMUserFullInfos.get(0), groupId);
                        }
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                return;
            }
        });
    }


    @Override
    public void receiveGroupSystemMsg(IMMessage message, String groupId, String context) {
        // A null message is treated as the room group being deleted; the context becomes "error"
        // while createGroup has failures counted.
        if (message == null) {
            if (mTCChatRoomListener != null) {
                if (createErrorCount != 0) {
                    context = "error";
                }
                mTCChatRoomListener.onGroupDelete(groupId, context);
            }
        } else {
            try {
                // Otherwise the custom element bytes are decoded as UTF-8 and handed over raw,
                // without JSON parsing.
                V2TIMCustomElem customElem = message.getTimMessage().getCustomElem();
                String customData = new String(customElem.getData(), "UTF-8");
                if (mTCChatRoomListener != null) {
                    mTCChatRoomListener.onReceiveRoomSystemMsg(customData, groupId);
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

            }
        }

    }

    @Override
    public void receivePrivateMsg(IMMessage message) {

        // Only text messages carry private signalling; other element types and the user's own
        // messages are ignored.
        if (message.getMsgType() != V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            return;
        }
        TextMessage textMessage = (TextMessage) message;
        UserinfoProvider userinfoProvider = IMInitialize.getInstance().getUserinfoProvider();
        String sender = message.getSender();
        String uid = userinfoProvider.getUid();

        if (sender.equals(uid)) {
            return;
        }
        // Parsing and dispatch run only with a listener set; any exception thrown inside is caught
        // below.
        if (mTCChatPrivateListener != null) {
            try {
                String customData = textMessage.getText();
                JSONObject nObject = (JSONObject) new JSONTokener(customData).nextValue();
                //每个用户的信令id
                int userAction = nObject.optInt("userAction");
                //信令本身的数据
                JSONObject context = nObject.optJSONObject("msg");
                //已读消息实体类
                messageSender.setReadMessage(message.getTimMessage());

                // Dispatch on userAction; 0 for a missing key matches no branch. The read mark
                // above is set before this for every parsed message, handled or not. The PK
                // branches read pk_id from the msg object, as a string for reject and as an int
                // for accept, cancel and again-accept.
                if (90003 == userAction) {
                    LogUtil.log("PKIM userAction---->SERVER_PK_REQUEST");
                    mTCChatPrivateListener.onReceivePKRequest(customData);
                } else if (90005 == userAction) {
                    LogUtil.log("PKIM userAction---->SERVER_PK_REFUSE");
                    //拒绝或者超时
                    String text = context.optString("context");
                    String pk_id = context.optString("pk_id");
                    mTCChatPrivateListener.onReceivePKReject(pk_id, text);
                } else if (90004 == userAction) {
                    int pkId = context.optInt("pk_id");
                    LogUtil.log("PKIM userAction---->SERVER_PK_AGREE---》pkid==" + pkId);
                    mTCChatPrivateListener.onReceivePKAccept(pkId);
                } else if (90007 == userAction) {
                    int pkId = context.optInt("pk_id");
                    LogUtil.log("PKIM userAction---->SERVER_PK_AGREE---》pkid==" + pkId);
                    mTCChatPrivateListener.onReceivePKCancel(pkId);
                } else if (90016 == userAction) {
                    mTCChatPrivateListener.onReceivePKAgain(customData);
                } else if (90017 == userAction) {
                    int pkId = context.optInt("pk_id");
                    mTCChatPrivateListener.onReceivePKAgainAccept(pkId);
                } else if (91001 == userAction) {
                    //有人发起连麦
                    if (supportLinkMic()) {
                        // Link-mic requests are dropped on devices below API 18; responses,
                        // cancels and mix failures are passed on regardless.
                        mTCChatPrivateListener.onReceiveLinkMicRequest(customData);
                    }
                    //android 4.3以下设备不支持连麦
                } else if (91002 == userAction) {
                    //主播同意了连麦
                    mTCChatPrivateListener.onReceiveLinkMicResponse(customData);
                } else if (91003 == userAction) {
                    //连麦 取消 或者超时
                    mTCChatPrivateListener.onReceiveLinkMicCancel();
                } else if (91005 == userAction) {
                    //连麦确认混流超时了
                    mTCChatPrivateListener.onReceiveLinkMicSureToMixFailed();
                } else if (userAction == 300001) {
                    //有人联系我
                    String coin = nObject.optString("coin");
                    // Contact request fields are read from the top-level object, not from msg.
                    String headPic = nObject.optString("headPic");
                    String userId = nObject.optString("userId");
                    mTCChatPrivateListener.receiveLiaoTaMsg(userId, coin, headPic);
                } else if (userAction == 300002) {
                    //回复已接听
                    String nickName = nObject.optString("nickName");
                    // The answer and refusal notices carry only the nickName, read from the top
                    // level.
                    mTCChatPrivateListener.receiveAcceptLiaoTaResponse(nickName);
                } else if (userAction == 300003) {
                    //拒绝接听了
                    String nickName = nObject.optString("nickName");
                    mTCChatPrivateListener.receiveRejectLiaoTaResponse(nickName);
                } else if (userAction == 90015) {
                    // redPoint comes from msg and is 0 when absent.
                    int red_point = context.optInt("redPoint");
                    mTCChatPrivateListener.receiveShowGoddessRedPoint(red_point);
                } else if (userAction == 70001) {
                    //开门开通成功后的通知
                    mTCChatPrivateListener.onReceiveGoddessOpenMsg(70001, !(context instanceof JSONObject) ? context.toString() : NBSJSONObjectInstrumentation.toString(context));
                } else if (userAction == 70002) {
                    //用户关门开通成功后的通知
                    mTCChatPrivateListener.onReceiveGoddessOpenMsg(70002, !(context instanceof JSONObject) ? context.toString() : NBSJSONObjectInstrumentation.toString(context));
                } else if (userAction == 70003) {
                    //预约成功后的通知
                    mTCChatPrivateListener.onReceiveGoddessOpenMsg(70003, !(context instanceof JSONObject) ? context.toString() : NBSJSONObjectInstrumentation.toString(context));
                }
            } catch (Exception e) {
                // Reached for text that is not JSON or not an object, and for branches that read
                // msg when it is absent; in 70001 to 70003 a null msg fails the instanceof test
                // and toString is called on null. A message failing after the read mark stays
                // marked read.
                e.printStackTrace();
            }
        }

    }

    /**
     * 移除最新消息的listener  退出
     */
    public void removeMessageListener() {
        // Delegates to MessageReceiver; the room and private listeners stored here are left as
        // they are.
        MessageReceiver.getInstance().removeMessageListener();
    }

    /**
     * 移除全局系统listener  退出
     */
    public void removeSystemListener() {
        // Clears the room listener and the group system registration only; the normal group
        // registration from setRoomMsgListener stays, and receiveGroupMsg drops messages while the
        // listener is null.
        mTCChatRoomListener = null;
        MessageReceiver.getInstance().removeGroupSystemListener(this);
    }


    //-----------------管理员相关的操作------------------------

    /**
     * 发送管理员禁播消息房间群
     *
     * @param id           房间群id
     * @param text        禁播语句
     * @param v2TIMSendCallback
     */
    public void sendAdministratoBanned(String id, String text, V2TIMSendCallback<V2TIMMessage> v2TIMSendCallback) {
        // Action 269 with the room id twice and fixed text arguments; the meaning of each position
        // belongs to MessageSender.sendMessageManager.
        messageSender.sendMessageManager(IMConversationType.Group, id, 269, id, "不是全局", text, "禁播", v2TIMSendCallback);
    }
    /**
     * 发送管理员关闭直播间消息房间群
     *
     * @param groupid           房间群id
     * @param uid               用户Id
     * @param text        禁播封号语句
     * @param v2TIMSendCallback
     */
    public void sendAdministratorCloseRoom(String groupid, String uid, String text, V2TIMSendCallback<V2TIMMessage> v2TIMSendCallback) {
        // Same action 269 as sendAdministratoBanned, with the user id and the room id again in
        // place of the fixed strings.
        messageSender.sendMessageManager(IMConversationType.Group, groupid, 269, groupid, uid, text, groupid, v2TIMSendCallback);
    }

    /**
     * 发送禁言语句
     *
     * @param groupid           房间群id
     * @param v2TIMSendCallback
     */
    public void sendAdministratorShutup(String groupid, V2TIMSendCallback<V2TIMMessage> v2TIMSendCallback) {
        // Shutup, seal, kick and global shutup all send action 270 with the same fixed number
        // string; they differ in the fourth, fifth and last arguments.
        messageSender.sendMessageManager(IMConversationType.Group, groupid, 270, groupid, "不是全局", "4294967295", "禁言", v2TIMSendCallback);
    }
    /**
     * 发送禁言封号语句
     *
     * @param groupid           房间群id
     * @param v2TIMSendCallback
     */
    public void sendAdministratorSealNumber(String groupid, V2TIMSendCallback<V2TIMMessage> v2TIMSendCallback) {
        // Differs from sendAdministratorShutup by an empty fifth argument and the last text '封号'.
        messageSender.sendMessageManager(IMConversationType.Group, groupid, 270, groupid, "", "4294967295", "封号", v2TIMSendCallback);
    }
    /**
     * 发送禁言踢人语句
     *
     * @param id           房间群id
     * @param uid          用户Id
     */
     public void sendAdministratorkickingPlayer(String id, String uid, V2TIMSendCallback<V2TIMMessage> v2TIMSendCallback){
         // Unlike the other 270 senders, the fourth argument here is the target uid rather than
         // the room id.
         messageSender.sendMessageManager(IMConversationType.Group, id,270,uid,"","4294967295","踢人",v2TIMSendCallback);
     }

    /**
     * 发送禁言全局语句
     *
     * @param id           房间群id
     */
    public void sendAdministratorGlobalShutup(String id, V2TIMSendCallback<V2TIMMessage> v2TIMSendCallback){
        // Differs from sendAdministratorShutup only in the marker text '是全局' instead of '不是全局'.
        messageSender.sendMessageManager(IMConversationType.Group, id, 270, id, "是全局", "4294967295", "禁言", v2TIMSendCallback);
    }
    //-----------------------------------------------------------------

    /**
     * 发送普通消息房间群
     *
     * @param id                  房间群id
     * @param text                语句
     * @param v2TIMSendCallback
     */
    public void sendMessage(String id, String text, String large_level, String user_medal_level, String user_medal_type, String user_medal_id, NewEnterModel newEnterModel, RoomInfoModel roomInfoModel, V2TIMSendCallback<V2TIMMessage> v2TIMSendCallback) {
        // Each room broadcast below reads the current user from UserInfoManager and passes it with
        // an action code; 260 carries chat text plus level and medal fields.
        UserInfoModel userInfoModel = UserInfoManager.INSTANCE.getUserInfo();
        messageSender.sendMessage(IMConversationType.Group, id, 260, userInfoModel, text, large_level, user_medal_level, user_medal_type, user_medal_id, newEnterModel, roomInfoModel, v2TIMSendCallback);
    }

    /**
     * 退出直播间 房间群
     *
     * @param id
     * @param v2TIMSendCallback
     */
    public void sendQuitLive(String id, V2TIMSendCallback<V2TIMMessage> v2TIMSendCallback) {
        UserInfoModel userInfoModel = UserInfoManager.INSTANCE.getUserInfo();
        // 262 and 265 use fixed texts and null for the optional level and medal fields.
        messageSender.sendMessage(IMConversationType.Group, id, 262, userInfoModel, "离开了", null, null, null, null, v2TIMSendCallback);
    }

    /**
     * 发送点赞时间 房间群
     *
     * @param groupId
     * @param v2TIMSendCallback
     */
    public void sendFirstLike(String groupId, V2TIMSendCallback<V2TIMMessage> v2TIMSendCallback) {
        UserInfoModel userInfoModel = UserInfoManager.INSTANCE.getUserInfo();
        messageSender.sendMessage(IMConversationType.Group, groupId, 265, userInfoModel, "点亮了爱心", null, null, null, null, v2TIMSendCallback);
    }


    /**
     * 发送管理员踢人信息 房间群
     *
     * @param groupid
     * @param toUserid
     * @param v2TIMSendCallback
     */
    public void sendkickingPlayer(String groupid, String toUserid, V2TIMSendCallback<V2TIMMessage> v2TIMSendCallback) {
        UserInfoModel userInfoModel = UserInfoManager.INSTANCE.getUserInfo();
        // Kick notice 267 passes the target user id; sendVIPInter uses the same overload with
        // action 268 and an empty id.
        messageSender.sendMessage(IMConversationType.Group, groupid, 267, toUserid, userInfoModel, v2TIMSendCallback);
    }

    /**
     * 分享直播 房间群
     *
     * @param groupid
     * @param shareId
     * @param v2TIMSendCallback
     */
    public void sendShareLive(String groupid, String shareId, V2TIMSendCallback<V2TIMMessage> v2TIMSendCallback) {
        UserInfoModel userInfoModel = UserInfoManager.INSTANCE.getUserInfo();
        // Sharing and following both send action 266 and differ only in the text and the id
        // passed.
        messageSender.sendMessage(IMConversationType.Group, groupid, 266, userInfoModel, "分享了主播", shareId, v2TIMSendCallback);
    }

    /**
     * 关注事件 房间群
     *
     * @param groupid
     * @param anchor_id
     * @param v2TIMSendCallback
     */
    public void sendAttentionAnchor(String groupid, String anchor_id, V2TIMSendCallback<V2TIMMessage> v2TIMSendCallback) {
        UserInfoModel userInfoModel = UserInfoManager.INSTANCE.getUserInfo();
        messageSender.sendMessage(IMConversationType.Group, groupid, 266, userInfoModel, "关注了主播", anchor_id, v2TIMSendCallback);
    }

    /**
     * 广播 VIP进场
     *
     * @param groupid
     * @param v2TIMSendCallback
     */
    public void sendVIPInter(String groupid, V2TIMSendCallback<V2TIMMessage> v2TIMSendCallback) {
        UserInfoModel userInfoModel = UserInfoManager.INSTANCE.getUserInfo();
        messageSender.sendMessage(IMConversationType.Group, groupid, 268, "", userInfoModel, v2TIMSendCallback);
    }


    /**
     * 广播 进房间
     *
     * @param groupid
     * @param newEnterModel
     * @param roomInfoModel
     * @param v2TIMSendCallback
     */

    public void sendEnterRoom(String groupid, NewEnterModel newEnterModel, RoomInfoModel roomInfoModel, V2TIMSendCallback<V2TIMMessage> v2TIMSendCallback) {
        UserInfoModel userInfoModel = UserInfoManager.INSTANCE.getUserInfo();
        // The text is chosen by fan level: fans_level 2 gives '真爱粉进入了直播间' and 0 gives '进入了直播间'.
        // newEnterModel and its getFans() must be non-null.
        messageSender.sendMessage(IMConversationType.Group, groupid, 261, userInfoModel, newEnterModel.getFans().getFans_level() > 0 ? "真爱粉进入了直播间" : "进入了直播间", null, null, null, null, newEnterModel, roomInfoModel, v2TIMSendCallback);
    }


    //-----------------------------------------------------------------


    /**
     * 发送弹幕,直播间内的礼物消息 房间群
     *
     * @param groupid
     * @param text_msg
     * @param v2TIMSendCallback
     */
    public void sendDanmu(String groupid, String text_msg, V2TIMSendCallback<V2TIMMessage> v2TIMSendCallback) {

        // 258 is the action receiveGroupMsg enriches with the sender's profile before delivery.
        messageSender.sendCustomMessage(IMConversationType.Group, groupid, 258, text_msg, v2TIMSendCallback);
    }


    /**
     * 发送礼物消息，房间群
     *
     * @param groupid
     * @param text_msg
     * @param v2TIMSendCallback
     */
    public void sendGiftAnim(String groupid, String text_msg, V2TIMSendCallback<V2TIMMessage> v2TIMSendCallback) {

        // 257 is forwarded unchanged by receiveGroupMsg, which alters only 258.
        messageSender.sendCustomMessage(IMConversationType.Group, groupid, 257, text_msg, v2TIMSendCallback);
    }

    public void sendWelcome(String groupid, String welcome, V2TIMSendCallback<V2TIMMessage> v2TIMSendCallback) {

        // The welcome text goes out as action 278.
        messageSender.sendWelcome(IMConversationType.Group, groupid, 278, welcome, v2TIMSendCallback);
    }


    //------------------------------------------------------

    /**
     * 根据房间群号，设置房间群的消息接受
     *
     * @param groupId               通过房间群号设置的
     * @param tcChatRoomListener
     */
    public void setRoomMsgListener(String groupId, TCChatRoomListener tcChatRoomListener) {
        // The previous group registration and listener are dropped first, so a null listener or
        // empty id just stops room delivery; removeGroupSystemListener is not called here.
        MessageReceiver.getInstance().removeGroupListener(this);
        mTCChatRoomListener = null;

        if (null == tcChatRoomListener || TextUtils.isEmpty(groupId)) {
            return;
        }
        // The same prefixed id list is registered for both system and normal group messages.
        String roomId = TCUtils.addImPrefix(groupId);
        mTCChatRoomListener = tcChatRoomListener;
        List<String> groupIds = new ArrayList<>();
        groupIds.add(roomId);
        MessageReceiver.getInstance().addGroupSystemListener(this, groupIds);  //设置新的系统消息
        MessageReceiver.getInstance().addGroupListener(this, groupIds);  //设置新的普通消息

    }
    //------------------------------------------------------

    /**
     * 个人消息接受
     *
     * @param tcChatPrivateListener
     */
    public void setChatPrivateListener(TCChatPrivateListener tcChatPrivateListener) {
        // null unregisters C2C delivery; otherwise the listener is stored before registering, so a
        // message arriving right after registration finds it set.
        if (tcChatPrivateListener == null) {
            //停止 点对点消息接受
            mTCChatPrivateListener = null;
            MessageReceiver.getInstance().removeC2CPrivateListener(this);
        } else {
            mTCChatPrivateListener = tcChatPrivateListener;

            MessageReceiver.getInstance().addC2CPrivateListener(this);
        }
    }

    /**
     * 判断sdk版本是否支持连麦功能
     *
     * @return
     */
    public boolean supportLinkMic() {
        // JELLY_BEAN_MR2 is API 18, so Android 4.3 and later count as supporting link-mic.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            return true;
        return false;
    }

    /**********************   定制  **********************/
    /*******
     *  更新群信息
     * @param groupId
     * @param key
     * @param obj
     * @param updateGroupInfoListener
     */
    public void updateGroupInfo(String groupId, String key, Object obj, final UpdateGroupInfoListener updateGroupInfoListener) {
        // The notification becomes a one-entry JSON map whose value is obj's JSON text kept as a
        // string, so the value is JSON nested inside a JSON string. It replaces the whole
        // notification, which getGropInfo reads back.
        String value = JsonUtil.getInstance().toJson(obj);

        Map<String, String> map = new HashMap<>();
        map.put(key, value);

        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupID(groupId);
        info.setNotification(JsonUtil.getInstance().toJson(map));
        V2TIMManager.getGroupManager().setGroupInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (updateGroupInfoListener != null) {
                    updateGroupInfoListener.onUpdateGroupInfoSuccess();
                }
            }

            @Override
            public void onError(int i, String s) {
                if (updateGroupInfoListener != null) {
                    updateGroupInfoListener.onUpdateGroupInfoError(i, s);
                }
            }
        });
    }

    /**
     * 发送售卖管理员消息  房间群
     **/
    public void sendPollenMessage(String toUserId, String s, String s1, V2TIMSendCallback<V2TIMMessage> v2TIMSendCallback) {
        // Sends action 279 to the given id as a group conversation, passing s1 before s.
        messageSender.sendPollen(IMConversationType.Group, toUserId, 279, s1, s, v2TIMSendCallback);
    }
    public void sendInviteRequest(int type, String groupId, String anchorId, V2TIMSendCallback<V2TIMMessage> v2TIMSendCallback){
        // The argument order changes here: group id, then type, then anchor id.
        messageSender.sendInvitePartnerMessage(groupId,type,anchorId,v2TIMSendCallback);
    }
    public void sendBannedPost(String groupId, String userId, boolean isbanned, String nickName, V2TIMSendCallback<V2TIMMessage> v2TIMSendCallback) {
        // Example body: isbanned true gives isNoSpeek 1 and false gives 0. The body text is sent
        // with action 274, and a JSON error skips the send.
        org.json.JSONObject body = new org.json.JSONObject();
        try {
            body.put("uid", userId);
            body.put("isNoSpeek", isbanned?1:0);
            body.put("name", nickName);
            messageSender.sendMessage(IMConversationType.Group, groupId, 274, NBSJSONObjectInstrumentation.toString(body), v2TIMSendCallback);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }


    /**********************   定制  **********************/


    public void unionInvite(IMMessage message, String userId, AddFriendListener callback) {
        // The IMMessage is converted to an SDK message and sent as C2C to userId, which is also
        // passed again as the last argument.
        messageSender.unionInvite(IMConversationType.C2C, userId, message.buildTimMsg(), userId);
    }

    public void updateGuildMsgUnDisturb(String guildId, boolean groupUnDisturb){
        // Updates this guild's cached entry and overwrites the one stored flag shared by all
        // guilds.
        guildMsgUnDisturbMap.put(guildId,groupUnDisturb);
        SpUtil.get("config:guild").put("msg_disturb", groupUnDisturb);
    }
}
