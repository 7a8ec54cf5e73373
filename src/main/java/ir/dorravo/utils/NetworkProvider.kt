/*
 * Builds DeviceIdentifiers from ContextProvider and the shared DeviceInfo on the first get, then
 * returns that cached instance.
 */
package ir.dorravo.utils

import ir.dorravo.context.ContextProvider
import ir.dorravo.device.DeviceIdentifiers
import ir.dorravo.utils.common.DeviceInfoProvider

object NetworkProvider {
    private var instance: DeviceIdentifiers? = null

    fun get() = instance ?: DeviceIdentifiers(ContextProvider.get(), DeviceInfoProvider.get()).also {
        instance = it
    }
}
