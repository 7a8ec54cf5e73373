package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

object CommonUtilsProvider {
    /**
     * Reads coreComponent afresh on each access.
     */
    val commonUtils get() = AttributionDependencies.coreComponent.packageInfoReader
}
