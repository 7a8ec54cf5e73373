/*
 * Declares the analytics module's component contract: seven getters, each handing out one
 * analytics object, on top of whatever the base Component type requires.
 */
package ir.dorravo.analytics.di;

import ir.dorravo.analytics.AnalyticsManager;
import ir.dorravo.analytics.EventLogger;
import ir.dorravo.analytics.EventTracker;
import ir.dorravo.analytics.message.AnalyticsCourierConfig;
import ir.dorravo.analytics.message.AnalyticsMessageRegistry;
import ir.dorravo.internal.EngineInfo;
import ir.dorravo.internal.init.Component;
import ir.dorravo.session.SessionTracker;

/**
 * Analytics module component. getEngineInfo returns EngineInfo, as CoreComponent's does.
 */
public interface AnalyticsComponent extends Component {

    EngineInfo getEngineInfo();
    SessionTracker getSession();
    /**
     * Callers reach the manager, message registry, logger, courier config and tracker only through
     * these getters; an implementation decides whether repeated calls share one instance.
     */
    AnalyticsManager getAnalytics();
    AnalyticsMessageRegistry getAnalyticsMessageRegistry();
    EventLogger getEventLogger();
    AnalyticsCourierConfig getAnalyticsCourierConfig();
    EventTracker getEventTracker();
}
