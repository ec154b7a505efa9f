package com.galmeto.base.dialog

import android.view.animation.AnimationUtils
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * Tells the room that the raider round is over: the notice pops in, and a tap or three seconds
 * close it.
 */
class RaiderAnimationDialog : BaseDialogFragment() {
    private val autoDismiss = Runnable { if (isAdded) dismissAllowingStateLoss() }

    override fun getViewLayoutId(): Int = R.layout.dialog_raider_animation

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Center)
    }

    override fun init() {
        val view = requireView()
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.modal_in))
        view.setOnClickListener { dismiss() }
        view.postDelayed(autoDismiss, 3000)
    }

    override fun onDestroyView() {
        view?.removeCallbacks(autoDismiss)
        super.onDestroyView()
    }
}
