/*
 * A sealed type with one subclass, which selects a single message by its id.
 */
package ir.dorravo.messaging.limit

/**
 * Selects the stored messages that a persistence change applies to.
 */
sealed class MessageSelector {
    class MessageIdSelector(val id: String) : MessageSelector()
}
