/*
 * Serializes stamps whose payload is a string-keyed map through writeMap. JsonMapStamp reads data
 * again on every toJson call. LazyMapStamp reads data once and reuses that snapshot for both
 * toJson and cachedData.
 */
package ir.dorravo.internal.messaging.stamps

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.device.writeMap

/**
 * An stamp that only holds a map of items and has special serialization for it.
 */
internal sealed class MapStamp : Stamp() {
    abstract val data: Map<String, *>

    abstract class LazyMapStamp : MapStamp() {
        // Evaluated on first access only, so later changes to what data returns are never written.
        private val lazyData = lazy { data }

        val cachedData: Map<String, *>
            get() = resolveData()

        final override fun toJson(moshi: Moshi, writer: JsonWriter) {
            writeMap(moshi, writer, resolveData())
        }

        private fun resolveData() = lazyData.value
    }

    abstract class JsonMapStamp : MapStamp() {
        final override fun toJson(moshi: Moshi, writer: JsonWriter) {
            writeMap(moshi, writer, data)
        }
    }
}
