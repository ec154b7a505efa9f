// Stand-in for the com.hipi.vm ViewModel helper library (not served): a request callback tied to
// a screen's Lifecycle. Results and errors are dropped once that Lifecycle is destroyed.
package com.hipi.vm

import androidx.lifecycle.Lifecycle

open class LifeCircleCallBack<T>(
    private val lifecycle: Lifecycle,
    private val callback: (T) -> Unit,
    private val error: (Throwable) -> Unit
) {
    constructor(lifecycle: Lifecycle, callback: (T) -> Unit) : this(lifecycle, callback, {})

    private val alive get() = lifecycle.currentState != Lifecycle.State.DESTROYED

    open fun onSuccess(t: T) {
        if (alive) callback(t)
    }

    open fun onError(e: Throwable) {
        if (alive) error(e)
    }

    open fun onFinally() {
    }
}
