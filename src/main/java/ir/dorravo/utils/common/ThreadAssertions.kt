package ir.dorravo.utils.common

import ir.dorravo.internal.Environment
import ir.dorravo.internal.TaskRunner

internal fun assertCpuThread() {
    // Checks only while Environment enables thread checks. The posted task then throws if the
    // runner uses another thread.
    if (!isThreadCheckEnabled()) return
    val thread = Thread.currentThread()
    // Built here so its stack trace points at the caller, not the posted task.
    val error = AssertionError("Expected code to be run in cpu thread but it wasn't")
    TaskRunner.runOnCpu {
        if (Thread.currentThread() != thread) throw error
    }
}

private fun isThreadCheckEnabled() = Environment.isThreadCheckEnabled()
