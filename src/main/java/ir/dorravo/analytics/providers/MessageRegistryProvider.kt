/*
 * Forwards reads of messageRegistry to AnalyticsDependencies.coreComponent and does not cache the
 * result.
 */
package ir.dorravo.analytics.providers

import ir.dorravo.analytics.di.AnalyticsDependencies

object MessageRegistryProvider {
    val messageRegistry get() = AnalyticsDependencies.coreComponent.messageRegistry
}
