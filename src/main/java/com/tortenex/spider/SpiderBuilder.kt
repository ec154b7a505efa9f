// Kept small on purpose: the remote document that names the real host is not fetched and not
// decoded on this build. start() reports failure, so the caller's error path runs.
package com.tortenex.spider

class SpiderBuilder {
    private var callback: SpiderCallback? = null

    interface SpiderCallback {
        fun onSuccess(host: String?, doc: SpiderDoc?)
        fun onError(e: Exception?)
    }

    fun timeout(millis: Int) = this

    fun key(key: String) = this

    fun url(url: String) = this

    fun callback(callback: SpiderCallback): SpiderBuilder {
        this.callback = callback
        return this
    }

    fun start() {
        callback?.onError(Exception("spider: the host document is not fetched on this build"))
    }
}
