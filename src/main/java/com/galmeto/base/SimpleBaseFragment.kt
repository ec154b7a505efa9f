package com.galmeto.base

import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * A fragment with no view model of its own.
 */
abstract class SimpleBaseFragment : BaseFragment<BaseViewModel>()
