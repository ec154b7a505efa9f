package com.quararen.base.ext

import com.hipi.vm.BaseViewModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs a request of vm on the main thread; a failure is shown to the user as a toast.
 */
fun launchRequest(vm: BaseViewModel, block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineScope(Dispatchers.Main).launch {
        try {
            block()
        } catch (e: Exception) {
            vm.toast(e.message)
        }
    }

/** The shared instance of repository class cls. */
fun <R : Any> repositoryOf(vm: BaseViewModel, cls: Class<R>): R = ReposityManager.getInstance().getReposity(cls)
