package com.quararen.base.ext

import android.widget.Toast
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Requests of the view models, run on the main thread in the view model's scope (the suspend
 * service calls leave it for the network). A failed request shows the server's message.
 */
fun BaseViewModel.request(
    block: suspend CoroutineScope.() -> Unit,
    error: (Throwable) -> Unit,
    finally: () -> Unit
): Job = viewModelScope.launch {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Toast.makeText(getApplication(), e.message, Toast.LENGTH_SHORT).show()
        error(e)
    } finally {
        finally()
    }
}

fun BaseViewModel.request(block: suspend CoroutineScope.() -> Unit): Job = request(block, {}, {})

fun BaseViewModel.launchRequest(block: suspend CoroutineScope.() -> Unit): Job = request(block, {}, {})

fun BaseViewModel.launchRequest(block: suspend CoroutineScope.() -> Unit, exceptionHandler: (Throwable) -> Unit): Job =
    request(block, exceptionHandler, {})

/** For a request that must outlive the view model (leaving a room as it closes); failures are dropped. */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
fun launchBackground(block: suspend CoroutineScope.() -> Unit): Job = GlobalScope.launch(Dispatchers.Main) {
    try {
        block()
    } catch (e: Exception) {
    }
}

/**
 * Like request, with the server's refusal (code and message) handed to error instead of shown;
 * complete runs when the request failed for any other reason.
 */
fun BaseViewModel.runMain(
    block: suspend CoroutineScope.() -> Unit,
    complete: () -> Unit,
    error: (RenovaceException) -> Unit
): Job = viewModelScope.launch {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: RenovaceException) {
        error(e)
    } catch (e: Throwable) {
        complete()
    }
}

fun BaseViewModel.runMain(block: suspend CoroutineScope.() -> Unit): Job = request(block)

/**
 * Runs a request of vm on the main thread; a failure is shown to the user as a toast.
 */
fun launchRequest(vm: com.hipi.vm.BaseViewModel, block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineScope(Dispatchers.Main).launch {
        try {
            block()
        } catch (e: Exception) {
            vm.toast(e.message)
        }
    }

/** The shared instance of repository class cls. */
fun <R : Any> repositoryOf(vm: com.hipi.vm.BaseViewModel, cls: Class<R>): R = com.quararen.frame.mvvm.architecture.ReposityManager.getInstance().getReposity(cls)
