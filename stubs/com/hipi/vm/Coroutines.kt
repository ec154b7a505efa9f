// Stand-in for the com.hipi.vm ViewModel helper library (not served): runs a request
// asynchronously in the scope, with any failure turned into a null result.
package com.hipi.vm

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

fun <T> CoroutineScope.asyncErrorNull(block: suspend CoroutineScope.() -> T): Deferred<T?> = async {
    try {
        block()
    } catch (e: Exception) {
        null
    }
}
