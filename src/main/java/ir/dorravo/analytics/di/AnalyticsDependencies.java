/*
 * Static slots for the session, core and sentry components this module uses; each stays null until
 * other code assigns it.
 */
package ir.dorravo.analytics.di;

import ir.dorravo.context.CoreComponent;
import ir.dorravo.sentry.provider.SentryComponent;
import ir.dorravo.session.providers.SessionComponent;

/**
 * Holds references to other components.
 */
public final class AnalyticsDependencies {

    public static final AnalyticsDependencies INSTANCE = new AnalyticsDependencies();

    public static SessionComponent sessionComponent;
    public static CoreComponent coreComponent;
    public static SentryComponent sentryComponent;
}
