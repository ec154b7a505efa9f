package com.quararen.frame.mvvm.architecture

import android.app.Application
import androidx.lifecycle.AndroidViewModel

// Borrowed minimal copy (web helper) until the http helper's BaseViewModel lands on main.
open class BaseViewModel(application: Application) : AndroidViewModel(application)
