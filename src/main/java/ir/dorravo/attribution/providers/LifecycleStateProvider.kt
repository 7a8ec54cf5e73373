package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

object LifecycleStateProvider {
    /**
     * This goes to lifecycleComponent on each read rather than caching the value.
     */
    val lifecycleState get() = AttributionDependencies.lifecycleComponent.appLifecycleEvents
}
