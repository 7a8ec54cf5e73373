/*
 * Exposes AttributionDependencies.coreComponent.engineInfo as core and resolves it on each read.
 */
package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

object AttributionCoreProvider {
    val core get() = AttributionDependencies.coreComponent.engineInfo
}
