/*
 * Receives Android activity lifecycle callbacks and forwards them to every adapter added through
 * addCallback, in the order they were added. It also turns resumes and pauses into foreground and
 * background events that carry the activity name. Created, paused and resumed are handled inside
 * runTask, while destroyed, started and stopped are forwarded directly.
 */
package ir.dorravo.lifecycle

import android.app.Activity
import android.os.Bundle
import ir.dorravo.internal.log.Logger
import ir.dorravo.internal.runTask
import ir.dorravo.utils.common.activityName

internal class AppLifecycleDispatcher(
    private val appLifecycleListener: AppLifecycleListener,
) : ActivityLifecycleAdapter() {
    private val callbacks = mutableListOf<ActivityLifecycleAdapter>()

    /**
     * Duplicates are not filtered, so an adapter added twice receives each event twice.
     */
    fun addCallback(callback: ActivityLifecycleAdapter) = callbacks.add(callback)

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) = runTask {
        callbacks.forEach { it.onActivityCreated(activity, savedInstanceState) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        callbacks.forEach { it.onActivityDestroyed(activity) }
    }

    override fun onActivityPaused(activity: Activity) =
        runTask {
            Logger.log("Lifecycle", "Activity ${activity.activityName} was paused.")
            callbacks.forEach { it.onActivityPaused(activity) }
            // Emitted after every added callback has handled the pause within the same task.
            appLifecycleListener.backgroundEvent.emit(activity.activityName)
        }

    override fun onActivityResumed(activity: Activity) =
        runTask {
            Logger.log("Lifecycle", "Activity ${activity.activityName} was resumed.")
            callbacks.forEach { it.onActivityResumed(activity) }
            // Subscribers such as ForegroundTracker learn of the resume only after the added
            // callbacks have run.
            appLifecycleListener.foregroundEvent.emit(activity.activityName)
        }

    /**
     * Save-instance-state is the one event that is not forwarded to added callbacks.
     */
    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
    }

    override fun onActivityStarted(activity: Activity) {
        callbacks.forEach { it.onActivityStarted(activity) }
    }

    override fun onActivityStopped(activity: Activity) {
        callbacks.forEach { it.onActivityStopped(activity) }
    }
}
