package com.calrovel.live.room.dialog;

import com.galmeto.base.bean.WebTransportModel;

/**
 * The first-charge payment page (WebUrlConfig.appPayToast) over the screen.
 */
public class FirstChargePayWebDialog extends WebFullFragmentDialog {

    public WebTransportModel getWebModel() {
        return mWebTransportModel;
    }
}
