package ir.dorravo.sentry.provider

import ir.dorravo.internal.JsonMapper
import ir.dorravo.sentry.component.CoreComponentHolder

internal object ConfigProvider {
    /**
     * Returns the core component's jsonMapper.
     */
    fun getConfig(): JsonMapper = CoreComponentHolder.coreComponent.jsonMapper
}
