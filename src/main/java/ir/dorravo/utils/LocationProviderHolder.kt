/*
 * Keeps one LocationProvider for the module; ContextProvider must already have a context when get
 * is first called, since that call builds the instance.
 */
package ir.dorravo.utils

import ir.dorravo.context.ContextProvider
import ir.dorravo.device.LocationProvider

internal object LocationProviderHolder {
    private var instance: LocationProvider? = null

    /**
     * This is created from the context on the first call, and later calls return the same
     * instance.
     */
    fun get() = instance ?: LocationProvider(ContextProvider.get()).also {
        instance = it
    }
}
