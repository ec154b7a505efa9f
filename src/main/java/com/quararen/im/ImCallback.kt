/*
 * Callback contract with one success outcome and one coded error outcome.
 */
package com.quararen.im

interface ImCallback {
    fun onSuccess()
    fun onError(code: Int, desc: String?)
}
