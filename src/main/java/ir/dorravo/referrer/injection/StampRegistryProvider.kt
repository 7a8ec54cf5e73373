/*
 * Lazily builds one StampRegistryHolder around the registry from StampRegistryAccess on the first
 * getStampRegistry call, then returns that same holder on every later call.
 */
package ir.dorravo.referrer.injection

import ir.dorravo.referrer.component.StampRegistryAccess
import ir.dorravo.referrer.stamp.StampRegistryHolder

internal object StampRegistryProvider {
    private var stampRegistryInstance: StampRegistryHolder? = null

    fun getStampRegistry(): StampRegistryHolder {
        if (stampRegistryInstance == null) {
            stampRegistryInstance =
                    StampRegistryHolder(StampRegistryAccess.getStampRegistry())
        }

        return stampRegistryInstance!!
    }
}
