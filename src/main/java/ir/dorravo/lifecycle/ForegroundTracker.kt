/*
 * Keeps a foreground flag that is set true on each resume event and false on each pause event from
 * the shared listener.
 */
package ir.dorravo.lifecycle

import ir.dorravo.utils.common.rx.subscribeAndLog

internal class ForegroundTracker(private val appLifecycleListener: AppLifecycleListener) {
    /**
     * Stays false until registerListeners has run and a resume has been emitted.
     */
    var isForeground: Boolean = false
        private set

    fun registerListeners() {
        appLifecycleListener.foregroundEvent.subscribeAndLog {
            isForeground = true
        }
        appLifecycleListener.backgroundEvent.subscribeAndLog {
            isForeground = false
        }
    }
}
