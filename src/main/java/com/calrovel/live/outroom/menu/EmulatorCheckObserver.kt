/*
 * Only a false value triggers emulator detection, and a true value does nothing. On a detected
 * emulator it shows a tip dialog whose positive button opens LoginActivity and finishes the tab
 * activity.
 */
package com.calrovel.live.outroom.menu

import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.calrovel.live.outroom.login.LoginActivity
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.snail.antifake.jni.EmulatorDetectUtil

internal class EmulatorCheckObserver(private val tabActivity: TabMenuActivity) : Observer<Boolean?>{
    override fun onChanged(b: Boolean?) {
        if(!b!!){
            if(EmulatorDetectUtil.isEmulator(tabActivity)){
                val tipDialog = CommonTipDialog.newInstance("提示","检测到您正在使用模拟器，请用手机登录",false,"确定").setDefaultListener(object: BaseDialogFragment.BaseDialogListener{
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        val intent=Intent(tabActivity.activityContext,LoginActivity::class.java)
                        tabActivity.startActivity(intent)
                        // Finishing right after starting the login screen takes the tab activity
                        // off the back stack, so pressing back does not return to it.
                        tabActivity.finish()
                    }
                })
                tipDialog.show(tabActivity.getSupportFM())
            }
        }
    }

}
