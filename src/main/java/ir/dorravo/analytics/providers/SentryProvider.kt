/*
 * Gives module-internal access to sentryComponent.sentryReporter, which is read from
 * AnalyticsDependencies on each use.
 */
package ir.dorravo.analytics.providers

import ir.dorravo.analytics.di.AnalyticsDependencies

internal object SentryProvider {
    val sentry get() = AnalyticsDependencies.sentryComponent.sentryReporter
}
