/*
 * Implements the analytics component with no instance fields: every getter reads a provider's
 * static INSTANCE and returns what that provider yields, so where each object is built and whether
 * it is reused is decided inside the providers. The public static factory holds an empty Factory
 * type, giving callers a fixed object to reference.
 */
package ir.dorravo.analytics.di;

import ir.dorravo.analytics.AnalyticsManager;
import ir.dorravo.analytics.AnalyticsManagerProvider;
import ir.dorravo.analytics.EventLogger;
import ir.dorravo.analytics.EventLoggerProvider;
import ir.dorravo.analytics.EventTracker;
import ir.dorravo.analytics.EventTrackerProvider;
import ir.dorravo.analytics.message.AnalyticsCourierConfig;
import ir.dorravo.analytics.message.AnalyticsMessageRegistry;
import ir.dorravo.analytics.messaging.AnalyticsCourierConfigProvider;
import ir.dorravo.analytics.messaging.AnalyticsMessageRegistryProvider;
import ir.dorravo.analytics.providers.CoreInternalProvider;
import ir.dorravo.analytics.providers.SessionProvider;
import ir.dorravo.internal.EngineInfo;
import ir.dorravo.session.SessionTracker;

public final class AnalyticsComponentImpl implements AnalyticsComponent {

    /**
     * Created once when the class loads; Factory declares no members, so this object carries no
     * state or behaviour.
     */
    public static final Factory factory = new Factory();

    public static final class Factory {}

    /**
     * getEngineInfo and getSession call named provider methods, and the rest call get(). All of them are
     * plain forwards.
     */
    @Override
    public EngineInfo getEngineInfo() {
        return CoreInternalProvider.INSTANCE.getCoreInternal();
    }

    @Override
    public SessionTracker getSession() {
        return SessionProvider.INSTANCE.getSession();
    }

    @Override
    public AnalyticsManager getAnalytics() {
        // Nothing is cached in this class, so each call asks the provider again, and keeping the
        // result is up to the caller.
        return AnalyticsManagerProvider.INSTANCE.get();
    }

    @Override
    public AnalyticsMessageRegistry getAnalyticsMessageRegistry() {
        return AnalyticsMessageRegistryProvider.INSTANCE.get();
    }

    @Override
    public EventLogger getEventLogger() {
        return EventLoggerProvider.INSTANCE.get();
    }

    @Override
    public AnalyticsCourierConfig getAnalyticsCourierConfig() {
        return AnalyticsCourierConfigProvider.INSTANCE.get();
    }

    @Override
    public EventTracker getEventTracker() {
        return EventTrackerProvider.INSTANCE.get();
    }
}
