/*
 * Collects stamps by key and attaches all of them to parcels that are not yet stamped. Parcels
 * that are already stamped are returned unchanged.
 */
package ir.dorravo.internal.messaging.stamps

import ir.dorravo.executor.poster.StampedParcel
import ir.dorravo.internal.log.Logger
import ir.dorravo.internal.messaging.Parcel

internal class StampRegistry {
    @JvmField
    val stamps = mutableMapOf<String, Stamp>()

    internal fun registerStamps(stamps: List<Stamp>) {
        // A later stamp with a key already present replaces the earlier one, both within one list
        // and across calls.
        this.stamps += stamps.associateBy { it.key }
    }

    fun createParcel(parcel: Parcel): StampedParcel {
        if (parcel is StampedParcel) {
            // Already stamped, returned as is
            return parcel
        }
        Logger.logWithData("Messaging", "Creating parcel stamps", "Available Stamps" to stamps.keys)
        return StampedParcel(parcel, stamps.values.toList())
    }
}
