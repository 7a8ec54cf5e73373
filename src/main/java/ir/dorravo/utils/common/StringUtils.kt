package ir.dorravo.utils.common

import java.util.Locale

fun String?.toLowerCaseUs() = this?.lowercase(Locale.US)

// Extracts an URL query parameter.
fun getQueryParam(query: String, key: String): String? {
    // The key starts the query or follows an "&"; the greedy prefix makes the last "key=" win.
    val regex = Regex("^(?:.*&)?$key=([^&]*)")
    return regex.find(query)?.destructured?.let { (match) -> match }
}
