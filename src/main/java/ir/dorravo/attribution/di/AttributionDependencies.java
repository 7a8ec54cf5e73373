/*
 * Static slots for the five components the attribution module depends on, including referrer and
 * lifecycle; each stays null until assigned elsewhere, and INSTANCE carries no state because every
 * field is static.
 */
package ir.dorravo.attribution.di;

import ir.dorravo.context.CoreComponent;
import ir.dorravo.lifecycle.di.LifecycleComponent;
import ir.dorravo.referrer.di.ReferrerComponent;
import ir.dorravo.sentry.provider.SentryComponent;
import ir.dorravo.session.providers.SessionComponent;

/**
 * Holds references to other components.
 */
public final class AttributionDependencies {

    public static final AttributionDependencies INSTANCE = new AttributionDependencies();

    public static SessionComponent sessionComponent;
    public static CoreComponent coreComponent;
    public static ReferrerComponent referrerComponent;
    public static LifecycleComponent lifecycleComponent;
    public static SentryComponent sentryComponent;
}
