/*
 * Shared by every sentry provider; reading coreComponent before SentryInitializer assigns it
 * throws UninitializedPropertyAccessException.
 */
package ir.dorravo.sentry.component

import ir.dorravo.context.CoreComponent

/**
 * The core component that the sentry providers read, set when the module starts.
 */
internal object CoreComponentHolder {
    lateinit var coreComponent: CoreComponent
}
