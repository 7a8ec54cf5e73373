/*
 * Registered under this interface so other modules, such as session, can look up the reporter.
 */
package ir.dorravo.sentry.provider

import ir.dorravo.internal.init.Component
import ir.dorravo.sentry.SentryReporter

internal interface SentryComponent : Component {
    val sentryReporter: SentryReporter
}
