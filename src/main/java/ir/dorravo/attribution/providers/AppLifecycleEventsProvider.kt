/*
 * Exposes the lifecycle component's app lifecycle events to attribution code, reached through
 * AttributionDependencies.
 */
package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

internal object AppLifecycleEventsProvider {
    /**
     * This goes to lifecycleComponent on each read rather than caching the value.
     */
    val appLifecycleEvents get() = AttributionDependencies.lifecycleComponent.appLifecycleEvents
}
