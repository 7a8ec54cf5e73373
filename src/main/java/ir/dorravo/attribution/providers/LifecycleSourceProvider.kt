package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

internal object LifecycleSourceProvider {
    /**
     * The getter has no backing field and resolves through lifecycleComponent every time.
     */
    val lifecycleSource get() = AttributionDependencies.lifecycleComponent.foregroundTracker
}
