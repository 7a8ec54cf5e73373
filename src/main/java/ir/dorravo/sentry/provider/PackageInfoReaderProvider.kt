/*
 * SentryReporter calls this for every report to fill in the app's version name and code, so the
 * holder must be set by then.
 */
package ir.dorravo.sentry.provider

import ir.dorravo.sentry.component.CoreComponentHolder
import ir.dorravo.utils.common.PackageInfoReader

internal object PackageInfoReaderProvider {
    /**
     * Looks up coreComponent on every call and caches nothing here.
     */
    fun getPackageInfoReader(): PackageInfoReader = CoreComponentHolder.coreComponent.packageInfoReader
}
