package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

object ReferrerStoreProvider {
    /**
     * This resolves through referrerComponent on each access.
     */
    val referrerStore get() = AttributionDependencies.referrerComponent.referrerSourceSender
}
