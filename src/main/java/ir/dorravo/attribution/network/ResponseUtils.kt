package ir.dorravo.attribution.network

import retrofit2.Response

internal object ResponseUtils {
    const val DEFAULT_FLAGS = 0

    private val emptyValueReceiver: (String) -> Unit = {}

    /**
     * With [statusCodeOnly] any status code from 200 to 302 counts as success,
     * otherwise the response's own success check is used.
     */
    fun isSuccessful(response: Response<*>, statusCodeOnly: Boolean = true): Boolean = if (statusCodeOnly) {
        // Example: 200 and 302 pass, while 303 and 304 fail even though they are not errors.
        response.code() in 200..302
    } else {
        // This is the response's own check, used only when statusCodeOnly is false.
        response.isSuccessful
    }
}
