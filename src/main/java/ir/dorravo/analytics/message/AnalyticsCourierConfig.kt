/*
 * Holds a MessageCourier and a MetrixConfig together as two read-only properties set at
 * construction.
 */
package ir.dorravo.analytics.message

import ir.dorravo.internal.MetrixConfig
import ir.dorravo.internal.messaging.message.MessageCourier

internal class AnalyticsCourierConfig(
    val messageCourier: MessageCourier,
    val metrixConfig: MetrixConfig
)
