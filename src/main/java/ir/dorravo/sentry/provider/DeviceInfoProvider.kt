/*
 * SentryReporter and DeviceStateReaderProvider read device details here; this is valid only once
 * CoreComponentHolder.coreComponent is assigned.
 */
package ir.dorravo.sentry.provider

import ir.dorravo.sentry.component.CoreComponentHolder
import ir.dorravo.utils.common.DeviceInfo

internal object DeviceInfoProvider {
    /**
     * Returns the core component's deviceInfo.
     */
    fun getDeviceInfo(): DeviceInfo = CoreComponentHolder.coreComponent.deviceInfo
}
