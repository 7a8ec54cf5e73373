/*
 * Groups a LastInteractionHolder, a MessageCourier and a MetrixConfig into one object, each fixed
 * at construction.
 */
package ir.dorravo.attribution.message

import ir.dorravo.attribution.LastInteractionHolder
import ir.dorravo.internal.MetrixConfig
import ir.dorravo.internal.messaging.message.MessageCourier

internal class AttributionEventsHolder(
    val lastInteractionHolder: LastInteractionHolder,
    val messageCourier: MessageCourier,
    val metrixConfig: MetrixConfig

)
