/*
 * Keeps one DeviceContext for the module; ContextProvider must already have a context when get
 * first builds it.
 */
package ir.dorravo.utils

import ir.dorravo.context.ContextProvider
import ir.dorravo.device.DeviceContext

internal object DeviceContextProvider {
    private var instance: DeviceContext? = null

    /**
     * This is created from the context on the first call, and later calls return the same
     * instance.
     */
    fun get() = instance ?: DeviceContext(ContextProvider.get()).also {
        instance = it
    }
}
