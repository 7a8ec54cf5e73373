/*
 * Builds a PackageInfoReader from ContextProvider on the first get, then returns that cached
 * instance.
 */
package ir.dorravo.utils.common

import ir.dorravo.context.ContextProvider

object PackageInfoReaderProvider {
    private var instance: PackageInfoReader? = null
    fun get() = instance ?: PackageInfoReader(ContextProvider.get()).also {
        instance = it
    }
}
