/*
 * Exposes coreComponent.sessionRegistry under the name metrics and looks it up anew each read.
 */
package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

object AttributionMetricsProvider {
    val metrics get() = AttributionDependencies.coreComponent.sessionRegistry
}
