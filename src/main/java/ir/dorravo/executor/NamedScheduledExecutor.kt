/*
 * Scheduled thread pool that carries a name, which it uses when logging task failures.
 * scheduleDelayed turns a TimeSpan into milliseconds and schedules a lambda. afterExecute runs on
 * the worker after each task, pulls out exceptions that futures hold, and logs them with the name.
 */
package ir.dorravo.executor

import ir.dorravo.MetrixUnhandledException
import ir.dorravo.internal.log.logger
import ir.dorravo.utils.common.TimeSpan
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal open class NamedScheduledExecutor(val name: String, poolSize: Int = 1) :
    ScheduledThreadPoolExecutor(poolSize) {

    fun scheduleDelayed(delay: TimeSpan, f: () -> Unit) {
        // Example: a TimeSpan of 30 seconds is scheduled as 30000 milliseconds.
        super.schedule(f, delay.millis, TimeUnit.MILLISECONDS)
    }

    override fun afterExecute(runnable: Runnable, t: Throwable?) {
        super.afterExecute(runnable, t)
        // Exceptions of submitted tasks stay inside their futures, so they are taken out here
        // and logged together with the thread name.
        var error = t
        // Submitted and scheduled tasks run as futures that capture their own exceptions, so t
        // arrives null. Calling get rethrows the failure, and the isDone check keeps get from
        // blocking.
        if (error == null && runnable is Future<*>) {
            try {
                if (runnable.isDone) {
                    runnable.get()
                }
            } catch (e: CancellationException) {
                // Cancellation on its own is not an error
            } catch (e: ExecutionException) {
                error = e.cause
            } catch (e: InterruptedException) {
                // Restores the interrupt flag that catching InterruptedException cleared, so the
                // worker thread can still see it.
                Thread.currentThread().interrupt()
            }
        }
        if (error != null) {
            logger.error(
                "Acme",
                "Unhandled exception occurred in Acme SDK",
                MetrixUnhandledException(error),
                "Thread" to name
            )
        }
    }
}
