/*
 * Runs commands on Android's main thread by posting them to a Handler bound to the main looper.
 * Any Throwable a command throws is caught and logged with the executor's name, so a failing
 * command does not crash the main thread.
 */
package ir.dorravo.executor

import android.os.Handler
import android.os.Looper
import ir.dorravo.MetrixUnhandledException
import ir.dorravo.internal.log.logger

internal class MainThreadExecutor : NamedScheduledExecutor("ui thread") {
    override fun execute(command: Runnable) {
        // A new Handler is created per call, and the command runs later, after execute has
        // returned.
        Handler(Looper.getMainLooper()).post {
            runSafely(command, this)
        }
    }

    companion object {
        private fun runSafely(command: Runnable, executor: MainThreadExecutor) {
            try {
                command.run()
            } catch (t: Throwable) {
                logger.error(
                    "Acme",
                    "Unhandled exception occurred in Acme SDK",
                    MetrixUnhandledException(t),
                    "Thread" to executor.name
                )
            }
        }
    }
}
