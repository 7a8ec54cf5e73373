/*
 * Exposes coreComponent.userIdProvider under the name metrix and resolves it anew on every access.
 */
package ir.dorravo.analytics.providers

import ir.dorravo.analytics.di.AnalyticsDependencies

object MetrixProvider {
    val metrix get() = AnalyticsDependencies.coreComponent.userIdProvider
}
