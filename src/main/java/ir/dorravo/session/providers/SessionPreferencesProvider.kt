/*
 * Gives session code the core component's preferences, looked up on each call.
 */
package ir.dorravo.session.providers

import ir.dorravo.internal.Preferences
import ir.dorravo.session.core.SessionComponentHolder

object SessionPreferencesProvider {
    fun get(): Preferences = SessionComponentHolder.coreComponent.preferences

}
