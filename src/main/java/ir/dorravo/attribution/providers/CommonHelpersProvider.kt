package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

internal object CommonHelpersProvider {
    /**
     * The getter resolves coreComponent on every access.
     */
    val commonHelpers get() = AttributionDependencies.coreComponent.manifestMetaData
}
