/*
 * Wires the lifecycle module. LifecycleComponentImpl exposes the process-wide dispatcher, tracker
 * and events singletons and fetches them on each access. LifecycleInitializer hooks the dispatcher
 * into the Application's activity callbacks and sets up the tracker's listeners. Only then does it
 * register the component, so modules that look it up get one already connected.
 */
package ir.dorravo.lifecycle.di

import android.app.Application
import android.content.Context
import ir.dorravo.executor.initializer.ComponentInitializer
import ir.dorravo.internal.MetrixComponents
import ir.dorravo.internal.init.Component
import ir.dorravo.lifecycle.AppLifecycleDispatcher
import ir.dorravo.lifecycle.AppLifecycleDispatcherSingleton
import ir.dorravo.lifecycle.AppLifecycleEvents
import ir.dorravo.lifecycle.AppLifecycleEventsSingleton
import ir.dorravo.lifecycle.ForegroundTracker
import ir.dorravo.lifecycle.ForegroundTrackerSingleton

internal interface LifecycleComponent : Component {
    val lifecycleDispatcher: AppLifecycleDispatcher
    val foregroundTracker: ForegroundTracker
    val appLifecycleEvents: AppLifecycleEvents
}

internal class LifecycleComponentImpl : LifecycleComponent {
    override val lifecycleDispatcher get() = AppLifecycleDispatcherSingleton.getInstance()
    override val foregroundTracker get() = ForegroundTrackerSingleton.getInstance()
    override val appLifecycleEvents get() = AppLifecycleEventsSingleton.getInstance()
}

/**
 * Registers the dispatcher with the Application's activity callbacks and the foreground tracker
 * with its events.
 */
internal class LifecycleInitializer : ComponentInitializer {
    override fun initialize(context: Context) {
        val component = LifecycleComponentImpl()
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(component.lifecycleDispatcher)
        component.foregroundTracker.registerListeners()
        MetrixComponents.register(LifecycleComponent::class.java, component)
    }
}
