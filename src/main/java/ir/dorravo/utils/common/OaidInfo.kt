/*
 * Holds a fetched OAID and its limited-tracking flag; a null or blank OAID counts as empty.
 */
package ir.dorravo.utils.common

internal data class OaidInfo(
    val oaid: String? = null,
    val isLimitedOaidTracking: Boolean? = null,
) {
    val isOaidEmpty: Boolean get() = oaid.isNullOrBlank()
}
