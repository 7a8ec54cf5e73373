/*
 * Serializes a batch of messages for upload. Parcel.toJson writes the object's fields and leaves
 * the object open, and the Moshi adapter from ParcelAdapterFactory calls it and then closes the
 * object. A subclass can therefore override toJson, call super and append its own fields before
 * the close.
 */
package ir.dorravo.internal.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.device.writeMap
import ir.dorravo.internal.messaging.message.Message
import java.lang.reflect.Type

/**
 * A batch of messages sent to the server in one request.
 */
open class Parcel(
    val id: String,
    val timestamp: Long,
    val general: Map<String, Any?>,
    val messages: List<Message>,
    val buildInfo: Map<String, Any?>,
    val tokens: Map<String, Any?>?,
    val sdkVersion: String
) {
    /**
     * Writes the parcel's fields into an object that is left open; [ParcelAdapterFactory] closes it.
     */
    open fun toJson(moshi: Moshi, writer: JsonWriter) {
        writer.beginObject()
        writer.name("id").value(id)
        writer.name("timestamp").value(timestamp)
        writer.name("sdkVersion").value(sdkVersion)
        writer.name("general")
        writeMap(moshi, writer, general)
        writer.name("buildInfo")
        writeMap(moshi, writer, buildInfo)
        // The tokens key is left out entirely when tokens is null.
        tokens?.let {
            writer.name("tokens")
            writeMap(moshi, writer, it)
        }
        writer.name("messages")
        writer.beginArray()
        // Each message becomes an object of id, type and timestamp followed by its data entries,
        // built by Message.toMap.
        messages.forEach { writeMap(moshi, writer, it.toMap()) }
        writer.endArray()
    }
}

enum class SendPriority { WHENEVER, IMMEDIATE }

internal object ParcelAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? =
        if (type is Class<*> && Parcel::class.java.isAssignableFrom(type)) ParcelAdapter(moshi) else null

    private class ParcelAdapter(private val moshi: Moshi) : JsonAdapter<Parcel>() {
        override fun toJson(writer: JsonWriter, value: Parcel?) {
            value!!.toJson(moshi, writer)
            writer.endObject()
        }

        /**
         * Reading always throws, so this adapter serves output only.
         */
        override fun fromJson(reader: JsonReader): Parcel = throw UnsupportedOperationException("Parcels are only sent")
    }
}
