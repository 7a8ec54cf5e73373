/*
 * Each call asks StampRegistrySingleton for its instance; nothing is cached in this object.
 */
package ir.dorravo.referrer.component

import ir.dorravo.internal.messaging.stamps.StampRegistrySingleton

/**
 * The referrer module's way to the core's stamp registry.
 */
internal object StampRegistryAccess {
    fun getStampRegistry() = StampRegistrySingleton.getInstance()
}
