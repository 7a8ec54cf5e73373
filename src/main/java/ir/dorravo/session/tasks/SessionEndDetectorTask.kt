/*
 * The scheduler creates the task through Options, and perform fills its fields from
 * SessionComponent before the check. The session ends only when the app is not in the foreground
 * and the clock has reached store.endTime. The check subtracts before comparing, as
 * System.nanoTime values need. With endTime at 100 s, a run at 99.9 s gives a negative difference
 * and keeps the session. The callback is completed either way.
 */
package ir.dorravo.session.tasks

import ir.dorravo.internal.MetrixComponents
import ir.dorravo.internal.task.Task
import ir.dorravo.internal.task.TaskCallback
import ir.dorravo.internal.task.TaskOptions
import ir.dorravo.lifecycle.ForegroundTracker
import ir.dorravo.session.SessionStore
import ir.dorravo.session.providers.SessionComponent

/**
 * Runs a while after the app went to the background, and ends the session if it has stayed there
 * since.
 */
class SessionEndDetectorTask : Task {
    lateinit var store: SessionStore
    internal lateinit var foregroundTracker: ForegroundTracker

    override fun perform(callback: TaskCallback) {
        // The fields are lateinit, so inject must come first; the !! throws if the session module
        // never registered its component.
        MetrixComponents.getComponent(SessionComponent::class.java)!!.inject(this)
        // A later move to the background has its own check queued after this one.
        if (!foregroundTracker.isForeground && System.nanoTime() - store.endTime >= 0) store.endSession()
        callback.complete()
    }

    companion object Options : TaskOptions {
        override val taskName = "session-end-detector"
        override fun createTask() = SessionEndDetectorTask()
    }
}
