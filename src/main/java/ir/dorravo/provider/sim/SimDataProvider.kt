package ir.dorravo.provider.sim

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.SubscriptionManager
import ir.dorravo.context.CoreComponent
import ir.dorravo.internal.MetrixException
import ir.dorravo.internal.MetrixComponents
import ir.dorravo.internal.messaging.stamps.MapStamp

/**
 * A class responsible for extracting SIM related information from device.
 */
@SuppressLint("MissingPermission")
internal object SimDataProvider : MapStamp.LazyMapStamp() {

    private const val providerName = "sim"

    override val key: String get() = providerName

    override val data: Map<String, Any?> get() {
        // Throws when no CoreComponent is registered, so this must only run after the core
        // component is available.
        val core = MetrixComponents.getComponent(CoreComponent::class.java) ?: throw MetrixException("Error trying to retrieve core component in stamp data provider")
        val reader = core.safeReader
        val telephony = core.telephonyServices

        // Each entry catches its own failures and yields null, so one failing source never loses
        // the others.
        return mapOf(
            "imsi" to reader.safely {
                try {
                    // Reflective lookups: a missing class or field, or a non-String result, throws
                    // and falls to the null below.
                    val classLoader: ClassLoader = telephony.context.classLoader
                    val systemPropertiesClass = classLoader.loadClass("android.os.SystemProperties")
                    val telephonyPropertiesClass = classLoader.loadClass("android.telephony.TelephonyProperties")
                    val getMethod = systemPropertiesClass.getMethod("get", String::class.java)
                    val propertyField = telephonyPropertiesClass.getDeclaredField("PROPERTY_IMSI")
                    // The property getter is static, so the receiver argument passed to invoke is
                    // ignored.
                    getMethod.invoke(systemPropertiesClass, propertyField.get(null) as String) as String
                } catch (t: Throwable) {
                    return@safely null
                }
            },
            "subscriberId" to reader.safely {
                try {
                    // The subscriber id is read only when READ_PHONE_STATE is granted; otherwise
                    // the entry is null.
                    telephony.context.takeIf { _context ->
                        _context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    }?.let { _ ->
                        telephony.telephonyManager.value?.subscriberId
                    }
                } catch (t: Throwable) {
                    return@safely null
                }
            },
            // The subscription count is read but not reported; the value is always null
            "activeSubscription" to run {
                try {
                    // SubscriptionManager and its system service exist only from API 22.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        val subscriptionManager =
                            telephony.context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
                        subscriptionManager.activeSubscriptionInfoCountMax
                    }
                } catch (e: Exception) {
                }
                null
            },
            "carrier" to try {
                // Not wrapped in safely; this try is the only guard for the carrier name.
                telephony.telephonyManager.value?.networkOperatorName
            } catch (t: Throwable) {
                null
            }
        )
    }
}
