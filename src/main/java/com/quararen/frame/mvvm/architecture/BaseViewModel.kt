package com.quararen.frame.mvvm.architecture

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * View model base: repositories through ReposityManager and a LiveData of toast texts. The
 * Bundle constructor serves view models made by ViewModelFactory with a screen's arguments.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    constructor(application: Application, data: Bundle?) : this(application)

    val showToastLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    fun <R : Any> getRepo(service: Class<R>): R = ReposityManager.getInstance().getReposity(service)

    /** Coroutines of this view model, on the main thread; cancelled when it is cleared. */
    val viewModelScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onCleared() {
        viewModelScope.cancel()
    }
}
