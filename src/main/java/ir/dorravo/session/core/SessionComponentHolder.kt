/*
 * Every session provider reads these lateinit fields. SessionInitializer assigns all three before
 * building anything, and a read before that throws UninitializedPropertyAccessException.
 */
package ir.dorravo.session.core

import ir.dorravo.context.CoreComponent
import ir.dorravo.lifecycle.di.LifecycleComponent
import ir.dorravo.sentry.provider.SentryComponent

/**
 * The other modules' components that the session providers read, set when the module starts.
 */
internal object SessionComponentHolder {
    lateinit var coreComponent: CoreComponent
    lateinit var lifecycleComponent: LifecycleComponent
    lateinit var sentryComponent: SentryComponent
}
