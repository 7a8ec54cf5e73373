package ir.dorravo.context

import android.content.Context
import ir.dorravo.component.ComponentRegistry

/**
 * Object that provides a context value
 * for different Metrix components.
 */
internal object ContextProvider {

    private lateinit var instance: Context

    fun get(): Context {
        // The context comes from ComponentRegistry on the first call only. Later calls return the
        // cached value.
        if (!::instance.isInitialized) {
            instance = ComponentRegistry.contextHolder.context
        }
        return instance
    }

    /**
     * Returns the same context as [get], typed as [Any].
     */
    fun provide(): Any = get()

}
