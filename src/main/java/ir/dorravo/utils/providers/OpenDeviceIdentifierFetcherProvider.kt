/*
 * Gives callers one OpenDeviceIdentifierFetcher. The !! in get holds on a single call path because
 * the field is assigned just before, and ContextProvider must have a context by then.
 */
package ir.dorravo.utils.providers

import ir.dorravo.context.ContextProvider
import ir.dorravo.f.opendevice.OpenDeviceIdentifierFetcher

internal object OpenDeviceIdentifierFetcherProvider {
    /**
     * This is created on the first call, and the connector it needs comes from
     * OpenDeviceIdentifierConnectorProvider, which is also created if needed.
     */
    fun get(): OpenDeviceIdentifierFetcher {
        if (instance == null) {
            instance = OpenDeviceIdentifierFetcher(OpenDeviceIdentifierConnectorProvider.get(), ContextProvider.get())
        }
        return instance!!
    }

    private var instance: OpenDeviceIdentifierFetcher? = null

}
