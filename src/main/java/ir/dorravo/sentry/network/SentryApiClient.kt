/*
 * Creates the SentryService interface once per client from a fixed base URL, passing the given
 * JsonMapper to the network factory.
 */
package ir.dorravo.sentry.network

import ir.dorravo.internal.JsonMapper
import ir.dorravo.network.NetworkServiceFactory

internal class SentryApiClient(moshi: JsonMapper) {
    val api: SentryService = NetworkServiceFactory.create(
            ApiConstants.BASE_URL, SentryService::class.java, moshi
    )

    private object ApiConstants {
        const val BASE_URL = "https://sdk-reports.service.example/"
    }
}
