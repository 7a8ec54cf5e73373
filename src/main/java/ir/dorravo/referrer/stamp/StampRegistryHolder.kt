/*
 * Wraps a single StampRegistry and exposes it as a read-only property.
 */
package ir.dorravo.referrer.stamp

import ir.dorravo.internal.messaging.stamps.StampRegistry

internal class StampRegistryHolder(val stampRegistry: StampRegistry)
