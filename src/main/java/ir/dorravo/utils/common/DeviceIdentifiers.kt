/*
 * Gathers device identifiers: an OAID fetched through the open-device client with a bounded retry,
 * advertising info passed through from the device context, and Amazon, Facebook attribution and
 * Android IDs read from system settings or a content provider. oaidInfo stays the empty default
 * until updateOaidInfo is called, and once it holds a non-blank OAID, later calls change nothing.
 * Returned identifier strings go through toLowerCaseUs.
 */
package ir.dorravo.utils.common

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.RemoteException
import android.provider.Settings
import ir.dorravo.device.DeviceContext
import ir.dorravo.f.opendevice.OpenDeviceIdentifierFetcher
import ir.dorravo.internal.log.Logger

internal class DeviceIdentifiers(
    private val context: Context,
    private val openDeviceIdentifierClient: OpenDeviceIdentifierFetcher,
    private val advertisingInfoProvider: DeviceContext,
) {
    var oaidInfo: OaidInfo = OaidInfo()
        private set

    val advertisingInfo: AdvertisingInfo?
        get() = advertisingInfoProvider.advertisingInfo

    fun updateOaidInfo() {
        if (oaidInfo.isOaidEmpty) {
            var fetchedInfo = OaidInfo()
            try {
                // Fetch again while the client still has attempts left
                while (fetchedInfo.isOaidEmpty) {
                    // attemptCount lives on the client, so the cap of two fetches holds across
                    // every call sharing that client; once it is reached, later calls leave
                    // oaidInfo empty.
                    if (openDeviceIdentifierClient.attemptCount >= 2) break
                    openDeviceIdentifierClient.attemptCount++
                    fetchedInfo = openDeviceIdentifierClient.fetch()
                }
            } catch (e: RemoteException) {
                Logger.error("Utils", e)
            }
            // Assigned even when the loop stops empty or a RemoteException cuts it short;
            // fetchedInfo then holds the last fetched result, or the default, and its OAID is
            // blank either way.
            oaidInfo = fetchedInfo
        }
    }

    fun getAmazonAdvertisingId(): String? {
        return if (Build.MANUFACTURER == "Amazon")
            Settings.Secure.getString(context.contentResolver, "advertising_id").toLowerCaseUs()
        else {
            null
        }
    }

    fun getFacebookAttributionId(): String? {

        return kotlin.runCatching {
            val fbContentUri = Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider")
            val projection = arrayOf("aid")
            // A null cursor, an empty cursor or any exception inside runCatching all give null;
            // the early returns leave the whole method directly.
            return context.contentResolver.query(fbContentUri, projection, null, null, null)?.let { cursor ->
                if (!cursor.moveToFirst()) {
                    cursor.close()
                    return null
                }
                val fbAid = cursor.getString(cursor.getColumnIndex("aid"))
                cursor.close()
                fbAid.toLowerCaseUs()
            }
        }.getOrNull()
    }

    fun getAmazonLimitAdTracking(): Int? {
        return if (Build.MANUFACTURER == "Amazon")
            // The default of 2 is returned only when the setting is absent.
            Settings.Secure.getInt(context.contentResolver, "limit_ad_tracking", 2)
        else {
            null
        }
    }

    fun getAndroidId(): String? {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).toLowerCaseUs()
    }
}
