package ir.dorravo.utils.common

import ir.dorravo.context.ContextProvider
import ir.dorravo.utils.StorageProvider
import ir.dorravo.utils.providers.JsonProvider

internal object DeviceIdentifiersProvider {

    private var cachedDeviceIdentifiers: DeviceIdentifiers? = null

    /**
     * The first call builds the instance; later calls return the same one.
     */
    fun getDeviceIdentifiers() = cachedDeviceIdentifiers ?: DeviceIdentifiers(
        context = ContextProvider.get(),
        openDeviceIdentifierClient = JsonProvider.get(),
        advertisingInfoProvider = StorageProvider.get()
    ).also {
        cachedDeviceIdentifiers = it
    }
}
