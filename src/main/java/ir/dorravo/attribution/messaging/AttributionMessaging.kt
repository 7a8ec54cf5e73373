/*
 * Lazy singletons that bundle attribution dependencies, each built on its first get() and then
 * kept. The events holder reads the last interaction holder, the message courier and the config
 * once, when it is created. It keeps those same instances afterwards, even though the providers it
 * reads from resolve their values afresh on each access.
 */
package ir.dorravo.attribution.messaging

import ir.dorravo.attribution.LastInteractionHolderProvider
import ir.dorravo.attribution.dependencies.AttributionRegistryHolder
import ir.dorravo.attribution.message.AttributionEventsHolder
import ir.dorravo.attribution.message.StampRegistryHolder
import ir.dorravo.attribution.providers.CoreConfigProvider
import ir.dorravo.attribution.providers.AttributionMessageCourierProvider
import ir.dorravo.attribution.providers.AttributionMessageRegistryProvider
import ir.dorravo.attribution.providers.StampRegistryProvider
import ir.dorravo.component.SingletonProvider

internal object AttributionEventsHolderProvider : SingletonProvider<AttributionEventsHolder>({
    AttributionEventsHolder(
        LastInteractionHolderProvider.get(),
        AttributionMessageCourierProvider.messageCourier,
        CoreConfigProvider.config
    )
})

internal object AttributionRegistryHolderProvider :
    SingletonProvider<AttributionRegistryHolder>({ AttributionRegistryHolder(AttributionMessageRegistryProvider.messageRegistry) })

internal object StampRegistryHolderProvider :
    SingletonProvider<StampRegistryHolder>({ StampRegistryHolder(StampRegistryProvider.stampRegistry) })
