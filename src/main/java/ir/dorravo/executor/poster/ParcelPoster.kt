/*
 * Turns stored messages into parcels and posts them to the server through a scheduled task.
 * Construction subscribes three triggers to sendRelay. It then defers restoring persisted messages
 * to the core lifecycle's after-init callback, which emits one SendRequest carrying the highest
 * restored priority. Each trigger ends in scheduleIfEnabled, which queues ParcelPosterTask.
 * sendParcel takes the task's callback and posts every queued message. Its network handlers either
 * mark the messages sent through onParcelSent and complete the task, or ask for a retry. All
 * message state lives in messageStore: the queue, the pending and sent id sets, the type counts,
 * and a persistence relay fed with id selectors.
 */
package ir.dorravo.executor.poster

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import ir.dorravo.Authentication
import ir.dorravo.UserIdProvider
import ir.dorravo.component.EngineInfoProvider
import ir.dorravo.messaging.limit.MessageSelector
import ir.dorravo.internal.CoreLifecycle
import ir.dorravo.internal.EngineInfo
import ir.dorravo.internal.JsonMapper
import ir.dorravo.internal.SdkConfig
import ir.dorravo.internal.log.logger
import ir.dorravo.internal.messaging.Parcel
import ir.dorravo.internal.messaging.SendPriority
import ir.dorravo.internal.messaging.message.Message
import ir.dorravo.internal.messaging.message.MessageRestoreException
import ir.dorravo.internal.messaging.message.MessageStore
import ir.dorravo.internal.messaging.message.StoredMessage
import ir.dorravo.internal.messaging.stamps.StampRegistry
import ir.dorravo.internal.task.TaskCallback
import ir.dorravo.internal.task.TaskScheduler
import ir.dorravo.network.EntryClient
import ir.dorravo.tasks.ParcelPosterTask
import ir.dorravo.utils.common.RandomStrings
import ir.dorravo.utils.common.currentTime
import ir.dorravo.utils.common.enqueueCall
import ir.dorravo.utils.common.observable.Observable
import ir.dorravo.utils.common.rx.subscribeAndLog
import ir.dorravo.utils.common.seconds
import java.io.IOException

/**
 * Schedules parcel sending for new and restored messages.
 *
 * Message restoration does not start until the core lifecycle runs the registered callback.
 */
internal class ParcelPoster(
    private val messageStore: MessageStore,
    private val stampRegistry: StampRegistry,
    private val networkCourier: EntryClient,
    private val userIdHolder: UserIdProvider,
    private val authentication: Authentication,
    private val coreLifecycle: CoreLifecycle,
    private val taskScheduler: TaskScheduler,
    private val metrixConfig: SdkConfig,
    moshi: JsonMapper
) {
    private val parcelAdapter by lazy(LazyMessagingAdapter(moshi))
    /**
     * Requests with a priority other than IMMEDIATE or WHENEVER reach no subscriber and schedule
     * nothing.
     */
    val sendRelay = Observable<SendRequest>()

    init {
        // The subscriptions are made before restoration is queued, so the request the restore
        // callback emits is always observed.
        registerTriggers()
        coreLifecycle.runAfterInit {
            // Restore pending messages from previous sessions
            restoreMessages()?.let {
                sendRelay.emit(SendRequest(it))
            }
        }
    }

    /**
     * Restore saved messages and return the priority to schedule their sending with,
     * or null if nothing needs to be scheduled.
     */
    private fun restoreMessages(): SendPriority? {
        // Stays null when the store has no keys, so restoration then schedules nothing.
        var highestPriority: SendPriority? = null
        try {
            // Each preference key is treated as a message id, and invalid entries are later
            // selected by that same key.
            val pendingKeys = messageStore.preferences.all.keys
            val invalidKeys = mutableListOf<String>()
            val restoredMessages = mutableListOf<StoredMessage>()
            if (pendingKeys.isNotEmpty()) {
                // Messages should be scheduled at least with the default priority.
                var priority = SendPriority.WHENEVER

                // Restore message objects
                for (key in pendingKeys) {
                    val rawMessage = messageStore.preferences.getString(key, "")
                    // Null or blank values are skipped and are not added to invalidKeys.
                    if (rawMessage.isNullOrBlank()) {
                        continue
                    }
                    // The trailing ?: continue covers both a null from fromJson and the null
                    // returned after a parse failure.
                    val message = try {
                        messageStore.storedMessageAdapter.fromJson(rawMessage)
                    } catch (e: Exception) {
                        when (e) {
                            is IOException,
                            is JsonDataException -> {
                                // If deserialization fails, message must be skipped & deleted.
                                logger.warn(
                                    "EventStore",
                                    "Unable to recover persisted message",
                                    e,
                                    "Message Data" to rawMessage
                                )
                                invalidKeys.add(key)
                                null
                            }
                            else -> throw e
                        }
                    } ?: continue
                    restoredMessages.add(message)
                    // The type count is raised for each restored message before any of them is
                    // queued.
                    messageStore.increaseTypeCount(message.message.type)
                    // Example: with two WHENEVER messages and one IMMEDIATE message, the priority
                    // ends as IMMEDIATE, which triggers scheduling at once.
                    if (message.priority > priority) {
                        // If any of restored messages is of higher priority,
                        // we also need to raise the task's priority.
                        priority = message.priority
                    }
                }
                highestPriority = priority

                // Add restored messages to queue
                messageStore.storedMessages.addAll(restoredMessages)

                // Add restored ids to in-memory set
                messageStore.pendingMessageIds.addAll(restoredMessages.map { it.message.id })

                // Log results.
                logger.debug(
                    "EventStore",
                    "Restored ${pendingKeys.size} pending messages, will schedule with priority $highestPriority",
                    "Message Types" to restoredMessages.groupBy { it.message.type }.map { it.key to it.value.size }.toMap()
                )
                // Clear invalid values
                invalidKeys.forEach { eventKey ->
                    messageStore.persistenceRelay.emit(MessageSelector.MessageIdSelector(eventKey))
                }

                // If ALL keys were invalid (unable to deserialize) then the priority should be null
                // to avoid an unnecessary task.
                if (invalidKeys.size == pendingKeys.size) {
                    // Example: three keys that all fail to parse give 3 == 3, so the result is
                    // null. If one of those keys held a blank value instead, the check would be 2
                    // != 3, and WHENEVER would be returned.
                    highestPriority = null
                }
            }
        } catch (e: Exception) {
            // Exceptions other than IOException and JsonDataException are rethrown from the parse
            // step and end up here, so restoration schedules no task.
            logger.error("Event", MessageRestoreException("Restoring messages failed", e))
            highestPriority = null
        }
        return highestPriority
    }

    private fun registerTriggers() {
        // Each IMMEDIATE request schedules the task straight away, with no pacing.
        sendRelay
            .filter { it.sendPriority == SendPriority.IMMEDIATE }
            .subscribeAndLog {
                scheduleIfEnabled()
            }

        // WHENEVER requests pass through setInterval with the
        // newMessageDebounceTimeToTriggerRequest span, which is 30 seconds when the config lacks
        // that key.
        sendRelay
            .filter { it.sendPriority == SendPriority.WHENEVER }
            .setInterval(metrixConfig.getTimeSpan("newMessageDebounceTimeToTriggerRequest", seconds(30)))
            .subscribeAndLog {
                scheduleIfEnabled()
            }

        // A second, independent WHENEVER pipeline is paced by setEmitEvery using
        // messageCountToTriggerRequest, which defaults to 10. Either pipeline can schedule the
        // task.
        sendRelay
            .filter { it.sendPriority == SendPriority.WHENEVER }
            .setEmitEvery(metrixConfig.getInt("messageCountToTriggerRequest", 10))
            .subscribeAndLog {
                scheduleIfEnabled()
            }
    }

    private fun scheduleIfEnabled() {
        // When the config has no sdkEnabled entry, it counts as true, so scheduling goes ahead.
        if (metrixConfig.getBoolean("sdkEnabled", true)) {
            taskScheduler.scheduleTask(ParcelPosterTask.Options)
        }
    }

    /**
     * Sends every stored message in one stamped parcel; the handlers finish or retry the task.
     */
    fun sendParcel(task: TaskCallback) {
        // Takes a new list of the queued messages. The queue itself is not changed here.
        val messages = messageStore.storedMessages.map { it.message }
        // With nothing queued, the task completes without any network call.
        if (messages.isEmpty()) {
            task.complete()
            return
        }
        // The parcel gets a random id, the current time, the userId as general data, the messages,
        // and the engine name as build info. It has no tokens and carries the SDK version. The
        // stamp registry then wraps it into the stamped form the handlers take.
        val parcel = stampRegistry.createParcel(
            Parcel(
                RandomStrings.randomAlphanumeric(),
                currentTime(),
                mapOf("userId" to userIdHolder.userId),
                messages,
                mapOf("engineName" to EngineInfoProvider.get().engineName),
                null,
                EngineInfo.SDK_VERSION
            )
        )
        // The request is sent asynchronously. A response with a body and an empty response are
        // both treated as success, and only a failure leads to a retry.
        networkCourier.api.postMessage(authentication.appId, authentication.apiKey, EngineInfo.SDK_VERSION, parcel)
            .enqueueCall(
                onResponse = SendCompletedHandler(this, parcel, task),
                onEmpty = SendCompletedAction(this, parcel, task),
                onFailure = SendFailedHandler(this, parcel, task)
            )
    }

    /**
     * Called only from the success handlers, with the messages of the parcel that was posted.
     */
    fun onParcelSent(parcel: List<Message>) {
        logger.info("Messaging", "Parcel successfully sent with ${parcel.size} messages. Types: ${parcel.groupBy { it.type }.map { it.key to it.value.size }.toMap()}")

        parcel.map { it.id to it.type }
            .forEach { (id, type) ->
                messageStore.sentMessageIds.add(id)
                // Each id moves from the pending set to the sent set, and its selector is emitted
                // so the persisted copy is handled by the persistence relay.
                messageStore.pendingMessageIds.remove(id)
                messageStore.persistenceRelay.emit(MessageSelector.MessageIdSelector(id))

                // Example: a type count of 3 becomes 2. A type with no count yet gets 1 - 1 = 0.
                messageStore.typeCounts[type] = (messageStore.typeCounts[type] ?: 1) - 1
            }
    }

    /**
     * Only sendPriority is read, and only by the filters in registerTriggers.
     */
    class SendRequest(val sendPriority: SendPriority)

    /**
     * A function object passed to lazy, so the Parcel adapter is built from the JsonMapper on
     * first access only.
     */
    private class LazyMessagingAdapter(private val moshi: JsonMapper) : () -> JsonAdapter<Parcel> {
        override fun invoke(): JsonAdapter<Parcel> =
            moshi.adapter(Parcel::class.java)
    }
}
