package ir.dorravo.sentry.provider

import ir.dorravo.sentry.component.CoreComponentHolder
import ir.dorravo.utils.common.DeviceInfo

internal object CommonHelperProvider {
    /**
     * Returns the core component's deviceInfo.
     */
    fun getCommonHelper(): DeviceInfo = CoreComponentHolder.coreComponent.deviceInfo
}
