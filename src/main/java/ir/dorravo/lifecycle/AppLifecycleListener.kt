/*
 * Two independent string observables; subscribers to one do not receive the other's emissions.
 */
package ir.dorravo.lifecycle

import ir.dorravo.utils.common.observable.Observable

/**
 * Carries the name of each resumed (foreground) and paused (background) activity.
 */
internal class AppLifecycleListener {
    val foregroundEvent = Observable<String>()
    val backgroundEvent = Observable<String>()
}
