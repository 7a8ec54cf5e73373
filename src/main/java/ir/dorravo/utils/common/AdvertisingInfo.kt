/*
 * Holds an advertising ID and a limit-ad-tracking flag, both optional and null by default.
 */
package ir.dorravo.utils.common

data class AdvertisingInfo(
    val advertisingId: String? = null,
    val isLimitAdTrackingEnabled: Boolean? = null
)
