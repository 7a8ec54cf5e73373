package ir.dorravo.sentry.provider

import ir.dorravo.internal.messaging.message.MessageQueue
import ir.dorravo.sentry.component.CoreComponentHolder

internal object MessageSenderProvider {
    /**
     * Returns the core component's messageCourier on every call, without caching.
     */
    fun getMessageSender(): MessageQueue =
            CoreComponentHolder.coreComponent.messageCourier
}
