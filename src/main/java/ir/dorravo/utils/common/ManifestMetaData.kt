/*
 * Reads values from the application's manifest meta-data bundle, fetched once through the
 * package-info reader when the object is built. If that bundle is null, the string getters return
 * null and not the given default.
 */
package ir.dorravo.utils.common

import java.util.Locale

internal class ManifestMetaData(
    applicationInfoHelper: PackageInfoReader,
) {
    private val metaData = applicationInfoHelper.getMetaData()

    fun getMetaDataString(key: String, default: String? = null) = metaData?.getString(key, default)

    fun getMetaDataBoolean(key: String, default: Boolean = false): Boolean {
        val value = metaData?.get(key)
        val exception = RuntimeException(
            "Invalid value for key '$key' in manifest, should be either 'true' or 'false'"
        )
        // Accepts a Boolean, the strings true/yes/1 or false/no/0 in any case, or the integers 1
        // and 0. For example, "Yes" gives true, the integer 2 throws, and a missing key gives
        // default.
        return when (value) {
            is Boolean -> value
            is String -> when (value.lowercase(Locale.getDefault())) {
                "true", "yes", "1" -> true
                "false", "no", "0" -> false
                else -> throw exception
            }
            is Int -> when (value) {
                1 -> true
                0 -> false
                else -> throw exception
            }
            null -> default
            else -> throw exception

        }
    }

    /**
     * A blank value, including a blank default, becomes null.
     */
    fun getMetaDataNonBlankString(key: String, default: String? = null) =
        metaData?.getString(key, default)?.takeIf { it.isNotBlank() }
}
