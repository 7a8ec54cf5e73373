/*
 * Gives session code the core component's task scheduler, looked up on each call.
 */
package ir.dorravo.session.providers

import ir.dorravo.internal.task.TaskScheduler
import ir.dorravo.session.core.SessionComponentHolder

object SessionTaskExecutorProvider {
    fun get(): TaskScheduler = SessionComponentHolder.coreComponent.taskScheduler
}
