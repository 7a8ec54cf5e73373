/*
 * Lazily builds one ForegroundTracker on the shared AppLifecycleListener. Callers still must call
 * registerListeners on it.
 */
package ir.dorravo.lifecycle

internal object ForegroundTrackerSingleton {
    private var instance: ForegroundTracker? = null

    fun getInstance(): ForegroundTracker =
        instance
            ?: ForegroundTracker(AppLifecycleListenerSingleton.getInstance()).also { instance = it }

    fun get(): Any = getInstance()
}
