/*
 * Base of every stamp: each has a key and writes itself as JSON with Moshi.
 */
package ir.dorravo.internal.messaging.stamps

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal sealed class Stamp {
    abstract val key: String
    abstract fun toJson(moshi: Moshi, writer: JsonWriter)
}
