/*
 * A scheduled task that sends stored messages. perform asks the core component to fill poster,
 * then passes the callback to sendParcel, so completing the task is left to the poster.
 */
package ir.dorravo.tasks

import ir.dorravo.context.CoreComponent
import ir.dorravo.executor.poster.ParcelPoster
import ir.dorravo.internal.MetrixComponents
import ir.dorravo.internal.task.Task
import ir.dorravo.internal.task.TaskCallback
import ir.dorravo.internal.task.TaskOptions

/**
 * Sends the stored messages in one parcel.
 */
internal class ParcelPosterTask : Task {
    lateinit var poster: ParcelPoster

    override fun perform(callback: TaskCallback) {
        // poster is lateinit and set only here; the !! throws if the core component is not
        // registered.
        MetrixComponents.getComponent(CoreComponent::class.java)!!.inject(this)
        poster.sendParcel(callback)
    }

    companion object Options : TaskOptions {
        override val taskName = "parcel-poster"
        override fun createTask() = ParcelPosterTask()
    }
}
