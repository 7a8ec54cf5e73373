/*
 * Lazily builds one AppLifecycleEvents over the shared AppLifecycleListener. get returns it as
 * Any.
 */
package ir.dorravo.lifecycle

internal object AppLifecycleEventsSingleton {
    private var instance: AppLifecycleEvents? = null

    fun getInstance(): AppLifecycleEvents =
        instance ?: AppLifecycleEvents(AppLifecycleListenerSingleton.getInstance()).also { instance = it }

    fun get(): Any = getInstance()
}
