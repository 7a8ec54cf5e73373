/*
 * Exposes coreComponent.sessionRegistry as coreMetrics; the getter has no backing field, so each
 * read resolves it again.
 */
package ir.dorravo.analytics.providers

import ir.dorravo.analytics.di.AnalyticsDependencies

object CoreMetricsProvider {
    val coreMetrics get() = AnalyticsDependencies.coreComponent.sessionRegistry
}
