/*
 * Tracks app sessions from lifecycle events. SessionTracker subscribes to the lifecycle streams. A
 * foreground event starts a session when none is open, and each background event sets the store's
 * endTime deadline and schedules SessionEndDetectorTask to check it later. SessionStore holds the
 * id and the persisted count and reports through SessionEventHandler. The handler sends
 * sessionStart and sessionStop messages through the courier and calls the listeners.
 * SessionInitializer must run after the core, lifecycle and sentry modules have registered; it
 * wires the holders, message types and component before starting the tracker.
 */
package ir.dorravo.session

import android.content.Context
import ir.dorravo.component.SingletonProvider
import ir.dorravo.context.CoreComponent
import ir.dorravo.executor.initializer.ComponentInitializer
import ir.dorravo.internal.MetrixComponents
import ir.dorravo.internal.Preferences
import ir.dorravo.internal.messaging.message.Message
import ir.dorravo.internal.messaging.message.MessageCourier
import ir.dorravo.lifecycle.AppLifecycleEvents
import ir.dorravo.lifecycle.di.LifecycleComponent
import ir.dorravo.sentry.provider.SentryComponent
import ir.dorravo.session.core.SessionComponentHolder
import ir.dorravo.session.core.SessionComponentImpl
import ir.dorravo.session.providers.SessionComponent
import ir.dorravo.session.providers.SessionConfigProvider
import ir.dorravo.session.providers.SessionPreferencesProvider
import ir.dorravo.session.providers.SessionAppLifecycleEventsProvider
import ir.dorravo.session.providers.SessionTaskExecutorProvider
import ir.dorravo.session.tasks.SessionEndDetectorTask
import ir.dorravo.utils.common.RandomStrings
import ir.dorravo.utils.common.currentTime
import ir.dorravo.utils.common.rx.subscribeAndLog
import ir.dorravo.utils.common.seconds
import ir.dorravo.internal.task.TaskScheduler
import ir.dorravo.internal.MetrixConfig
import java.util.concurrent.TimeUnit

/**
 * Reports each session's start and stop, and tells the listeners of a new session.
 */
class SessionEventHandler internal constructor(private val courier: MessageCourier) {
    /**
     * Listeners are called in the order they were added, on each sessionStarted; nothing here
     * removes one.
     */
    internal val idListeners = mutableListOf<(String) -> Unit>()
    internal val numberListeners = mutableListOf<(Int) -> Unit>()

    fun sessionStarted(id: String, number: Int) {
        // The message is sent before any listener runs.
        courier.newMessage(Message(SESSION_START, mapOf("sessionId" to id, "sessionNum" to number)))
        idListeners.forEach { it(id) }
        numberListeners.forEach { it(number) }
    }

    fun sessionStopped(id: String, number: Int, duration: Long) {
        courier.newMessage(Message(SESSION_STOP, mapOf("sessionId" to id, "sessionNum" to number, "duration" to duration)))
    }

    companion object {
        const val SESSION_START = "sessionStart"
        const val SESSION_STOP = "sessionStop"
    }
}

/**
 * The current session: its id, and the number of sessions so far, which is kept across starts.
 */
class SessionStore(private val preferences: Preferences, private val eventHandler: SessionEventHandler) {
    var sessionId: String? = null
        private set
    /**
     * Read once when the store is built; with 4 stored, the next startSession makes it 5 and
     * writes 5 back.
     */
    var sessionNumber = preferences.getInt(KEY_SESSION_NUMBER, 0)
        private set
    /**
     * Set at each start and used only to compute the stop duration.
     */
    private var startTime = 0L

    /**
     * The session ends at this time (System.nanoTime, the scheduler's clock) if the app stays in
     * the background; set at each move there.
     */
    @Volatile
    var endTime = 0L

    fun startSession() {
        // Each start gets a fresh id, and the count is incremented and persisted before the
        // listeners hear of it.
        sessionId = RandomStrings.randomAlphanumeric()
        sessionNumber++
        startTime = currentTime()
        preferences.edit().putInt(KEY_SESSION_NUMBER, sessionNumber).apply()
        eventHandler.sessionStarted(sessionId!!, sessionNumber)
    }

    fun endSession() {
        // Ending with no open session does nothing, so a second end sends no second stop message.
        val id = sessionId ?: return
        // Clearing the id first is what lets the next foreground event start a new session; the
        // count is kept.
        sessionId = null
        eventHandler.sessionStopped(id, sessionNumber, currentTime() - startTime)
    }

    private companion object {
        const val KEY_SESSION_NUMBER = "session_number"
    }
}

/**
 * Starts a session on the first foreground event, and checks for its end a while after each
 * background event.
 */
class SessionTracker internal constructor(
    private val store: SessionStore,
    private val eventHandler: SessionEventHandler,
    private val events: AppLifecycleEvents,
    private val taskScheduler: TaskScheduler,
    private val config: MetrixConfig
) {
    val sessionId get() = store.sessionId
    val sessionNumber get() = store.sessionNumber

    /** The listener hears of every new session, and of the current one at once. */
    fun setSessionIdListener(listener: (String) -> Unit) {
        eventHandler.idListeners += listener
        // The listener is called at once only while a session is open.
        sessionId?.let(listener)
    }

    fun setSessionNumberListener(listener: (Int) -> Unit) {
        eventHandler.numberListeners += listener
        // The number is delivered at once only while a session is open, so a count stored by an
        // earlier run is not reported before a new start.
        if (sessionId != null) listener(sessionNumber)
    }

    fun start() {
        events.foregroundEvent.subscribeAndLog {
            // A foreground event during an open session changes nothing, so returning before the
            // end check keeps the same session.
            if (store.sessionId == null) store.startSession()
        }
        events.backgroundEvent.subscribeAndLog {
            // Read from config at every background event, with 30 seconds passed as the default.
            val threshold = config.getTimeSpan("sessionEndThreshold", seconds(30))
            // Each background event overwrites the deadline. With a 30 second threshold at
            // nanoTime T, endTime becomes T plus 30,000,000,000 nanoseconds, and the task is
            // scheduled 30 seconds later.
            store.endTime = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(threshold.millis)
            taskScheduler.scheduleTask(SessionEndDetectorTask.Options, threshold)
        }
    }
}

internal object SessionEventHandlerProvider :
    SingletonProvider<SessionEventHandler>({ SessionEventHandler(SessionComponentHolder.coreComponent.messageCourier) })

internal object SessionStoreProvider :
    SingletonProvider<SessionStore>({ SessionStore(SessionPreferencesProvider.get(), SessionEventHandlerProvider.get()) })

internal object SessionTrackerProvider : SingletonProvider<SessionTracker>({
    SessionTracker(
        SessionStoreProvider.get(),
        SessionEventHandlerProvider.get(),
        SessionAppLifecycleEventsProvider.get(),
        SessionTaskExecutorProvider.get(),
        SessionConfigProvider.get()
    )
})

internal class SessionInitializer : ComponentInitializer {
    override fun initialize(context: Context) {
        // Each !! throws if that module has not registered its component yet; the holders must be
        // set before any session provider is used.
        SessionComponentHolder.coreComponent = MetrixComponents.getComponent(CoreComponent::class.java)!!
        SessionComponentHolder.lifecycleComponent = MetrixComponents.getComponent(LifecycleComponent::class.java)!!
        SessionComponentHolder.sentryComponent = MetrixComponents.getComponent(SentryComponent::class.java)!!
        // The session message types are registered before the tracker can start a session and send
        // one.
        SessionComponentHolder.coreComponent.messageRegistry.registerTypes(SessionEventHandler.SESSION_START, SessionEventHandler.SESSION_STOP)
        val component = SessionComponentImpl()
        MetrixComponents.register(SessionComponent::class.java, component)
        // Started last, after registration, because SessionEndDetectorTask looks the component up
        // in MetrixComponents when it runs.
        component.sessionTracker.start()
    }
}
