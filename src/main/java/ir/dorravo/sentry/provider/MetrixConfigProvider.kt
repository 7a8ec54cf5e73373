/*
 * Passes the core component's SDK config through to sentry code; it throws if CoreComponentHolder
 * is still unset.
 */
package ir.dorravo.sentry.provider

import ir.dorravo.internal.MetrixConfig
import ir.dorravo.sentry.component.CoreComponentHolder

internal object MetrixConfigProvider {
    /**
     * Returns the core component's sdkConfig, typed here as MetrixConfig.
     */
    fun getMetrixConfig(): MetrixConfig = CoreComponentHolder.coreComponent.sdkConfig
}
