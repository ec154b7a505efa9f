/*
 * Runnable that cancels the shared loading dialog; UserInfoObserver posts it after a delay.
 */
package com.calrovel.live.outroom.menu

import com.galmeto.base.widget.LoadingDialog

internal object LoadingDismissTask :Runnable{
    override fun run() {
        LoadingDialog.getInstance().cancelLoadingDialog()
    }

}
