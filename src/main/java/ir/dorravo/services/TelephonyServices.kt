/*
 * The TelephonyManager is looked up on the first read of the lazy; the as? cast gives null when
 * the service is missing or of another type.
 */
package ir.dorravo.services

import android.content.Context
import android.telephony.TelephonyManager

/**
 * The context and the telephony service that the device stamps read.
 */
class TelephonyServices(val context: Context) {
    val telephonyManager: Lazy<TelephonyManager?> = lazy {
        context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    }
}
