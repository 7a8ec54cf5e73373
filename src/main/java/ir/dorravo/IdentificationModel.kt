package ir.dorravo

/**
 * The device's identifiers, sent to the server to get a user id.
 */
data class IdentificationModel(
    val androidId: String?,
    val oaid: String?,
    val limitedOaidTracking: Boolean?,
    val advertisingId: String?,
    val limitAdTrackingEnabled: Boolean?,
    val amazonAdvertisingId: String?,
    val facebookAttributionId: String?,
    val imei: String?,
    val macAddress: String?,
    val model: String?,
    val brand: String?,
    val manufacturer: String?,
    val osVersion: String?,
    val sdkVersion: Int,
    val abi: String?,
    val rooted: Boolean,
    val packageName: String,
    val versionCode: Long?,
    val appVersion: String?
)
