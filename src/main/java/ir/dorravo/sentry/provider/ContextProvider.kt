/*
 * Returns the context held by the core component, read again on every call.
 */
package ir.dorravo.sentry.provider

import android.content.Context
import ir.dorravo.sentry.component.CoreComponentHolder

internal object ContextProvider {
    fun getContext(): Context = CoreComponentHolder.coreComponent.context
}
