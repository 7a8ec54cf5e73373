package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

internal object StampRegistryProvider {
    /**
     * The value comes from coreComponent.stampRegistry and is resolved anew on every read.
     */
    val stampRegistry get() = AttributionDependencies.coreComponent.stampRegistry
}
