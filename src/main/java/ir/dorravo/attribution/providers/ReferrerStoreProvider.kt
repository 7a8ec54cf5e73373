package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

internal object ReferrerStoreProvider {
    /**
     * This resolves through referrerComponent on each access.
     */
    val referrerStore get() = AttributionDependencies.referrerComponent.referrerSourceSender
}
