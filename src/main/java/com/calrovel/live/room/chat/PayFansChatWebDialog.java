package com.calrovel.live.room.chat;

import com.calrovel.live.room.dialog.WebBottomFragmentDialog;

/**
 * The fan-card purchase page (WebUrlConfig.buyFanCard) of an anchor's fan group, at the bottom.
 */
public class PayFansChatWebDialog extends WebBottomFragmentDialog {
}
