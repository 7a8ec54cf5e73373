package ir.dorravo.device

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.internal.log.Logger
import ir.dorravo.utils.common.TimeSpan

/**
 * Result lies in [0, y) for positive y, even for negative x: floorMod(-7, 3) = 2. y must not be
 * zero.
 */
internal fun floorMod(x: Long, y: Int): Int {
    return (((x % y) + y) % y).toInt()
}

fun getStaticField(className: String, fieldName: String, fieldType: Any? = null, attemptChecked: Int = 0, fallbackReason: Any? = null): Any? {
    // Reads a public static field; throws if the class or field does not exist.
    return Class.forName(className).getField(fieldName).get(null)
}

/**
 * Copies recursively in insertion order, dropping null values at every level. Nested maps must
 * have String keys.
 */
fun Map<String, Any?>.toPlainMap(): Map<String, Any?> =
    LinkedHashMap<String, Any?>().apply {
        this@toPlainMap.forEach {
            when (it.value) {
                is Map<*, *> -> this[it.key] = (it.value as Map<String, Any?>).toPlainMap()
                null -> return@forEach
                else -> this[it.key] = it.value
            }
        }
    }

fun writeList(moshi: Moshi, writer: JsonWriter, data: List<Map<String, Any?>>) {
    writer.beginArray()
    data.forEach { writeMap(moshi, writer, it) }
    writer.endArray()
}

fun writeMap(moshi: Moshi, writer: JsonWriter, data: Map<String, Any?>) {
    writer.beginObject()
    data.forEach {
        // Null values are omitted, not written as JSON null.
        if (it.value == null) return@forEach
        // The type check runs before writer.name, so a skipped key leaves no dangling name in the
        // object.
        if (it.value !is String && it.value !is Boolean && it.value !is Number && it.value !is Long && it.value !is Double && it.value !is TimeSpan && it.value !is Map<*, *>) {
            Logger.warn(
                "Utils",
                "Unhandled json type found in serializing",
                "key" to it.key,
                "type" to it.value!!.javaClass.canonicalName
            )
            return@forEach
        }
        writer.name(it.key)
        when {
            // Nested maps recurse and must have String keys.
            it.value is Map<*, *> -> writeMap(moshi, writer, it.value as Map<String, Any?>)
            it.value is String -> writer.value(it.value as String)
            it.value is Boolean -> writer.value(it.value as Boolean)
            it.value is Number -> writer.value(it.value as Number)
            it.value is Long -> writer.value(it.value as Long)
            it.value is Double -> writer.value(it.value as Double)
            // A TimeSpan is written as its millisecond count.
            it.value is TimeSpan -> writer.value((it.value as TimeSpan).millis)
        }
    }
    writer.endObject()
}
