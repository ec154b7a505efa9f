package com.calrovel.live.room.dialog.raider

import com.calrovel.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * Tells the room that a raider round has started; a tap or three seconds close it.
 */
class RaiderStartDialogFragment : BaseDialogFragment() {
    private val autoDismiss = Runnable { if (isAdded) dismissAllowingStateLoss() }

    override fun getViewLayoutId(): Int = R.layout.dialog_fragment_raider_start

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Center)
    }

    override fun init() {
        requireView().setOnClickListener { dismiss() }
        requireView().postDelayed(autoDismiss, 3000)
    }

    override fun onDestroyView() {
        view?.removeCallbacks(autoDismiss)
        super.onDestroyView()
    }
}
