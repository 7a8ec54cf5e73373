/*
 * Exposes coreComponent.messageRegistry from AttributionDependencies and resolves it on every
 * access.
 */
package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

object AttributionMessageRegistryProvider {
    val messageRegistry get() = AttributionDependencies.coreComponent.messageRegistry
}
