/*
 * The session module's entry in MetrixComponents: store, tracker and event handler. It also has
 * inject, which fills a SessionEndDetectorTask's lateinit fields before the task uses them.
 */
package ir.dorravo.session.providers

import ir.dorravo.internal.init.Component
import ir.dorravo.session.SessionEventHandler
import ir.dorravo.session.SessionStore
import ir.dorravo.session.SessionTracker
import ir.dorravo.session.tasks.SessionEndDetectorTask

interface SessionComponent : Component {
    val storage: SessionStore
    val sessionTracker: SessionTracker
    val sessionEventHandler: SessionEventHandler
    fun inject(task: SessionEndDetectorTask)
}
