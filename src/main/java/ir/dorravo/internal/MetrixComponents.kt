/*
 * A registry keyed by type: register replaces any component already stored under the same class,
 * and getComponent returns null when none was registered.
 */
package ir.dorravo.internal

import ir.dorravo.internal.init.Component

/**
 * Holds each module's component under its interface, so that modules find each other.
 */
object MetrixComponents {
    private val components = mutableMapOf<Class<*>, Component>()

    fun <T : Component> register(type: Class<T>, component: T) {
        components[type] = component
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Component> getComponent(type: Class<T>): T? = components[type] as T?
}
