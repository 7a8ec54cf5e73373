/*
 * Builds a Logger from ContextProvider on the first get, then returns that cached instance.
 */
package ir.dorravo.utils

import ir.dorravo.context.ContextProvider
import ir.dorravo.device.Logger

object LoggerProvider {
    private var instance: Logger? = null

    fun get() = instance ?: Logger(ContextProvider.get()).also {
        instance = it
    }
}
