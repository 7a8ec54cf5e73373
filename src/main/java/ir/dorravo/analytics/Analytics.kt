/*
 * Turns analytics calls into typed messages for the courier through one EventLogger. EventTracker
 * adds the current session to events and revenues, while AnalyticsManager sends user facts and
 * forwards session listeners. The eight type strings serve both the loggers and
 * AnalyticsInitializer, which registers them all before publishing the component, and each
 * provider object builds its instance from other providers.
 */
package ir.dorravo.analytics

import android.content.Context
import ir.dorravo.analytics.di.AnalyticsComponent
import ir.dorravo.analytics.di.AnalyticsComponentImpl
import ir.dorravo.analytics.di.AnalyticsDependencies
import ir.dorravo.analytics.message.AnalyticsCourierConfig
import ir.dorravo.analytics.messaging.AnalyticsCourierConfigProvider
import ir.dorravo.analytics.messaging.Currency
import ir.dorravo.analytics.providers.SessionProvider
import ir.dorravo.component.SingletonProvider
import ir.dorravo.context.CoreComponent
import ir.dorravo.executor.initializer.ComponentInitializer
import ir.dorravo.internal.MetrixComponents
import ir.dorravo.internal.messaging.message.Message
import ir.dorravo.sentry.provider.SentryComponent
import ir.dorravo.session.SessionTracker
import ir.dorravo.session.providers.SessionComponent

/**
 * Hands each report to the courier as a message.
 */
internal class EventLogger(private val courierConfig: AnalyticsCourierConfig) {
    /**
     * Each call wraps the type and data in a new Message and passes it to the courier as is.
     */
    fun log(type: String, data: Map<String, Any?>) = courierConfig.messageCourier.newMessage(Message(type, data))
}

/**
 * Reports events and revenues, each with the session it happened in.
 */
internal class EventTracker(private val eventLogger: EventLogger, private val session: SessionTracker) {
    fun newEvent(slug: String, attributes: Map<String, String>?) =
        eventLogger.log(TYPE_EVENT, mapOf("name" to slug, "attributes" to attributes) + sessionData())

    fun newRevenue(slug: String, amount: Double, currency: Currency) =
        eventLogger.log(TYPE_REVENUE, mapOf("name" to slug, "revenue" to amount, "currency" to currency.name) + sessionData())

    /**
     * Read at each call, so every message carries the session current when it is logged, not when
     * the tracker was built.
     */
    private fun sessionData() = mapOf("sessionId" to session.sessionId, "sessionNum" to session.sessionNumber)
}

/**
 * Reports what is known of the user, and passes the session listeners on.
 */
internal class AnalyticsManager(private val eventLogger: EventLogger, private val session: SessionTracker) {
    fun setUserAttribute(key: String, value: Any) = eventLogger.log(TYPE_USER_ATTRIBUTES, mapOf(key to value))

    /**
     * Unlike setUserAttribute, the pair is nested under an "attributes" key:
     * setCustomAttribute("tier", "gold") sends attributes mapped to {tier: gold}.
     */
    fun setCustomAttribute(key: String, value: String) = eventLogger.log(TYPE_CUSTOM_ATTRIBUTES, mapOf("attributes" to mapOf(key to value)))

    fun setCustomUserId(customId: String) = eventLogger.log(TYPE_CUSTOM_USER_ID, mapOf("customUserId" to customId))

    fun setPushToken(token: String) = eventLogger.log(TYPE_PUSH_TOKEN, mapOf("token" to token))

    fun setChannel(channel: String, enabled: Boolean) =
        eventLogger.log(if (enabled) TYPE_CHANNEL_ENABLED else TYPE_CHANNEL_DISABLED, mapOf("channel" to channel))

    /**
     * The listener is handed on as a method reference; when and how often it is called is up to
     * SessionTracker.
     */
    fun setSessionIdListener(listener: SessionIdListener) = session.setSessionIdListener(listener::onSessionIdChanged)

    fun setSessionNumberListener(listener: SessionNumberListener) =
        session.setSessionNumberListener(listener::onSessionNumberChanged)
}

internal const val TYPE_EVENT = "event"
internal const val TYPE_REVENUE = "revenue"
internal const val TYPE_USER_ATTRIBUTES = "userAttributes"
internal const val TYPE_CUSTOM_ATTRIBUTES = "userCustomAttributes"
internal const val TYPE_CUSTOM_USER_ID = "customUserId"
internal const val TYPE_PUSH_TOKEN = "pushToken"
internal const val TYPE_CHANNEL_ENABLED = "channelEnabled"
internal const val TYPE_CHANNEL_DISABLED = "channelDisabled"

internal object EventLoggerProvider : SingletonProvider<EventLogger>({ EventLogger(AnalyticsCourierConfigProvider.get()) })
internal object EventTrackerProvider : SingletonProvider<EventTracker>({ EventTracker(EventLoggerProvider.get(), SessionProvider.session) })
internal object AnalyticsManagerProvider :
    SingletonProvider<AnalyticsManager>({ AnalyticsManager(EventLoggerProvider.get(), SessionProvider.session) })

internal class AnalyticsInitializer : ComponentInitializer {
    override fun initialize(context: Context) {
        // Dependencies are set before AnalyticsComponentImpl is built, and the component is
        // registered only after its message types are, so an action that finds the component finds
        // those types registered too.
        AnalyticsDependencies.coreComponent = MetrixComponents.getComponent(CoreComponent::class.java)
        AnalyticsDependencies.sessionComponent = MetrixComponents.getComponent(SessionComponent::class.java)
        AnalyticsDependencies.sentryComponent = MetrixComponents.getComponent(SentryComponent::class.java)
        val component = AnalyticsComponentImpl()
        component.analyticsMessageRegistry.messageRegistry.registerTypes(
            TYPE_EVENT, TYPE_REVENUE, TYPE_USER_ATTRIBUTES, TYPE_CUSTOM_ATTRIBUTES, TYPE_CUSTOM_USER_ID,
            TYPE_PUSH_TOKEN, TYPE_CHANNEL_ENABLED, TYPE_CHANNEL_DISABLED
        )
        MetrixComponents.register(AnalyticsComponent::class.java, component)
    }
}
