package ir.dorravo.device

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.telephony.TelephonyManager
import ir.dorravo.utils.common.DeviceInfo
import ir.dorravo.utils.common.toLowerCaseUs
import java.net.NetworkInterface

class DeviceIdentifiers(
    private val context: Context,
    private val commonDeviceInfoHelper: DeviceInfo
) {
    private val telephonyManager: Lazy<TelephonyManager?> = lazy {
        // The application context is used, and a missing service yields null instead of throwing.
        context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    }

    private val wifiManager: Lazy<WifiManager?> = lazy {
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
    }

    @SuppressLint("MissingPermission", "HardwareIds", "PrivateApi")
    fun getMacAddress(): String? = try {
        when {
            // Without ACCESS_WIFI_STATE the result is null on every API level.
            context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED -> null
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) -> NetworkInterface.getNetworkInterfaces().toList()
                .firstOrNull { it.name.equals("wlan0", true) }
                ?.hardwareAddress
                ?.joinToString(separator = "", transform = HexByteFormatter::formatByte)
                ?.run { if (isNotEmpty()) this else null }
                ?.dropLast(1)
            else -> wifiManager.value?.connectionInfo?.macAddress.toLowerCaseUs()
        }
    } catch (exception: Throwable) {
        null
    }

    private object HexByteFormatter {
        /**
         * Negative bytes print unsigned: -1 gives "FF:", 10 gives "0A:".
         */
        fun formatByte(byte: Byte): String = String.format("%02X:", byte)
    }


    @SuppressLint("MissingPermission", "HardwareIds")
    fun getImei(): String? =
        try {
            // The IMEI is read only when READ_PHONE_STATE is granted.
            takeIf { context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED }?.run {
                when {
                    // imei exists only from API 26; older releases use deviceId.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> telephonyManager.value?.imei
                    else -> telephonyManager.value?.deviceId
                }
            }
        } catch (exception: Throwable) {
            null
        }
}
