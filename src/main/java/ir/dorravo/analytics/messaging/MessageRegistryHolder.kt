package ir.dorravo.analytics.messaging

import ir.dorravo.internal.messaging.message.MessageRegistry

/**
 * Groups the message registry into one constructor argument. Only the reference is read-only; the
 * registry itself can still change.
 */
internal class MessageRegistryHolder(
    val messageRegistry: MessageRegistry
)
