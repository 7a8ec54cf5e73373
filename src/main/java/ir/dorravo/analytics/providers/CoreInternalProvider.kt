/*
 * Exposes AnalyticsDependencies.coreComponent.engineInfo as coreInternal, and looks it up again on
 * every read.
 */
package ir.dorravo.analytics.providers

import ir.dorravo.analytics.di.AnalyticsDependencies

object CoreInternalProvider {
    val coreInternal get() = AnalyticsDependencies.coreComponent.engineInfo
}
