/*
 * Lazily creates one shared StampRegistry on first access and returns it afterwards. get returns
 * the same instance typed as Any.
 */
package ir.dorravo.internal.messaging.stamps

internal object StampRegistrySingleton {
    private var instance: StampRegistry? = null

    fun getInstance(): StampRegistry = instance ?: StampRegistry().also { instance = it }

    fun get(): Any = getInstance()
}
