/*
 * Declares the public listener interfaces and one action class per public call. Each action
 * captures its arguments when built and does nothing until invoked. On invoke, AnalyticsAction
 * looks up the analytics component and hands it to perform, and each subclass picks the tracker or
 * manager method to call.
 */
package ir.dorravo.analytics

import ir.dorravo.analytics.di.AnalyticsComponent
import ir.dorravo.analytics.messaging.Channel
import ir.dorravo.analytics.messaging.Currency
import ir.dorravo.analytics.messaging.Gender
import ir.dorravo.internal.MetrixComponents
import ir.dorravo.internal.log.Logger

/**
 * A fun interface lets Kotlin callers pass a lambda for its single method.
 */
fun interface SessionIdListener {
    fun onSessionIdChanged(sessionId: String)
}

fun interface SessionNumberListener {
    fun onSessionNumberChanged(sessionNumber: Int)
}

fun interface UserIdListener {
    fun onUserIdReceived(userId: String)
}

/**
 * A public call's action, run on the SDK's thread by the analytics component.
 */
internal abstract class AnalyticsAction : () -> Unit {
    override fun invoke() {
        // The component is looked up on each invoke, so an action built before start still works
        // when invoked after the component is registered.
        val component = MetrixComponents.getComponent(AnalyticsComponent::class.java)
            ?: return Logger.warn("Analytics", "The SDK has not started; the call is dropped")
        perform(component)
    }

    abstract fun perform(component: AnalyticsComponent)
}

internal class EventMessage(private val slug: String, private val attributes: Map<String, String>?) : AnalyticsAction() {
    override fun perform(component: AnalyticsComponent) = component.eventTracker.newEvent(slug, attributes)
}

internal class RevenueMessage(private val slug: String, private val amount: Double, private val currency: Currency) : AnalyticsAction() {
    override fun perform(component: AnalyticsComponent) = component.eventTracker.newRevenue(slug, amount, currency)
}

internal class SessionIdMessage(private val listener: SessionIdListener) : AnalyticsAction() {
    override fun perform(component: AnalyticsComponent) = component.analytics.setSessionIdListener(listener)
}

internal class SessionNumberMessage(private val listener: SessionNumberListener) : AnalyticsAction() {
    override fun perform(component: AnalyticsComponent) = component.analytics.setSessionNumberListener(listener)
}

/**
 * Open so the named subclasses below can fix the key; the value keeps its own type, String or
 * Long.
 */
internal open class UserAttributeMessage(private val key: String, private val value: Any) : AnalyticsAction() {
    override fun perform(component: AnalyticsComponent) = component.analytics.setUserAttribute(key, value)
}

internal class EmailMessage(email: String) : UserAttributeMessage("email", email)
internal class FirstNameMessage(firstName: String) : UserAttributeMessage("firstName", firstName)
internal class LastNameMessage(lastName: String) : UserAttributeMessage("lastName", lastName)
internal class PhoneNumberMessage(phoneNumber: String) : UserAttributeMessage("phoneNumber", phoneNumber)
internal class HashedPhoneNumberMessage(hashed: String) : UserAttributeMessage("hashedPhoneNumber", hashed)
internal class HashedEmailMessage(hashed: String) : UserAttributeMessage("hashedEmail", hashed)
/**
 * Enum names are sent, so GenderMessage(Gender.FEMALE) sends gender "FEMALE".
 */
internal class GenderMessage(gender: Gender) : UserAttributeMessage("gender", gender.name)
/**
 * The birthday goes as the Long it was given, with no unit applied here.
 */
internal class BirthdayMessage(birthday: Long) : UserAttributeMessage("birthday", birthday)
internal class LocalityMessage(locality: String) : UserAttributeMessage("locality", locality)
internal class CityMessage(city: String) : UserAttributeMessage("city", city)
internal class RegionMessage(region: String) : UserAttributeMessage("region", region)
internal class CountryMessage(country: String) : UserAttributeMessage("country", country)

internal class CustomAttributeMessage(private val key: String, private val value: String) : AnalyticsAction() {
    override fun perform(component: AnalyticsComponent) = component.analytics.setCustomAttribute(key, value)
}

internal class CustomIdMessage(private val customId: String) : AnalyticsAction() {
    override fun perform(component: AnalyticsComponent) = component.analytics.setCustomUserId(customId)
}

internal class FcmTokenMessage(private val token: String) : AnalyticsAction() {
    override fun perform(component: AnalyticsComponent) = component.analytics.setPushToken(token)
}

internal class ChannelEnabledMessage(private val channel: Channel) : AnalyticsAction() {
    /**
     * Enabled and disabled share setChannel and differ only in the flag.
     */
    override fun perform(component: AnalyticsComponent) = component.analytics.setChannel(channel.name, true)
}

internal class ChannelDisabledMessage(private val channel: Channel) : AnalyticsAction() {
    override fun perform(component: AnalyticsComponent) = component.analytics.setChannel(channel.name, false)
}
