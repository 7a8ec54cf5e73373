/*
 * Gives module code the core component's preferences, reading CoreComponentHolder.coreComponent
 * again on every call.
 */
package ir.dorravo.sentry.provider

import ir.dorravo.internal.Preferences
import ir.dorravo.sentry.component.CoreComponentHolder

/**
 * Being internal, this object can be reached only from code in the same module.
 */
internal object PreferencesProvider {
    /**
     * Returns the core component's preferences.
     */
    fun getPreferences(): Preferences = CoreComponentHolder.coreComponent.preferences
}
