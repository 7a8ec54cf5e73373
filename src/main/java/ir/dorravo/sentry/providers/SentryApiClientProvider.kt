/*
 * The client's only input is the core's JSON mapper, so CoreComponentHolder must be set before the
 * first get. SentryComponentImpl then builds the reporter with this client.
 */
package ir.dorravo.sentry.providers

import ir.dorravo.sentry.network.SentryApiClient
import ir.dorravo.sentry.provider.JsonMapperProvider

internal object SentryApiClientProvider {
    private var instance: SentryApiClient? = null

    /**
     * The client is built with the current config on the first call, and later calls return that
     * same cached client.
     */
    fun get() = instance ?: SentryApiClient(JsonMapperProvider.getJsonMapper()).also {
        instance = it
    }
}
