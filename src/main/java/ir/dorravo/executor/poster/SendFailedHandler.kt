/*
 * Callback for a failed send. It logs the error together with the parcel's message count and
 * cause, then asks the task to retry. Nothing is marked sent.
 */
package ir.dorravo.executor.poster

import ir.dorravo.internal.log.logger
import ir.dorravo.internal.task.TaskCallback

internal class SendFailedHandler(
    private val poster: ParcelPoster,
    private val parcel: StampedParcel,
    private val task: TaskCallback
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        logger.warn(
            "Messaging",
            "Parcel sending failed, scheduling a retry",
            e,
            "Event Count" to parcel.messages.size,
            "Cause" to e.localizedMessage
        )
        task.retry()
    }
}
