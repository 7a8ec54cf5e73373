/*
 * Runs callbacks once markInitialized has been called: immediately if it already was, otherwise
 * through the subject, which is notified only on the first markInitialized call.
 */
package ir.dorravo.utils.common

import ir.dorravo.utils.common.rx.Subject
import ir.dorravo.utils.common.rx.subscribeAndLog

@Suppress("ClassName")
internal class InitializationGate {
    private var initialized = false
    private val _initialized = Subject<Boolean>()
    fun whenInitialized(todo: () -> Unit) {
        if (initialized) todo()
        else _initialized.subscribeAndLog { todo() }
    }

    fun isInitialized() = initialized

    fun markInitialized() {
        if (!initialized) _initialized.notify(true)
        initialized = true
    }
}
