/*
 * Gives module-internal access to lifecycleComponent.lifecycleDispatcher and resolves it on every
 * read.
 */
package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

internal object LifecycleProvider {
    val lifecycle get() = AttributionDependencies.lifecycleComponent.lifecycleDispatcher
}
