package ir.dorravo.utils.common

import ir.dorravo.internal.log.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shared no-op defaults for callers that ignore the result.
 */
private val ignoreResult = { _: Any? -> }
private val ignoreThrowable = { _: Throwable -> }

/**
 * A helper utility method for calling [Call.enqueue] without need to using anonymous [Callback] objects.
 * You should pass 2 function to handle success or error call responses:
 *
 * @param onResponse This callback will be called when call returns a 2xx response and also it's body isn't null.
 * It also provides call's response body for ease of use.
 *
 * @param onEmpty This callback will be called when call returns a 2xx response but it's body is null.
 *
 * @param onFailure This callback will be called when call fails or returns a non-2xx response.
 */
internal fun <T> Call<T>.enqueueCall(
    onResponse: (T) -> Unit,
    onEmpty: (() -> Unit)? = null,
    onFailure: (Throwable) -> Unit,
) {
    enqueue(object : Callback<T> {
        override fun onFailure(
            call: Call<T>,
            t: Throwable,
        ) = onFailure.invoke(t)

        override fun onResponse(
            call: Call<T>,
            response: Response<T>,
        ) {
            if (response.isSuccessful)
                // let returns Unit for a non-null body, so onEmpty runs only when the body is
                // null. If onEmpty is null, an empty body is dropped.
                response.body()?.let(onResponse) ?: onEmpty?.invoke()
            else onFailure.invoke(NetworkFailureResponseException(response.code()))
        }
    })
}

/**
 * Fire-and-forget call. Failures and non-2xx responses are only logged under the given tags, and a
 * null success body is ignored.
 */
internal fun <T> Call<T>.enqueueWithErrorTags(
    vararg errorLogTags: String,
    onResponse: (T) -> Unit = ignoreResult,
) {
    enqueue(object : Callback<T> {
        override fun onFailure(call: Call<T>, t: Throwable) {
            Logger.errorEvent().tags(*errorLogTags)
                .throwable(t)
                .send()
        }

        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (response.isSuccessful)
                response.body()?.let(onResponse)
            else
                Logger.errorEvent()
                    .tags(*errorLogTags)
                    .throwable(NetworkFailureResponseException(response.code()))
                    .send()
        }
    })
}
