/*
 * Callback for a send that ends with an empty response, handled like a success: the messages are
 * marked sent, then the task completes.
 */
package ir.dorravo.executor.poster

import ir.dorravo.internal.task.TaskCallback

internal class SendCompletedAction(
    private val poster: ParcelPoster,
    private val parcel: StampedParcel,
    private val task: TaskCallback
) : () -> Unit {
    override fun invoke() {
        poster.onParcelSent(parcel.messages)
        task.complete()
    }
}
