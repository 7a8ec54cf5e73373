/*
 * Holds one MessageRegistry as a read-only property fixed at construction.
 */
package ir.dorravo.attribution.dependencies

import ir.dorravo.internal.messaging.message.MessageRegistry

internal class AttributionRegistryHolder(
    val messageRegistry: MessageRegistry
)
