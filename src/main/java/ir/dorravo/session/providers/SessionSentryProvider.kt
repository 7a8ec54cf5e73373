/*
 * Gives session code the Sentry component's reporter, looked up again on each call.
 */
package ir.dorravo.session.providers

import ir.dorravo.sentry.SentryReporter
import ir.dorravo.session.core.SessionComponentHolder

internal object SessionSentryProvider{
    fun get(): SentryReporter = SessionComponentHolder.sentryComponent.sentryReporter
}
