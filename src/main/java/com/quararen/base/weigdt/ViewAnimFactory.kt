package com.quararen.base.weigdt

import android.view.View

/**
 * Lets an ObjectAnimator animate a view's width ("width" property) through its layout params.
 */
class ViewAnimFactory {
    private var target: View? = null

    fun setTarget(view: View) {
        target = view
    }

    fun bindView(view: View) = setTarget(view)

    fun getWidth(): Int = target?.layoutParams?.width ?: 0

    fun setWidth(width: Int) {
        target?.let {
            it.layoutParams.width = width
            it.requestLayout()
        }
    }
}
