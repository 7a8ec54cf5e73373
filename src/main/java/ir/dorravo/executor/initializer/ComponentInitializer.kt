/*
 * The single entry point each module exposes, so MetrixInitProvider can start it by reflection.
 */
package ir.dorravo.executor.initializer

import android.content.Context

/**
 * Creates a module's component and registers it; named by an [InitializerEntry].
 */
internal interface ComponentInitializer {
    fun initialize(context: Context)
}
