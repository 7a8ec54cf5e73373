/*
 * Callback for a send that returns a response. The body is ignored, and the parcel's messages are
 * marked sent before the task completes.
 */
package ir.dorravo.executor.poster

import ir.dorravo.internal.task.TaskCallback

internal class SendCompletedHandler(
    private val poster: ParcelPoster,
    private val parcel: StampedParcel,
    private val task: TaskCallback
) : (Any) -> Unit {
    override fun invoke(response: Any) {
        poster.onParcelSent(parcel.messages)
        task.complete()
    }
}
