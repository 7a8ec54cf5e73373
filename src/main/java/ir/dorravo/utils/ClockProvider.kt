/*
 * Builds a TimeProvider from ContextProvider on the first get, then returns that cached instance.
 */
package ir.dorravo.utils

import ir.dorravo.context.ContextProvider
import ir.dorravo.device.TimeProvider

object ClockProvider {
    private var instance: TimeProvider? = null

    fun get() = instance ?: TimeProvider(ContextProvider.get()).also {
        instance = it
    }
}
