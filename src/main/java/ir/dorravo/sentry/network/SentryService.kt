/*
 * Retrofit interface whose sendReport POSTs a report map as the request body to the reports path.
 */
package ir.dorravo.sentry.network

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

internal interface SentryService {
    @POST("reports")
    fun sendReport(@Body report: Map<String, @JvmSuppressWildcards Any?>): Call<Any>
}
