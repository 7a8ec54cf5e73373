/*
 * Lazily builds one AppLifecycleDispatcher wired to the shared AppLifecycleListener and reuses it
 * afterwards. get returns it as Any.
 */
package ir.dorravo.lifecycle

internal object AppLifecycleDispatcherSingleton {
    private var instance: AppLifecycleDispatcher? = null

    fun getInstance(): AppLifecycleDispatcher =
        instance
            ?: AppLifecycleDispatcher(AppLifecycleListenerSingleton.getInstance()).also { instance = it }

    fun get(): Any = getInstance()
}
