/*
 * Wraps a single StampRegistry as a read-only property set at construction.
 */
package ir.dorravo.attribution.message

import ir.dorravo.internal.messaging.stamps.StampRegistry

internal class StampRegistryHolder(
    val stampRegistry: StampRegistry
)
