package com.quararen.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Base of the module's bottom dialogs: the layout of getViewLayoutId() across the bottom of the
 * screen; once the view exists the @vm fields are filled, then initViewData and observeLiveData run.
 */
abstract class BaseBottomDialog : DialogFragment() {

    abstract fun getViewLayoutId(): Int

    abstract fun initViewData()

    open fun observeLiveData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getViewLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fillVms(this, requireActivity().application, arguments)
        initViewData()
        observeLiveData()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun show(manager: FragmentManager?) {
        manager?.let { show(it, javaClass.simpleName) }
    }
}
