/*
 * Declares the gender, channel and currency choices, whose constant names are sent as text through
 * .name, so renaming one changes what is reported, and provides the analytics courier and registry
 * holders.
 */
package ir.dorravo.analytics.messaging

import ir.dorravo.analytics.message.AnalyticsCourierConfig
import ir.dorravo.analytics.message.AnalyticsMessageRegistry
import ir.dorravo.analytics.providers.MessageCourierProvider
import ir.dorravo.analytics.providers.MessageRegistryProvider
import ir.dorravo.analytics.providers.MetrixConfigProvider
import ir.dorravo.component.SingletonProvider

enum class Gender { MALE, FEMALE, OTHER }

enum class Channel { SMS, PUSH, EMAIL }

enum class Currency { IRR, USD, EUR }

/**
 * Takes the courier and config from their own providers.
 */
internal object AnalyticsCourierConfigProvider : SingletonProvider<AnalyticsCourierConfig>({
    AnalyticsCourierConfig(MessageCourierProvider.messageCourier, MetrixConfigProvider.metrixConfig)
})

internal object AnalyticsMessageRegistryProvider :
    SingletonProvider<AnalyticsMessageRegistry>({ AnalyticsMessageRegistry(MessageRegistryProvider.messageRegistry) })
