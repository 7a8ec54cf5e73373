package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

object JsonMapperProvider {
    /**
     * The value comes from coreComponent.lifecycleDispatcher and is looked up again on each
     * access.
     */
    val jsonMapper get() = AttributionDependencies.coreComponent.lifecycleDispatcher
}
