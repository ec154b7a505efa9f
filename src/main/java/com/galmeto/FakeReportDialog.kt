/*
 * Bottom-aligned dialog of report options: tv_1 to tv_4 each show the same success toast and close
 * the dialog, while tv_5 closes it without a toast; no other action is taken.
 */
package com.galmeto

import android.widget.TextView

import com.quararen.toast.ToastUtil
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class FakeReportDialog : BaseDialogFragment() {
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_fake_report
    }

    /**
     * Runs at construction, so cancel-on-outside-touch and bottom gravity are set before the
     * dialog is shown.
     */
    init {
        applyCancelable(true) // 是否点击外部和点击Dialog回退键dismiss
        applyGravityStyle(GravityEnum.Bottom)
    }

    /**
     * Looks views up through requireView, so it depends on the dialog's view already existing.
     */
    override fun init() {

        requireView().findViewById<TextView>(R.id.tv_1).setOnClickListener {
            ToastUtil.show(context, "举报成功")
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_2).setOnClickListener {
            ToastUtil.show(context, "举报成功")
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_3).setOnClickListener {
            ToastUtil.show(context, "举报成功")
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_4).setOnClickListener {
            ToastUtil.show(context, "举报成功")
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_5).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
