/*
 * Wraps a single MessageRegistry as a read-only property fixed at construction.
 */
package ir.dorravo.analytics.message

import ir.dorravo.internal.messaging.message.MessageRegistry

internal class AnalyticsMessageRegistry(
    val messageRegistry: MessageRegistry
)
