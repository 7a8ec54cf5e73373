/*
 * Exposes sessionComponent.sessionTracker as session and looks it up on every read rather than
 * storing it.
 */
package ir.dorravo.analytics.providers

import ir.dorravo.analytics.di.AnalyticsDependencies

object SessionProvider {
    val session get() = AnalyticsDependencies.sessionComponent.sessionTracker
}
