/*
 * Keeps a UserIdProvider and builds the AttributionApi service through NetworkServiceFactory with
 * the given JsonMapper. The service is built once, when the holder is constructed.
 */
package ir.dorravo.attribution.api

import ir.dorravo.UserIdProvider
import ir.dorravo.internal.JsonMapper
import ir.dorravo.network.NetworkServiceFactory

internal class AttributionApiHolder(
    val userIdProvider: UserIdProvider,
    moshi: JsonMapper
) {
    val api: AttributionApi = NetworkServiceFactory.create(
        "https://analytics.tracker.example/",
        AttributionApi::class.java,
        moshi
    )
}
