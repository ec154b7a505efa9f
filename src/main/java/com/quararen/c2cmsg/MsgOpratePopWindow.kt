/*
 * Builds a horizontal row of text buttons in code and shows it as a popup centred just above the
 * pressed view. The caller constructs it with the message and listener, then calls show with the
 * anchor.
 */
package com.quararen.c2cmsg

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.quararen.base.been.im.C2CMsgBean

/**
 * The long-press menu of a chat message, above it: copy (text messages only) and delete.
 */
class MsgOpratePopWindow(
    context: Context?,
    canCopy: Boolean,
    private val msg: C2CMsgBean,
    private val listener: OnMsgOprateListener
) : PopupWindow(context) {

    interface OnMsgOprateListener {
        fun onCollect(msg: C2CMsgBean)
        fun onCopy(msg: C2CMsgBean)
        fun onDelete(msg: C2CMsgBean?)
    }

    init {
        val menu = LinearLayout(context)
        menu.setBackgroundColor(Color.parseColor("#CC000000"))
        if (canCopy) menu.addView(item(context, "复制") { listener.onCopy(msg) })
        menu.addView(item(context, "删除") { listener.onDelete(msg) })
        contentView = menu
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Being focusable and outside-touchable lets a tap outside the popup, or the back key,
        // close it.
        isOutsideTouchable = true
        isFocusable = true
    }

    private fun item(context: Context?, text: String, action: () -> Unit) = TextView(context).apply {
        this.text = text
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        setPadding(30, 16, 30, 16)
        setOnClickListener {
            // The popup closes before the action runs.
            dismiss()
            action()
        }
    }

    fun show(anchor: View) {
        // The menu is measured unbounded because measuredWidth and measuredHeight are needed
        // before it is ever laid out.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // The offsets are taken from the anchor's bottom-left corner. For an anchor of 200x80 and
        // a menu of 120x50, x is (200-120)/2 = 40 and y is -80-50 = -130, which puts the menu's
        // bottom edge on the anchor's top edge.
        showAsDropDown(anchor, (anchor.width - contentView.measuredWidth) / 2, -anchor.height - contentView.measuredHeight)
    }
}
