/*
 * Exposes coreComponent.context and reads it again from AttributionDependencies on each access.
 */
package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

object ContextProvider {
    val context get() = AttributionDependencies.coreComponent.context
}
