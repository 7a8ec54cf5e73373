/*
 * Thin entry points that route SDK work to the shared threads. execute, runOnCpu and runTask all
 * post to the computation thread, while executorService exposes the io thread instead. Environment
 * decides whether the debug-only thread checks run.
 */
package ir.dorravo.internal

import ir.dorravo.executor.Threads
import ir.dorravo.utils.common.TimeSpan
import java.util.concurrent.ExecutorService

/**
 * Runs the SDK's work on its own computation thread, so that all state is touched from one thread.
 */
internal object TaskRunner {
    val executorService: ExecutorService get() = Threads.ioThread

    fun execute(action: () -> Unit) = Threads.computationThread.execute(action)

    fun execute(delay: TimeSpan, action: () -> Unit) = Threads.computationThread.scheduleDelayed(delay, action)

    fun runOnCpu(action: () -> Unit) = execute(action)
}

internal fun runTask(action: () -> Unit) = TaskRunner.execute(action)

internal enum class Environments { PRODUCTION, DEVELOPMENT }

internal object Environment {
    var current = Environments.PRODUCTION

    /**
     * True only after current has been set to DEVELOPMENT; it starts as PRODUCTION.
     */
    fun isDebugMode() = current == Environments.DEVELOPMENT

    /** Thread assertions run only while developing. */
    fun isThreadCheckEnabled() = isDebugMode()
}

internal class MetrixException(message: String) : Exception(message)
