package ir.dorravo.sentry.provider

import ir.dorravo.internal.Preferences
import ir.dorravo.sentry.component.CoreComponentHolder

internal object ConnectionProvider {
    /**
     * Returns the core component's preferences.
     */
    fun getConnection(): Preferences = CoreComponentHolder.coreComponent.preferences
}
