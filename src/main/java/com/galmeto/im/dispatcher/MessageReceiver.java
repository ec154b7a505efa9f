/*
 * Routes incoming SDK traffic to the app's listeners. The constructor runs once for the singleton
 * and registers one SDK message listener and one group listener. Each new message is wrapped by
 * IMMessage.create. It then goes either to every C2C listener or to each group listener whose ID
 * list holds the message's group. Group dismissal and REST custom data go through dispatchSystem,
 * which matches group IDs the same way against the system listeners. Registrations may change
 * while dispatch iterates, because these concurrent collections do not throw on concurrent change.
 */
package com.galmeto.im.dispatcher;

import com.galmeto.im.call.C2CPrivateListener;
import com.galmeto.im.call.GroupMsgListener;
import com.galmeto.im.call.GroupSystemMsgListener;
import com.galmeto.im.msg.IMMessage;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Takes the SDK's new messages and group events and hands them to the app's listeners: group
 * messages and group system events to the listeners added for that group, C2C messages to the
 * private listeners.
 */
public class MessageReceiver {
    /**
     * Created when the class is initialized, so the SDK listeners are registered as soon as
     * MessageReceiver is first used.
     */
    private static final MessageReceiver instance = new MessageReceiver();
    /**
     * Keyed by listener, so adding the same listener again replaces its group list instead of
     * merging it. The caller's list is stored as passed, so later edits to it change the routing.
     */
    private final Map<GroupMsgListener, List<String>> groupListeners = new ConcurrentHashMap<>();
    private final Map<GroupSystemMsgListener, List<String>> groupSystemListeners = new ConcurrentHashMap<>();
    private final List<C2CPrivateListener> c2cListeners = new CopyOnWriteArrayList<>();

    private MessageReceiver() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                IMMessage message = IMMessage.create(msg);
                // A null group ID marks a one-to-one message; it reaches every private listener
                // and never a group listener.
                if (msg.getGroupID() == null) {
                    for (C2CPrivateListener l : c2cListeners) l.receivePrivateMsg(message);
                    return;
                }
                // One message can reach several listeners: for group "g1", a listener registered
                // with ["g1","g2"] gets it, while one with ["g2"] does not.
                for (Map.Entry<GroupMsgListener, List<String>> e : groupListeners.entrySet()) {
                    if (e.getValue().contains(msg.getGroupID())) e.getKey().receiveGroupMsg(message, msg.getGroupID());
                }
            }
        });
        V2TIMManager.getInstance().addGroupListener(new V2TIMGroupListener() {
            @Override
            public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {
                // A dismissal carries no message (null) and passes the operator's user ID as the
                // context.
                dispatchSystem(null, groupID, opUser.getUserID());
            }

            @Override
            public void onReceiveRESTCustomData(String groupID, byte[] customData) {
                // The raw bytes are wrapped in a locally created custom message so system
                // listeners still get an IMMessage; the context is null here.
                dispatchSystem(IMMessage.create(V2TIMManager.getMessageManager().createCustomMessage(customData)), groupID, null);
            }
        });
    }

    public static MessageReceiver getInstance() {
        return instance;
    }

    private void dispatchSystem(IMMessage message, String groupId, String context) {
        for (Map.Entry<GroupSystemMsgListener, List<String>> e : groupSystemListeners.entrySet()) {
            if (e.getValue().contains(groupId)) e.getKey().receiveGroupSystemMsg(message, groupId, context);
        }
    }

    public void addGroupListener(GroupMsgListener listener, List<String> groupIds) {
        groupListeners.put(listener, groupIds);
    }

    public void removeGroupListener(GroupMsgListener listener) {
        groupListeners.remove(listener);
    }

    public void addGroupSystemListener(GroupSystemMsgListener listener, List<String> groupIds) {
        groupSystemListeners.put(listener, groupIds);
    }

    public void removeGroupSystemListener(GroupSystemMsgListener listener) {
        groupSystemListeners.remove(listener);
    }

    /**
     * Adding a listener that is already present is ignored, so each private message reaches it
     * once.
     */
    public void addC2CPrivateListener(C2CPrivateListener listener) {
        if (!c2cListeners.contains(listener)) c2cListeners.add(listener);
    }

    public void removeC2CPrivateListener(C2CPrivateListener listener) {
        c2cListeners.remove(listener);
    }

    /**
     * Stops handing out group messages (system events and private messages go on).
     */
    public void removeMessageListener() {
        groupListeners.clear();
    }
}
