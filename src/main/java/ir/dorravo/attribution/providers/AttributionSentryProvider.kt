/*
 * Gives module-internal access to sentryComponent.sentryReporter and reads it on every use.
 */
package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

internal object AttributionSentryProvider {
    val sentry get() = AttributionDependencies.sentryComponent.sentryReporter
}
