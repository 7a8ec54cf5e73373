/*
 * Handles message flow and persistence. MessageCourier stores each new message and then asks the
 * poster to send it. MessageStore keeps pending messages both in memory and as JSON in a separate
 * preferences file, keyed by message id. Stored JSON is read back through StoredMessageAdapter,
 * which refuses types not registered in MessageRegistry. Stored messages are removed by emitting a
 * MessageSelector on persistenceRelay.
 */
package ir.dorravo.internal.messaging.message

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import ir.dorravo.executor.poster.ParcelPoster
import ir.dorravo.internal.messaging.SendPriority
import ir.dorravo.messaging.limit.MessageSelector
import ir.dorravo.utils.common.RandomStrings
import ir.dorravo.utils.common.currentTime
import ir.dorravo.utils.common.observable.Observable
import ir.dorravo.utils.common.rx.subscribeAndLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One report for the server: its type and the values it carries.
 */
open class Message(
    val type: String,
    val data: Map<String, Any?>,
    val id: String = RandomStrings.randomAlphanumeric(),
    val time: Long = currentTime()
) {
    /**
     * Data entries are added after the header, so a data key named id, type or timestamp replaces
     * that header value; e.g. data mapOf("type" to "x") yields type x.
     */
    fun toMap(): Map<String, Any?> = linkedMapOf<String, Any?>("id" to id, "type" to type, "timestamp" to time) + data
}

class StoredMessage(val message: Message, val priority: SendPriority)

class MessageRestoreException(message: String, cause: Throwable) : Exception(message, cause)

/**
 * The message types the modules send; a stored message of another type can't be restored.
 */
class MessageRegistry {
    /**
     * A concurrent set, so registering the same type twice keeps a single entry.
     */
    private val types = ConcurrentHashMap.newKeySet<String>()

    fun registerTypes(vararg types: String) {
        this.types += types
    }

    fun isRegistered(type: String) = type in types
}

/**
 * Keeps the messages that are not sent yet, in memory and in preferences, so that they survive a
 * restart.
 */
class MessageStore(context: Context, registry: MessageRegistry) {
    val preferences: SharedPreferences = context.getSharedPreferences("metrix_message_store", Context.MODE_PRIVATE)
    val storedMessageAdapter: JsonAdapter<StoredMessage> = StoredMessageAdapter(registry)
    val storedMessages: MutableList<StoredMessage> = CopyOnWriteArrayList()
    val pendingMessageIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val sentMessageIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val typeCounts: MutableMap<String, Int> = ConcurrentHashMap()
    val persistenceRelay = Observable<MessageSelector>()

    init {
        persistenceRelay.subscribeAndLog { selector ->
            when (selector) {
                is MessageSelector.MessageIdSelector -> {
                    storedMessages.removeAll { it.message.id == selector.id }
                    preferences.edit().remove(selector.id).apply()
                }
            }
        }
    }

    fun increaseTypeCount(type: String) {
        typeCounts[type] = (typeCounts[type] ?: 0) + 1
    }

    fun store(message: StoredMessage) {
        // Storing the same id twice adds a second list entry and counts its type twice, while the
        // set and the preferences key each hold it once, the latter with the newer JSON.
        storedMessages.add(message)
        pendingMessageIds.add(message.message.id)
        increaseTypeCount(message.message.type)
        preferences.edit().putString(message.message.id, storedMessageAdapter.toJson(message)).apply()
    }

    private class StoredMessageAdapter(private val registry: MessageRegistry) : JsonAdapter<StoredMessage>() {
        @Suppress("UNCHECKED_CAST")
        override fun fromJson(reader: JsonReader): StoredMessage {
            // readJsonValue yields maps, lists, strings and Doubles, hence the casts and reading
            // time as a Number before toLong.
            val json = reader.readJsonValue() as? Map<String, Any?>
            val message = json?.get("message") as? Map<String, Any?>
            val type = message?.get("type") as? String
            // A missing, non-string or unregistered type fails with JsonDataException before any
            // other field is read.
            if (type == null || !registry.isRegistered(type)) throw JsonDataException("Unknown message type $type")
            return try {
                StoredMessage(
                    Message(type, message["data"] as Map<String, Any?>, message["id"] as String, (message["time"] as Number).toLong()),
                    SendPriority.valueOf(json["priority"] as String)
                )
            } catch (e: RuntimeException) {
                // Missing or mistyped fields, or a priority name that valueOf does not know, also
                // surface as JsonDataException.
                throw JsonDataException(e)
            }
        }

        override fun toJson(writer: JsonWriter, value: StoredMessage?) {
            val message = value!!.message
            // The keys written here match what fromJson reads, with time rather than toMap's
            // timestamp; data values must be kinds jsonValue accepts: maps, lists, strings,
            // numbers, booleans or null.
            writer.jsonValue(
                mapOf(
                    "priority" to value.priority.name,
                    "message" to mapOf("id" to message.id, "type" to message.type, "time" to message.time, "data" to message.data)
                )
            )
        }
    }
}

/**
 * Stores each new message and asks the poster to send it.
 */
class MessageCourier internal constructor(private val store: MessageStore, private val poster: ParcelPoster) {
    fun newMessage(message: Message, priority: SendPriority = SendPriority.WHENEVER) {
        // Stores before emitting, so the message is already in the store when the poster acts on
        // the request.
        store.store(StoredMessage(message, priority))
        poster.sendRelay.emit(ParcelPoster.SendRequest(priority))
    }
}

typealias MessageQueue = MessageCourier
