package ir.dorravo.sentry.provider

import ir.dorravo.internal.Preferences
import ir.dorravo.sentry.component.CoreComponentHolder

internal object ConnectionProvider {
    /**
     * Returns the core component's sessionRegistry, typed here as Preferences.
     */
    fun getConnection(): Preferences = CoreComponentHolder.coreComponent.preferences
}
