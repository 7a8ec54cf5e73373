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
 * Analytics module component. getCore returns EngineInfo, the same type CoreComponent exposes
 * through getEngineInfo.
 */
public interface AnalyticsComponent extends Component {

    EngineInfo getCore();
    SessionTracker getSession();
    AnalyticsManager getAnalytics();
    AnalyticsMessageRegistry getMessagingAnalytics();
    EventLogger getEventLogger();
    AnalyticsCourierConfig getMessagingEvents();
    EventTracker getEventTracker();
}
