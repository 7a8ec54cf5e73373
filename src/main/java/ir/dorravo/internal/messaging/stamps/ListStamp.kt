package ir.dorravo.internal.messaging.stamps

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.device.writeList

/**
 * An stamp that only holds a list and has special serialization for it.
 */
internal sealed class ListStamp : Stamp() {
    abstract val entries: List<Map<String, Any>>

    /**
     * toJson is final, so every list stamp is written as its entries through writeList.
     */
    abstract class JsonListStamp : ListStamp() {
        final override fun toJson(moshi: Moshi, writer: JsonWriter) {
            writeList(moshi, writer, entries)
        }
    }
}
