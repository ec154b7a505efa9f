package com.quararen.base.commonbz

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Report reasons to pick from; a pick calls onSubmit with the reason's number (1 up) and closes.
 * type tells what is reported (0 a chat room, 1 a user); the caller sends it on.
 */
class ReportDialog(context: Context, val type: Int, private val callBack: CallBack) : Dialog(context) {

    interface CallBack {
        fun onSubmit(dialog: ReportDialog, reportType: Int)
        fun onCancel(dialog: ReportDialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        (listOf("色情低俗", "政治敏感", "违法犯罪", "广告骚扰", "其他") + "取消").forEachIndexed { i, reason ->
            list.addView(TextView(context).apply {
                text = reason
                gravity = Gravity.CENTER
                setPadding(0, 36, 0, 36)
                setOnClickListener {
                    if (i < 5) callBack.onSubmit(this@ReportDialog, i + 1) else callBack.onCancel(this@ReportDialog)
                    dismiss()
                }
            })
        }
        setContentView(list)
    }
}
