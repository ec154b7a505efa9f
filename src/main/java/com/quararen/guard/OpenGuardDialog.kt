/*
 * Builds its layout in code in onCreate: one TextView per plan given to setData, then a confirm
 * row. Tapping a plan records it in picked and colors that row red and the others black. The
 * confirm row passes the picked plan's id to the listener and dismisses. setData has to come
 * before the dialog is first shown, because rows are built only in onCreate.
 */
package com.quararen.guard

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.quararen.base.been.OpenGuardBean

/**
 * The guard plans ("name  price钻") to pick one from; "立即开通" hands the picked plan's id to the
 * listener and closes.
 */
class OpenGuardDialog(context: Context) : Dialog(context) {
    interface OnOpenGuardListener {
        fun onOpenGuard(gridId: Int)
    }

    private var listener: OnOpenGuardListener? = null
    private var plans: List<OpenGuardBean> = emptyList()
    private var picked: OpenGuardBean? = null

    fun setOnOpenGuardListener(listener: OnOpenGuardListener) {
        this.listener = listener
    }

    /**
     * A null list becomes empty, leaving a dialog with only the confirm row.
     */
    fun setData(plans: List<OpenGuardBean>?) {
        this.plans = plans ?: emptyList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(40, 40, 40, 40) }
        // map both adds each row to the layout and keeps the rows for recoloring; index i lines up
        // with plans because rows are made from plans in order.
        val rows = plans.map { plan ->
            TextView(context).apply {
                text = "${plan.name}  ${plan.price}钻"
                setPadding(0, 20, 0, 20)
                list.addView(this)
            }
        }
        rows.forEachIndexed { i, row ->
            row.setOnClickListener {
                picked = plans[i]
                rows.forEach { it.setTextColor(if (it == row) Color.RED else Color.BLACK) }
            }
        }
        list.addView(TextView(context).apply {
            text = "立即开通"
            setPadding(0, 30, 0, 10)
            setOnClickListener {
                // With nothing picked the tap is ignored and the dialog stays open; with no
                // listener set it still closes.
                picked?.let { plan ->
                    listener?.onOpenGuard(plan.id)
                    dismiss()
                }
            }
        })
        setContentView(list)
    }
}
