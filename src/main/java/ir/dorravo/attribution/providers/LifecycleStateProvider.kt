package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

internal object LifecycleStateProvider {
    /**
     * This goes to lifecycleComponent on each read rather than caching the value.
     */
    val lifecycleState get() = AttributionDependencies.lifecycleComponent.appLifecycleEvents
}
