/*
 * Supplies the core's JSON mapper to SentryApiClientProvider; it throws if read before the holder
 * is set.
 */
package ir.dorravo.sentry.provider

import ir.dorravo.internal.JsonMapper
import ir.dorravo.sentry.component.CoreComponentHolder

internal object JsonMapperProvider {
    /**
     * Returns the core component's jsonMapper.
     */
    fun getJsonMapper(): JsonMapper = CoreComponentHolder.coreComponent.jsonMapper
}
