/*
 * Builds one DeviceIdentifiers from the context, OAID fetcher and device-context providers on the
 * first request, caches it, and returns that same instance on every later call.
 */
package ir.dorravo.utils.common

import ir.dorravo.context.ContextProvider
import ir.dorravo.utils.DeviceContextProvider
import ir.dorravo.utils.providers.OpenDeviceIdentifierFetcherProvider

internal object DeviceIdentifiersProvider {

    private var cachedDeviceIdentifiers: DeviceIdentifiers? = null

    fun getDeviceIdentifiers() = cachedDeviceIdentifiers ?: DeviceIdentifiers(
        context = ContextProvider.get(),
        openDeviceIdentifierClient = OpenDeviceIdentifierFetcherProvider.get(),
        advertisingInfoProvider = DeviceContextProvider.get()
    ).also {
        cachedDeviceIdentifiers = it
    }
}
