/*
 * Runs tasks by name, one at a time, with retries. active holds the names that are waiting or
 * running, and again keeps one pending delay per name. Several requests made while a name is busy
 * collapse into one rerun with the latest delay. A task must call complete() or retry() on its
 * callback, because only finished clears its name.
 */
package ir.dorravo.internal.task

import ir.dorravo.executor.Threads
import ir.dorravo.utils.common.TimeSpan
import ir.dorravo.utils.common.exponentialSeconds
import ir.dorravo.utils.common.millis

interface TaskCallback {
    fun complete()
    fun retry()
}

interface Task {
    fun perform(callback: TaskCallback)
}

/**
 * What the scheduler needs to know of a kind of task: its name and how to make one.
 */
interface TaskOptions {
    val taskName: String
    fun createTask(): Task
}

/**
 * Runs tasks on the computation thread, one of each kind at a time: a task scheduled while its
 * kind is waiting or running is scheduled again, with its delay, once that one is done. A retry
 * waits 2^n seconds.
 */
class TaskScheduler {
    private val active = mutableSetOf<String>()
    private val again = mutableMapOf<String, TimeSpan>()

    @Synchronized
    fun scheduleTask(options: TaskOptions, delay: TimeSpan = millis(0)) {
        // add returns false while the name is busy, and a later call overwrites the delay already
        // stored in again.
        if (!active.add(options.taskName)) {
            again[options.taskName] = delay
            return
        }
        run(options, delay, 0)
    }

    private fun run(options: TaskOptions, delay: TimeSpan, attempt: Int) {
        Threads.computationThread.scheduleDelayed(delay) {
            try {
                options.createTask().perform(object : TaskCallback {
                    override fun complete() = finished(options)

                    // attempt counts from 0, so with MAX_ATTEMPTS 5 a task runs at most five
                    // times; the retry after attempt n waits exponentialSeconds(2, n + 1).
                    override fun retry() = if (attempt + 1 < MAX_ATTEMPTS) {
                        run(options, exponentialSeconds(2, attempt + 1), attempt + 1)
                    } else {
                        finished(options)
                    }
                })
            } catch (e: Exception) {
                // Frees the name and starts any queued rerun before the exception reaches the
                // computation thread.
                finished(options)
                throw e
            }
        }
    }

    @Synchronized
    private fun finished(options: TaskOptions) {
        active.remove(options.taskName)
        // scheduleTask also locks this object; the monitor is reentrant, so calling it from here
        // does not block.
        again.remove(options.taskName)?.let { scheduleTask(options, it) }
    }

    private companion object {
        const val MAX_ATTEMPTS = 5
    }
}

typealias TaskExecutor = TaskScheduler
