/*
 * Lazily creates the single AppLifecycleListener that the other lifecycle singletons share. get
 * returns it as Any.
 */
package ir.dorravo.lifecycle

internal object AppLifecycleListenerSingleton {
    private var instance: AppLifecycleListener? = null

    fun getInstance(): AppLifecycleListener =
        instance
            ?: AppLifecycleListener().also { instance = it }

    fun get(): Any = getInstance()
}
