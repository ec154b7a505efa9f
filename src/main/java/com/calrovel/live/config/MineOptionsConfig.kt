/*
 * Supplies a list of OpInfo option entries, built on the first call and kept afterwards.
 */
package com.calrovel.live.config

import com.calrovel.live.R
import com.calrovel.live.activity.ModifyPasswordActivity

object MineOptionsConfig {

    const val FN_MINE_EDIT_INFO = "EditInfoFragment"

    private val ops: ArrayList<OpInfo> by lazy {
        ArrayList()
    }

    @JvmName("getOps1")
    fun getOps():ArrayList<OpInfo>{
        // The list is filled only while it is empty, so repeated calls return the same four
        // entries. Callers receive the shared list itself, so any changes they make persist.
        if(ops.isEmpty()){
            ops.add(OpInfo(R.drawable.mine_icon_edit, "编辑资料", FN_MINE_EDIT_INFO))
            // This entry opens ModifyPasswordActivity through targetCls, and its targetName is
            // empty.
            ops.add(OpInfo(R.drawable.mine_icon_safe, "账号安全", "", ModifyPasswordActivity::class.java))
            // This entry has neither a target name nor an activity class.
            ops.add(OpInfo(R.drawable.mine_icon_service, "客服中心", ""))
            ops.add(OpInfo(R.drawable.mine_icon_setting, "设置", "SettingFragment"))
        }
        return ops
    }
}
