/*
 * Empty BaseViewModel for screens such as FragmentShowActivity that need no view-model logic.
 */
package com.calrovel.live.activity.viewModel

import android.app.Application

import com.quararen.frame.mvvm.architecture.BaseViewModel

class NullViewModel(application: Application) : BaseViewModel(application)
