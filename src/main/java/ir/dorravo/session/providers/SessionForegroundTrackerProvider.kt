/*
 * Supplies the lifecycle module's foreground tracker, which SessionEndDetectorTask checks so that
 * a session is never ended while the app is in the foreground.
 */
package ir.dorravo.session.providers

import ir.dorravo.lifecycle.ForegroundTracker
import ir.dorravo.session.core.SessionComponentHolder

internal object SessionForegroundTrackerProvider {
    /**
     * Each call reads through to the holder's lifecycle component, and nothing is cached here.
     */
    fun get(): ForegroundTracker = SessionComponentHolder.lifecycleComponent.foregroundTracker
}
