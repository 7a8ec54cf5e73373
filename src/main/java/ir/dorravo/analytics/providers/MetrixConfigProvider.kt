/*
 * Exposes coreComponent.sdkConfig under the name metrixConfig and resolves it on each read.
 */
package ir.dorravo.analytics.providers

import ir.dorravo.analytics.di.AnalyticsDependencies

object MetrixConfigProvider {
    val metrixConfig get() = AnalyticsDependencies.coreComponent.sdkConfig
}
