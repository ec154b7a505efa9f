package com.calrovel.live.outroom.viewmodel

import android.app.Application
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** WebActivity's model: the page talks to the server itself through its JS bridge. */
class WebViewModel(application: Application) : BaseViewModel(application)
