/*
 * Sends a multipart form POST of string params and files, using the client of the Config that
 * Renovace returns for the given class. Each file part is wrapped in CountingBody, whose writes
 * add to one running total. Progress is posted to the main thread through a Handler. The call
 * itself runs on io, and its reply text or error is delivered on the main thread. The DSL form of
 * upload builds an UploadCallback, runs its prepare block, then takes the same path.
 */
package com.quararen.renovace2.request.upload

import android.os.Handler
import android.os.Looper
import com.quararen.renovace2.Renovace
import com.quararen.renovace2.config.Config
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import java.io.File
import java.io.IOException

/**
 * A multipart form POST (params and files) to a full url on a config's client. Progress counts
 * the bytes of the files sent; results arrive on the main thread.
 */
class UploadRequest(config: Class<out Config>) {
    private val config = Renovace.getConfig(config)
    /**
     * Passed as given to Request.Builder, so it must be set to a full http or https URL before
     * upload.
     */
    private var url = ""
    private val params = LinkedHashMap<String, String>()
    private val files = ArrayList<FileInput>()

    /**
     * A null mediaType leaves the file part without a content type.
     */
    class FileInput(val file: File, val name: String, val mediaType: MediaType?)

    interface UploadListener {
        fun onProgress(currentLength: Long, total: Long, done: Boolean)
        fun onSuccess(result: String?)
        fun onError(e: Throwable)
    }

    /**
     * The listener built by upload { onPrepare {}; onSuccess {}; onCallbackError {} }.
     */
    class UploadCallback : UploadListener {
        /**
         * Internal so that upload(init) can run it before the request. Every default block does
         * nothing, and the DSL listener ignores progress.
         */
        internal var prepare: () -> Unit = {}
        private var success: (String?) -> Unit = {}
        private var error: (Throwable) -> Unit = {}

        fun onPrepare(block: () -> Unit) {
            prepare = block
        }

        fun onSuccess(block: (String?) -> Unit) {
            success = block
        }

        fun onCallbackError(block: (Throwable) -> Unit) {
            error = block
        }

        override fun onProgress(currentLength: Long, total: Long, done: Boolean) {}
        override fun onSuccess(result: String?) = success(result)
        override fun onError(e: Throwable) = error(e)
    }

    fun url(url: String) = apply { this.url = url }

    fun param(key: String, value: String) = apply { params[key] = value }

    fun file(file: FileInput) = apply { files.add(file) }

    fun upload(init: UploadCallback.() -> Unit) {
        val callback = UploadCallback().apply(init)
        callback.prepare()
        upload(callback)
    }

    fun upload(listener: UploadListener) {
        val handler = Handler(Looper.getMainLooper())
        // The total is the sum of the files' lengths on disk; params and multipart framing are not
        // counted.
        val total = files.sumOf { it.file.length() }
        var sent = 0L
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        params.forEach { (key, value) -> body.addFormDataPart(key, value) }
        files.forEach {
            body.addFormDataPart(it.name, it.file.name, CountingBody(it.file.asRequestBody(it.mediaType)) { bytes ->
                sent += bytes
                val current = sent
                // done turns true once every file byte has gone out: two 1,000-byte files end with
                // onProgress(2000, 2000, true).
                handler.post { listener.onProgress(current, total, current >= total) }
            })
        }
        val request = Request.Builder().url(url).post(body.build()).build()
        Observable.fromCallable {
            config.client.newCall(request).execute().use {
                if (!it.isSuccessful) throw IOException("HTTP ${it.code} $url")
                // The reply body is read fully as a String and passed to onSuccess. A non-2xx code
                // reaches onError as an IOException.
                it.body!!.string()
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.onSuccess(it) }, { listener.onError(it) })
    }

    private class CountingBody(private val delegate: RequestBody, private val onWrite: (Long) -> Unit) : RequestBody() {
        override fun contentType() = delegate.contentType()
        override fun contentLength() = delegate.contentLength()
        /**
         * The buffered wrapper collects the delegate's writes, and each chunk it passes to sink is
         * counted after it is written.
         */
        override fun writeTo(sink: BufferedSink) {
            val counting = object : ForwardingSink(sink) {
                override fun write(source: Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    onWrite(byteCount)
                }
            }.buffer()
            delegate.writeTo(counting)
            // Pushes out bytes still held in the buffer; without this, the tail of the file would
            // be neither sent nor counted.
            counting.flush()
        }
    }
}
