/*
 * Returns the core component's taskScheduler as a TaskExecutor, fetched again on each call.
 */
package ir.dorravo.sentry.provider

import ir.dorravo.internal.task.TaskExecutor
import ir.dorravo.sentry.component.CoreComponentHolder

internal object TaskProvider {
    fun getTaskExecutor(): TaskExecutor = CoreComponentHolder.coreComponent.taskScheduler
}
