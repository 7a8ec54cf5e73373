/*
 * Declares what the referrer module exposes and implements both members as getters.
 * StampRegistryProvider and ReferrerSenderProvider are therefore asked again on every read, rather
 * than once when the component is built.
 */
package ir.dorravo.referrer.di

import ir.dorravo.internal.init.Component
import ir.dorravo.referrer.injection.StampRegistryProvider
import ir.dorravo.referrer.source.ReferrerSenderProvider
import ir.dorravo.referrer.source.ReferrerSourceSender
import ir.dorravo.referrer.stamp.StampRegistryHolder

internal interface ReferrerComponent : Component {
    /** Where what the referrer module learns goes: the stamps of every parcel. */
    val referrerInfo: StampRegistryHolder
    val referrerSourceSender: ReferrerSourceSender
}

internal class ReferrerComponentImpl : ReferrerComponent {
    override val referrerInfo get() = StampRegistryProvider.getStampRegistry()
    override val referrerSourceSender get() = ReferrerSenderProvider.getSender()
}
