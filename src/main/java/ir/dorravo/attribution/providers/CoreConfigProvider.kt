/*
 * Gives attribution code the core component's sdkConfig, which it looks up through
 * AttributionDependencies.
 */
package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

object CoreConfigProvider {
    /**
     * The getter re-reads coreComponent each time it is accessed.
     */
    val config get() = AttributionDependencies.coreComponent.sdkConfig
}
