/*
 * Fetches the user id from the identification API, keeps it in preferences and runs the actions
 * that waited for it. runWhenUserIdKnown runs an action at once or queues it. On the answer,
 * requestUserId saves the id, tells CustomIdStore, then drains the queue, the only state guarded
 * by this object's lock.
 */
package ir.dorravo

import ir.dorravo.context.CoreComponent
import ir.dorravo.internal.Preferences
import ir.dorravo.network.IdentificationApi
import ir.dorravo.utils.NetworkProvider
import ir.dorravo.utils.common.enqueueWithErrorTags

/**
 * Holds the user id that the server gave for this device, kept across starts.
 */
class UserIdProvider(private val preferences: Preferences) {
    val userId: String?
        get() = preferences.getString(KEY_USER_ID, null)

    private val waiting = mutableListOf<(String) -> Unit>()

    /** Runs the action with the user id, at once when it is known, else once the server gives it. */
    @Synchronized
    fun runWhenUserIdKnown(action: (String) -> Unit) {
        // Under the lock, a known id runs the action on this thread, else the action joins the
        // queue.
        userId?.let(action) ?: waiting.add(action)
    }

    /**
     * Asks the server for the user id of this device's identifiers, unless it is known.
     */
    internal fun requestUserId(api: IdentificationApi, core: CoreComponent) {
        // Once an id is saved, further calls send nothing.
        if (userId != null) return
        api.postIdentity(buildIdentificationModel(core)).enqueueWithErrorTags("UserId") { response ->
            preferences.edit().putString(KEY_USER_ID, response.userId).apply()
            CustomIdStore.onUserIdReceived(response.userId)
            // The queue is copied and cleared under the lock, then run outside it, so each waiting
            // action runs exactly once and an action may call back into this object without
            // touching a list being walked.
            synchronized(this) { waiting.toList().also { waiting.clear() } }.forEach { it(response.userId) }
        }
    }

    private fun buildIdentificationModel(core: CoreComponent): IdentificationModel {
        val identifiers = core.deviceIdentifiers.apply { updateOaidInfo() }
        val hardware = NetworkProvider.get()
        val device = core.deviceInfo
        val packageInfo = core.packageInfoReader
        // updateOaidInfo runs before oaidInfo is read; the advertising id and its limit flag are
        // both null when advertisingInfo is null, and every other field comes straight from the
        // core component's readers.
        return IdentificationModel(
            androidId = identifiers.getAndroidId(),
            oaid = identifiers.oaidInfo.oaid,
            limitedOaidTracking = identifiers.oaidInfo.isLimitedOaidTracking,
            advertisingId = identifiers.advertisingInfo?.advertisingId,
            limitAdTrackingEnabled = identifiers.advertisingInfo?.isLimitAdTrackingEnabled,
            amazonAdvertisingId = identifiers.getAmazonAdvertisingId(),
            facebookAttributionId = identifiers.getFacebookAttributionId(),
            imei = hardware.getImei(),
            macAddress = hardware.getMacAddress(),
            model = device.getModel(),
            brand = device.getBrand(),
            manufacturer = device.getManufacturer(),
            osVersion = device.getOsVersion(),
            sdkVersion = device.getSdkVersion(),
            abi = device.getAbi(),
            rooted = device.isRooted(),
            packageName = core.context.packageName,
            versionCode = packageInfo.getVersionCode(),
            appVersion = packageInfo.getVersionName()
        )
    }

    private companion object {
        const val KEY_USER_ID = "user_id"
    }
}
