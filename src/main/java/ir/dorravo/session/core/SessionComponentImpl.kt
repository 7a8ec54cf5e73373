/*
 * Serves SessionComponent by forwarding every property to its provider instead of holding
 * instances. SessionInitializer registers it in MetrixComponents, and SessionEndDetectorTask
 * fetches it from there to receive its store and foreground tracker.
 */
package ir.dorravo.session.core

import ir.dorravo.session.SessionEventHandler
import ir.dorravo.session.SessionEventHandlerProvider
import ir.dorravo.session.SessionStore
import ir.dorravo.session.SessionStoreProvider
import ir.dorravo.session.SessionTracker
import ir.dorravo.session.SessionTrackerProvider
import ir.dorravo.session.providers.SessionComponent
import ir.dorravo.session.providers.SessionForegroundTrackerProvider
import ir.dorravo.session.tasks.SessionEndDetectorTask

class SessionComponentImpl : SessionComponent {

    /**
     * Each access asks the provider again instead of keeping a reference in this class.
     */
    override val storage: SessionStore
        get() = SessionStoreProvider.get()

    /**
     * This sets both fields the task reads, taking them from the same providers that back this
     * component's properties.
     */
    override fun inject(task: SessionEndDetectorTask) {
        // The end check only sees the background deadline if this is the same store instance whose
        // endTime SessionTracker sets.
        task.store = SessionStoreProvider.get()
        // Comes from the lifecycle component, so SessionComponentHolder.lifecycleComponent must
        // already be set.
        task.foregroundTracker = SessionForegroundTrackerProvider.get()
    }

    override val sessionTracker: SessionTracker
        get() = SessionTrackerProvider.get()

    override val sessionEventHandler: SessionEventHandler
        get() = SessionEventHandlerProvider.get()


    companion object {

    }
}
