package ir.dorravo.sentry.provider

import ir.dorravo.sentry.component.CoreComponentHolder
import ir.dorravo.utils.common.DeviceIdentifiers

internal object CommonInfoProvider {
    /**
     * Returns the core component's deviceIdentifiers.
     */
    fun getCommonInfo(): DeviceIdentifiers = CoreComponentHolder.coreComponent.deviceIdentifiers
}
