/*
 * Declares the attribution module's component contract: thirteen getters covering network access,
 * requests and sending, storage, configuration, the lifecycle dispatcher and the stamp, event and
 * registry holders, on top of the base Component type.
 */
package ir.dorravo.attribution.di;

import ir.dorravo.attribution.AttributionConfig;
import ir.dorravo.attribution.AttributionInfoHolder;
import ir.dorravo.attribution.AttributionNetwork;
import ir.dorravo.attribution.AttributionRequest;
import ir.dorravo.attribution.AttributionSender;
import ir.dorravo.attribution.AttributionService;
import ir.dorravo.attribution.AttributionStore;
import ir.dorravo.attribution.LastInteractionHolder;
import ir.dorravo.attribution.message.AttributionEventsHolder;
import ir.dorravo.attribution.dependencies.AttributionRegistryHolder;
import ir.dorravo.attribution.message.StampRegistryHolder;
import ir.dorravo.internal.EngineInfo;
import ir.dorravo.internal.init.Component;
import ir.dorravo.lifecycle.AppLifecycleDispatcher;

/**
 * Attribution module component. AcquisitionStampProvider reads getAttributionInfoHolder from it to
 * build its stamp, and getEngineInfo returns EngineInfo as in the analytics component.
 */
public interface AttributionComponent extends Component {
    /**
     * Callers reach every attribution object through these getters; whether repeated calls return
     * the same instance is left to the implementation.
     */
    AttributionNetwork getNetwork();

    AttributionRequest getAttributionRequest();

    LastInteractionHolder getLastInteractionHolder();

    EngineInfo getEngineInfo();

    AttributionInfoHolder getAttributionInfoHolder();

    AttributionStore getAttributionStore();

    AttributionSender getAttributionSender();

    AttributionConfig getAttributionConfig();

    AttributionService getAttributionService();

    AppLifecycleDispatcher getLifecycle();

    AttributionRegistryHolder getAttributionRegistry();

    StampRegistryHolder getStampRegistryHolder();

    AttributionEventsHolder getAttributionEvents();
}
