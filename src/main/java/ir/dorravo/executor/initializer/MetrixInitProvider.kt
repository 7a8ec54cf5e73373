/*
 * Starts the SDK's modules when Android creates this provider. It stores the application context,
 * installs Android logging, then creates each listed initializer by class name and starts it. A
 * module starts only if all the modules it depends on started earlier in the same pass. After the
 * pass, the core lifecycle is told that initialization is done.
 */
package ir.dorravo.executor.initializer

import android.content.Context
import ir.dorravo.component.ComponentRegistry
import ir.dorravo.component.ContextHolder
import ir.dorravo.context.CoreComponent
import ir.dorravo.internal.MetrixComponents
import ir.dorravo.internal.log.AndroidLogger
import ir.dorravo.internal.log.Logger

/**
 * The SDK's start: Android creates it from the manifest as the app starts. It starts each module
 * whose dependencies have started, then lets the core run what waited for the start.
 */
class MetrixInitProvider : BaseInitProvider() {
    /**
     * There is only one pass, so each entry must come after the modules it depends on; since every
     * other entry lists core, a failed core start skips them all.
     */
    private val entries = listOf(
        InitializerEntry("core", "ir.dorravo.internal.CoreInitializer", emptyList()),
        InitializerEntry("sentry", "ir.dorravo.sentry.SentryInitializer", listOf("core")),
        InitializerEntry("lifecycle", "ir.dorravo.lifecycle.di.LifecycleInitializer", listOf("core")),
        InitializerEntry("session", "ir.dorravo.session.SessionInitializer", listOf("core", "lifecycle", "sentry")),
        InitializerEntry("analytics", "ir.dorravo.analytics.AnalyticsInitializer", listOf("core", "session", "sentry")),
        InitializerEntry("attribution", "ir.dorravo.attribution.AttributionInitializer", listOf("core", "lifecycle", "session", "sentry"))
    )

    override fun initialize(context: Context) {
        ComponentRegistry.contextHolder = ContextHolder(context.applicationContext)
        AndroidLogger.install()
        val started = mutableSetOf<String>()
        for (entry in entries) {
            // A module that failed or was skipped is never added to started, so its dependents are
            // skipped too; e.g. a failed lifecycle start skips session, analytics and attribution.
            if (!started.containsAll(entry.dependencies)) continue
            try {
                // The class needs a public no-argument constructor; a missing class, a failing
                // constructor or a failed cast are caught below and leave the module out of
                // started.
                val initializer = Class.forName(entry.initializerClass).getDeclaredConstructor().newInstance()
                (initializer as ComponentInitializer).initialize(context)
                started += entry.name
            } catch (e: Exception) {
                Logger.error("Init", "Starting the ${entry.name} module failed", e)
            }
        }
        // If no CoreComponent was registered, the safe calls stop here and coreInitialized is not
        // called.
        MetrixComponents.getComponent(CoreComponent::class.java)?.coreLifecycle?.coreInitialized()
    }
}
