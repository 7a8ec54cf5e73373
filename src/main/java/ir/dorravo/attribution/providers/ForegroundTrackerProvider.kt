/*
 * Exposes the lifecycle component's foreground tracker to attribution code, looked up through
 * AttributionDependencies on demand.
 */
package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

internal object ForegroundTrackerProvider {
    /**
     * The getter has no backing field and resolves through lifecycleComponent every time.
     */
    val foregroundTracker get() = AttributionDependencies.lifecycleComponent.foregroundTracker
}
