/*
 * Reads through CoreComponentHolder on each call, so it works only after SentryInitializer has set
 * the holder.
 */
package ir.dorravo.sentry.provider

import ir.dorravo.sentry.component.CoreComponentHolder
import ir.dorravo.utils.common.DeviceIdentifiers

internal object DeviceIdentifiersProvider {
    /**
     * Returns the core component's deviceIdentifiers.
     */
    fun getDeviceIdentifiers(): DeviceIdentifiers = CoreComponentHolder.coreComponent.deviceIdentifiers
}
