/*
 * Exposes the core component's packageInfoReader to any caller, looked up through
 * AttributionDependencies.
 */
package ir.dorravo.attribution.providers

import ir.dorravo.attribution.di.AttributionDependencies

object PackageInfoReaderProvider {
    /**
     * Reads coreComponent afresh on each access.
     */
    val packageInfoReader get() = AttributionDependencies.coreComponent.packageInfoReader
}
