package ir.dorravo.executor.poster

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.internal.messaging.Parcel
import ir.dorravo.internal.messaging.stamps.Stamp

/**
 * A parcel that additionally writes the values of its stamps inside a 'metaData' object.
 */
internal class StampedParcel(
    parcel: Parcel,
    val stamps: List<Stamp>
) : Parcel(parcel.id, parcel.timestamp, parcel.general, parcel.messages, parcel.buildInfo, parcel.tokens, parcel.sdkVersion) {

    /**
     * Writes the parcel followed by each stamp under its key inside 'metaData'.
     */
    override fun toJson(moshi: Moshi, writer: JsonWriter) {
        // writer.name needs an open object, so super.toJson must leave the enclosing object
        // unclosed for the caller.
        super.toJson(moshi, writer)
        writer.name("metaData")
        writer.beginObject()
        // Stamps are written in list order, and a repeated key is written twice. An example is
        // "metaData":{"a":1,"b":2}.
        stamps.forEach {
            writer.name(it.key)
            it.toJson(moshi, writer)
        }
        writer.endObject()
    }
}
