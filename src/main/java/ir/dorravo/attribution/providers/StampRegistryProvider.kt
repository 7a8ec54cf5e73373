package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

object StampRegistryProvider {
    /**
     * The value comes from coreComponent.messageSender and is resolved anew on every read.
     */
    val stampRegistry get() = AttributionDependencies.coreComponent.messageSender
}
