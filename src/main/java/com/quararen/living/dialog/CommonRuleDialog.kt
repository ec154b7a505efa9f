package com.quararen.living.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.quararen.living.R

/** Shows the rules of the room charm rank; a tap outside closes it. */
class CommonRuleDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatting_dialog_common_rule)
        setCanceledOnTouchOutside(true)
    }
}
