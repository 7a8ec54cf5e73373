/*
 * Builds a DeviceInfo from ContextProvider on the first get, then returns that cached instance.
 */
package ir.dorravo.utils.common

import ir.dorravo.context.ContextProvider

object DeviceInfoProvider {
    private var instance: DeviceInfo? = null

    fun get() = instance ?: DeviceInfo(ContextProvider.get()).also {
        instance = it
    }

}
