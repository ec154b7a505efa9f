package com.galmeto.customerservicemodule;

import android.content.Context;
import android.util.Log;

import com.sobot.chat.api.model.Information;

/**
 * The app's customer-service module, written as a plain stand-in: the real module opens the chat
 * of a remote customer-service SDK, which is not served here, so a chat request is only logged.
 */
public class CustomerserviceManager {

    private static final CustomerserviceManager INSTANCE = new CustomerserviceManager();

    public static CustomerserviceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the customer-service chat for the user (uid, name, avatar, phone), under the given
     * title, with the device and the remark shown to the agent.
     */
    public void startChat(Context context, String uid, String name, String avatar, String phone,
                          String title, String device, String remark) {
        Log.i("CustomerService", "chat (not available here): " + title + " uid=" + uid + " " + name + " " + device + " " + remark);
    }

    /** Opens the chat for the user the SDK's Information describes (custom field 6: the device). */
    public void startChat(Context context, Information info) {
        startChat(context, info.getUid(), info.getUname(), info.getFace(), "", info.getVisitUrl(),
                info.getCustomerFields() == null ? "" : info.getCustomerFields().get("customField6"), info.getRemark());
    }
}
