package ir.dorravo.utils

import ir.dorravo.context.ContextProvider
import ir.dorravo.device.DeviceContext

internal object StorageProvider {
    private var instance: DeviceContext? = null

    /**
     * This is created from the context on the first call, and later calls return the same
     * instance.
     */
    fun get() = instance ?: ir.dorravo.device.DeviceContext(ContextProvider.get()).also {
        instance = it
    }
}
