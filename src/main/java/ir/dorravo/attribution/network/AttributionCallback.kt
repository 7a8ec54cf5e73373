/*
 * Adapts a Retrofit Callback<Void> to header extraction, since the body is empty and only the
 * headers carry the result. Transport failures and rejected status codes each end in a Logger
 * error event tagged the same way.
 */
package ir.dorravo.attribution.network

import ir.dorravo.utils.common.NetworkFailureResponseException
import ir.dorravo.internal.log.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Passes the value of the [headerName] response header to [onValueReceived] on success,
 * and reports failures with the given [tags].
 */
internal class AttributionCallback(
    private val headerName: String,
    private val tags: Array<String>,
    val onValueReceived: (String) -> Unit
) : Callback<Void> {

    override fun onFailure(call: Call<Void>, t: Throwable) {
        Logger.errorEvent()
            .tags(*tags)
            .throwable(t)
            .send()
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        // Uses the default status-code check, so codes 200 through 302 succeed. For example, a 302
        // still delivers its header, while a 404 goes to the error branch.
        if (ResponseUtils.isSuccessful(response)) {
            // A successful response without the header does nothing: no callback runs and no error
            // event is sent.
            response.headers()[headerName]?.let {
                onValueReceived(it)
            }
        } else {
            Logger.errorEvent()
                .tags(*tags)
                .throwable(NetworkFailureResponseException(response.code()))
                .send()
        }
    }
}
