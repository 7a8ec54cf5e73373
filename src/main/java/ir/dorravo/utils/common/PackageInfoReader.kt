/*
 * Reads install, version, SDK and metadata details from PackageManager about this app or another
 * package named by the caller. Most getters default the package name to the context's own package
 * and turn a NameNotFoundException into null. getPackageDetails collects several of these values
 * into a PackageDetails record and uses getInstallerPackageName to fill its installer field.
 */
package ir.dorravo.utils.common

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

class PackageInfoReader(private val context: Context) {
    /**
     * Recomputed on every read. It is true when firstInstallTime equals lastUpdateTime, meaning
     * there has been no update since install, and also true when the package lookup fails.
     */
    val isFirstInstall: Boolean
        get() = try {
            val packageInfo = context.packageManager
                .getPackageInfo(context.packageName, 0)
            packageInfo.firstInstallTime == packageInfo.lastUpdateTime
        } catch (e: PackageManager.NameNotFoundException) {
            // Package not found: treat as a first install.
            true
        }

    fun getMinSdkVersion(packageName: String? = null) =
        context.packageManager?.let {
            // applicationInfo.minSdkVersion only exists from API 24, so older devices get null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    it.getPackageInfo(packageName ?: context.packageName, 0)
                        ?.applicationInfo?.minSdkVersion
                } catch (e: PackageManager.NameNotFoundException) {
                    null
                }
            } else {
                null
            }
        }

    fun getTargetSdkVersion(packageName: String? = null) =
        context.packageManager?.let {
            try {
                it.getPackageInfo(packageName ?: context.packageName, 0)
                    ?.applicationInfo?.targetSdkVersion
            } catch (ignored: PackageManager.NameNotFoundException) {
                null
            }
        }

    /**
     * The GET_META_DATA flag is needed for metaData to be filled; a package with no meta-data
     * gives null.
     */
    fun getMetaData(packageName: String? = null) =
        context.packageManager?.let {
            try {
                it.getApplicationInfo(packageName ?: context.packageName, PackageManager.GET_META_DATA)
                    ?.metaData
            } catch (ignored: PackageManager.NameNotFoundException) {
                null
            }
        }

    /**
     * On API 26 and above longVersionCode is used, falling back to versionCode if that method is
     * missing. Below 26, versionCode is widened to Long, so 42 becomes 42L.
     */
    fun getVersionCode(packageName: String? = null) =
        context.packageManager?.let {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        it.getPackageInfo(packageName ?: context.packageName, 0)?.longVersionCode
                    } catch (e: NoSuchMethodError) {
                        // Fall back to the legacy version code when longVersionCode is unavailable.
                        @Suppress("DEPRECATION")
                        it.getPackageInfo(packageName ?: context.packageName, 0)?.versionCode?.toLong()
                    }
                } else {
                    @Suppress("DEPRECATION")
                    it.getPackageInfo(packageName ?: context.packageName, 0)?.versionCode?.toLong()
                }
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
        }

    fun getVersionName(packageName: String? = null) =
        context.packageManager?.let {
            try {
                it.getPackageInfo(packageName ?: context.packageName, 0)?.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
        }

    /**
     * Returns null for an unknown package; the package name defaults to this app's own.
     */
    fun getPackageDetails(packageName: String = context.packageName): PackageDetails? {
        return try {
            buildDetails(context.packageManager.getPackageInfo(packageName, 0))
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    /**
     * Looks up the installer separately and requires applicationInfo to be non-null to resolve the
     * app label.
     */
    private fun buildDetails(packageInfo: PackageInfo): PackageDetails = PackageDetails(
        packageName = packageInfo.packageName,
        versionName = packageInfo.versionName,
        installerPackageName = getInstallerPackageName(packageInfo.packageName),
        firstInstallTime = packageInfo.firstInstallTime,
        lastUpdateTime = packageInfo.lastUpdateTime,
        appName = context.packageManager.getApplicationLabel(packageInfo.applicationInfo!!).toString()
    )

    /**
     * API 30 and above read installingPackageName from getInstallSourceInfo, while older versions
     * use the deprecated call. A null installer and an IllegalArgumentException both give
     * "direct".
     */
    fun getInstallerPackageName(packageName: String): String {
        try {
            return (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager.getInstallSourceInfo(packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(packageName)
            }) ?: "direct"

        } catch (e: IllegalArgumentException) {
        }

        return "direct"
    }

    companion object
}
