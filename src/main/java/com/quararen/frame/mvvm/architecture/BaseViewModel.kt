package com.quararen.frame.mvvm.architecture

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

/**
 * View model base: repositories through ReposityManager and a LiveData of toast texts. The
 * Bundle constructor serves view models made by ViewModelFactory with a screen's arguments.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    constructor(application: Application, data: Bundle?) : this(application)

    val showToastLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    fun <R : Any> getRepo(service: Class<R>): R = ReposityManager.getInstance().getReposity(service)
}
