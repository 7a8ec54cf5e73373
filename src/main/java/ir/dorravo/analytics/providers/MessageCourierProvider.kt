/*
 * Forwards reads of messageCourier to AnalyticsDependencies.coreComponent and fetches it fresh on
 * each access.
 */
package ir.dorravo.analytics.providers

import ir.dorravo.analytics.di.AnalyticsDependencies

object MessageCourierProvider {
    val messageCourier get() = AnalyticsDependencies.coreComponent.messageCourier
}
