package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

object AttributionUserIdProvider {
    /**
     * The getter has no backing field; coreComponent.userIdProvider is read on each access.
     */
    val userIdProvider get() = AttributionDependencies.coreComponent.userIdProvider
}
