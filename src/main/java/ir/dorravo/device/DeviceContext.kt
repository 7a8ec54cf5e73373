package ir.dorravo.device

import android.content.Context
import ir.dorravo.utils.common.AdvertisingInfo

internal class DeviceContext(val context: Context) {
    /**
     * Null until assigned; readers must handle its absence.
     */
    var advertisingInfo: AdvertisingInfo? = null
}
