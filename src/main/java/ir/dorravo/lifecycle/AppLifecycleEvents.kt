package ir.dorravo.lifecycle

import ir.dorravo.utils.common.observable.Observable

/**
 * Exposes the shared listener's events. Each getter reads the listener on every access.
 */
internal class AppLifecycleEvents(private val appLifecycleListener: AppLifecycleListener) {
    /**
     * Emits activity name when an activity is resumed.
     */
    val foregroundEvent: Observable<String>
        get() = appLifecycleListener.foregroundEvent

    /**
     * Emits activity name when an activity is paused (put to background)
     */
    val backgroundEvent: Observable<String>
        get() = appLifecycleListener.backgroundEvent
}
