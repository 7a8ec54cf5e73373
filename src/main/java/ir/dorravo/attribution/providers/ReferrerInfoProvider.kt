/*
 * Gives module-internal access to referrerComponent.referrerInfo and looks it up on each access.
 */
package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

internal object ReferrerInfoProvider {
    val referrerInfo get() = AttributionDependencies.referrerComponent.referrerInfo
}
