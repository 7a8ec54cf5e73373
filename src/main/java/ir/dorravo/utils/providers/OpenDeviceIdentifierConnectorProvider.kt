/*
 * Creates one connector from ContextProvider's context on first request.
 * OpenDeviceIdentifierFetcherProvider takes it from here, so the fetcher and every other caller
 * share the same connector.
 */
package ir.dorravo.utils.providers

import ir.dorravo.context.ContextProvider
import ir.dorravo.f.opendevice.OpenDeviceIdentifierConnector

internal object OpenDeviceIdentifierConnectorProvider {
    /**
     * This is created from the context on the first call, and later calls return the same
     * instance.
     */
    fun get(): OpenDeviceIdentifierConnector {
        if (instance == null) {
            instance = OpenDeviceIdentifierConnector(ContextProvider.get())
        }
        return instance!!
    }

    private var instance: OpenDeviceIdentifierConnector? = null

}
