/*
 * Shared value types: an app's package details, where installer is another name for
 * installerPackageName, and the exception for requests answered with a failure status.
 */
package ir.dorravo.utils.common

data class PackageDetails(
    val packageName: String,
    val versionName: String?,
    val installerPackageName: String,
    val firstInstallTime: Long,
    val lastUpdateTime: Long,
    val appName: String
) {
    val installer get() = installerPackageName
}

/**
 * A request that reached the server and was answered with a non-2xx status.
 */
class NetworkFailureResponseException(val code: Int) : Exception("Request failed with status $code")
