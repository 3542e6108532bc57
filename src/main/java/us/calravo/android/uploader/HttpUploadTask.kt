/*
 * run() calls sendAll(), which sets the byte counters, reports start and then calls send() once
 * per resource in list order. send() opens the connection, streams the resource and reports
 * progress through reportProgress(). run() turns the outcome into one onError or onSuccess call,
 * followed by onCompleted. The counters are shared state between these methods and are read
 * through info for every observer call. The connection field is also read by cancel() on another
 * thread.
 */
package us.calravo.android.uploader

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Sends each resource of the task as the body of one request to serverUrl, with the task's method
 * and headers, and reports to the observer: start, progress whenever another whole percent is
 * sent, then success (a 2xx or 3xx answer to every request) or an error; nothing is tried again.
 * cancel() may be called from another thread: it drops the open connection and the task ends with
 * UserCancelledUploadException.
 */
class HttpUploadTask(private val params: UploadTaskParameters, private val observer: UploadTaskObserver) {
    /**
     * Volatile so that a cancel() from another thread is seen at the next chunk or request check.
     */
    @Volatile private var cancelled = false
    /**
     * Holds only the request in progress and is null between requests; a cancel() at such a moment
     * just sets the flag, and the next send() checks it.
     */
    @Volatile private var connection: HttpURLConnection? = null
    private val startTime = System.currentTimeMillis()
    private var uploadedBytes = 0L
    private var totalBytes = 0L

    /**
     * Builds a new UploadInfo from the counters on every read, so each observer call gets the
     * values as they stand at that moment.
     */
    private val info: UploadInfo
        get() = UploadInfo(params.id, startTime, uploadedBytes, totalBytes, 0, params.uploadableResources)

    /**
     * Runs the whole upload on the calling thread.
     */
    fun run() {
        var response: HurlServerResponse? = null
        var error: Throwable? = null
        try {
            response = sendAll()
        } catch (e: IOException) {
            // A disconnect from cancel() usually shows up as an IOException in the streams, so
            // once the flag is set, that exception is reported as a cancellation.
            error = if (cancelled) UserCancelledUploadException() else e
        } catch (e: Throwable) {
            error = e
        }
        // When error is null, sendAll() returned normally, so response holds a value.
        if (error != null) observer.onError(info, error) else observer.onSuccess(info, response!!)
        // Called after either outcome, so observers can clean up in one place.
        observer.onCompleted(info)
    }

    fun cancel() {
        cancelled = true
        connection?.disconnect()
    }

    private fun sendAll(): HurlServerResponse {
        uploadedBytes = 0L
        // Sums every resource's size up front, so progress percentages cover the whole task rather
        // than one file.
        totalBytes = params.uploadableResources.sumOf { it.getFileSize() }
        observer.onStart(info)
        // With an empty resource list no request is made, and this initial response is what
        // onSuccess receives.
        var response = HurlServerResponse.successfulEmpty()
        for (resource in params.uploadableResources) {
            response = send(resource)
            // The first unsuccessful response stops the loop, so later resources are never sent.
            if (!response.isSuccessful()) throw UploadError(response)
        }
        return response
    }

    private fun send(resource: UploadableResource): HurlServerResponse {
        // Stored in the field before the cancel check; a cancel() that arrives before this line
        // and sees no connection is still caught by the flag on the next line.
        val conn = URL(params.serverUrl).openConnection() as HttpURLConnection
        connection = conn
        try {
            if (cancelled) throw UserCancelledUploadException()
            conn.requestMethod = params.method
            conn.doOutput = true
            conn.useCaches = false
            conn.setRequestProperty("Content-Type", resource.getMimeType())
            params.requestHeaders.forEach { conn.setRequestProperty(it.name, it.value) }
            // Fixed-length mode sends the file size as the content length, and the body must match
            // it; chunked mode with 0 uses the connection's default chunk size.
            if (params.usesFixedLengthStreamingMode) {
                conn.setFixedLengthStreamingMode(resource.getFileSize())
            } else {
                conn.setChunkedStreamingMode(0)
            }
            // use closes the output stream and then the input, even when a write or a cancel check
            // throws.
            resource.getInputStream().use { input ->
                conn.outputStream.use { output ->
                    val buffer = ByteArray(BUFFER_SIZE)
                    var read = input.read(buffer)
                    while (read != -1) {
                        if (cancelled) throw UserCancelledUploadException()
                        output.write(buffer, 0, read)
                        // Called after each write of up to BUFFER_SIZE bytes.
                        reportProgress(read)
                        read = input.read(buffer)
                    }
                }
            }
            // Reading the status code completes the request and waits for the server's answer.
            val code = conn.responseCode
            // A code below 400 takes its body from inputStream; 400 and above use errorStream,
            // which can be null, giving an empty body. For example, 404 reads errorStream.
            val body = (if (code < 400) conn.inputStream else conn.errorStream)?.use { it.readBytes() } ?: ByteArray(0)
            val headers = LinkedHashMap<String?, String?>()
            // The status line comes back under a null key, hence nullable keys; a header with
            // several values becomes one string joined by commas.
            conn.headerFields.forEach { (name, values) -> headers[name] = values.joinToString(",") }
            return HurlServerResponse(code, body, headers)
        } finally {
            // Runs on every path, so the connection is always released and the field no longer
            // points at a closed request.
            conn.disconnect()
            connection = null
        }
    }

    private fun reportProgress(bytes: Int) {
        // Integer percentages over Long values. With totalBytes 1000, going from 5 to 13 bytes
        // moves 0 to 1 percent and fires onProgress; with totalBytes 0, both are 0 and no progress
        // is reported.
        val percentBefore = if (totalBytes > 0) uploadedBytes * 100 / totalBytes else 0
        uploadedBytes += bytes
        val percentAfter = if (totalBytes > 0) uploadedBytes * 100 / totalBytes else 0
        if (percentAfter != percentBefore) observer.onProgress(info)
    }

    companion object {
        /**
         * Each read and write moves at most 8192 bytes, which also sets how often the cancel flag
         * is checked.
         */
        private const val BUFFER_SIZE = 8192
    }
}
