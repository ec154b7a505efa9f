package com.galmeto.base.dialog.lifecycledialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * Dialog base: the view is inflated from [getViewLayoutId]; once it exists the view models are
 * made ([createViewModelAndObserveLiveData]) and then [init] runs. Gravity and animation may be
 * set at any time (even in the constructor): they are applied to the window when it exists.
 */
abstract class BaseDialogFragment : DialogFragment() {

    private var gravityEnum: GravityEnum? = null
    private var animationStyle = 0

    /** Told of the clicks a subclass reports and of the dismiss. */
    protected var dialogListener: BaseDialogListener? = null

    init {
        setStyle(STYLE_NO_TITLE, 0)
    }

    abstract fun getViewLayoutId(): Int

    abstract fun init()

    open fun createViewModelAndObserveLiveData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getViewLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createViewModelAndObserveLiveData()
        init()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        applyWindow()
    }

    /** Whether a tap outside or the back key dismisses the dialog. */
    fun applyCancelable(cancelable: Boolean) {
        isCancelable = cancelable
    }

    fun applyGravityStyle(gravity: GravityEnum) {
        gravityEnum = gravity
        applyWindow()
    }

    fun setAnimationStyle(style: Int) {
        animationStyle = style
        applyWindow()
    }

    private fun applyWindow() {
        val window = dialog?.window ?: return
        gravityEnum?.let {
            window.setGravity(it.gravity)
            window.setLayout(it.width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        if (animationStyle != 0) window.setWindowAnimations(animationStyle)
    }

    fun setDefaultListener(listener: BaseDialogListener): BaseDialogFragment {
        dialogListener = listener
        return this
    }

    fun show(manager: FragmentManager) {
        show(manager, javaClass.simpleName)
    }

    /** Shows the dialog even after the host's state was saved. */
    fun showByAllowingStateLoss(manager: FragmentManager) {
        manager.beginTransaction().add(this, javaClass.simpleName).commitAllowingStateLoss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dialogListener?.onDismiss(this, Unit)
    }

    interface BaseDialogListener {
        fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {}

        fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {}

        fun onDismiss(dialog: DialogFragment, any: Any) {}
    }
}
