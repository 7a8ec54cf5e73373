package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

object JsonMapperProvider {
    /**
     * The value comes from coreComponent.jsonMapper and is looked up again on each
     * access.
     */
    val jsonMapper get() = AttributionDependencies.coreComponent.jsonMapper
}
