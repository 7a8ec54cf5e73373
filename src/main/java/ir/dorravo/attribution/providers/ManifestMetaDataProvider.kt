/*
 * Gives attribution code the core component's manifest metadata, reached through
 * AttributionDependencies.
 */
package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

internal object ManifestMetaDataProvider {
    /**
     * The getter resolves coreComponent on every access.
     */
    val manifestMetaData get() = AttributionDependencies.coreComponent.manifestMetaData
}
