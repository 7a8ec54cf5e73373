/*
 * Gives SessionTracker the lifecycle module's foreground and background event streams; usable only
 * after SessionInitializer sets lifecycleComponent.
 */
package ir.dorravo.session.providers

import ir.dorravo.lifecycle.AppLifecycleEvents
import ir.dorravo.session.core.SessionComponentHolder

internal object SessionAppLifecycleEventsProvider {
    /**
     * Each call reads through to the holder's lifecycle component, and nothing is cached here.
     */
    fun get(): AppLifecycleEvents = SessionComponentHolder.lifecycleComponent.appLifecycleEvents
}
