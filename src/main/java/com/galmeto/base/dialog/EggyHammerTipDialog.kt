package com.galmeto.base.dialog

import android.view.View
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * Tells the user a hammer for the egg game was given to them. "知道了" sends the hammer flying to
 * the end view (the room's egg button), and the tip closes when it lands.
 */
class EggyHammerTipDialog : BaseDialogFragment() {
    private var endView: View? = null

    fun setEndView(view: View?) {
        endView = view
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_eggy_hammer_tip

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Center)
    }

    override fun init() {
        val hammer = requireView().findViewById<View>(R.id.tvHammer)
        requireView().findViewById<View>(R.id.tvHammerOk).setOnClickListener {
            val target = endView
            if (target == null || !target.isShown) {
                dismiss()
                return@setOnClickListener
            }
            val from = IntArray(2).also { hammer.getLocationOnScreen(it) }
            val to = IntArray(2).also { target.getLocationOnScreen(it) }
            hammer.animate()
                .translationX((to[0] + target.width / 2 - from[0] - hammer.width / 2).toFloat())
                .translationY((to[1] + target.height / 2 - from[1] - hammer.height / 2).toFloat())
                .scaleX(0.3f).scaleY(0.3f)
                .setDuration(600)
                .withEndAction { if (isAdded) dismissAllowingStateLoss() }
                .start()
        }
    }
}
