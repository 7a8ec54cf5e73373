/*
 * Gives attribution code the referrer component's source sender, looked up through
 * AttributionDependencies.
 */
package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

internal object ReferrerSourceSenderProvider {
    /**
     * This resolves through referrerComponent on each access.
     */
    val referrerSourceSender get() = AttributionDependencies.referrerComponent.referrerSourceSender
}
