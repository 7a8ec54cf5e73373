/*
 * Exposes sessionComponent.sessionTracker as session and resolves it from AttributionDependencies
 * each time.
 */
package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

object AttributionSessionProvider {
    val session get() = AttributionDependencies.sessionComponent.sessionTracker
}
