/*
 * Implements the attribution component as a stateless forwarder: each of the thirteen getters
 * reads a provider's static INSTANCE and returns its result, so where each object is built and
 * whether it is reused is decided inside those providers. The class keeps no fields besides the
 * static factory, so any number of instances behave the same, and no getter depends on another
 * being called first.
 */
package ir.dorravo.attribution.di;

import ir.dorravo.attribution.AttributionConfig;
import ir.dorravo.attribution.AttributionConfigProvider;
import ir.dorravo.attribution.AttributionInfoHolder;
import ir.dorravo.attribution.AttributionInfoHolderProvider;
import ir.dorravo.attribution.AttributionNetwork;
import ir.dorravo.attribution.AttributionNetworkProvider;
import ir.dorravo.attribution.AttributionRequest;
import ir.dorravo.attribution.AttributionRequestProvider;
import ir.dorravo.attribution.AttributionSender;
import ir.dorravo.attribution.AttributionSenderProvider;
import ir.dorravo.attribution.AttributionService;
import ir.dorravo.attribution.AttributionServiceProvider;
import ir.dorravo.attribution.AttributionStore;
import ir.dorravo.attribution.AttributionStoreProvider;
import ir.dorravo.attribution.LastInteractionHolder;
import ir.dorravo.attribution.LastInteractionHolderProvider;
import ir.dorravo.attribution.message.AttributionEventsHolder;
import ir.dorravo.attribution.dependencies.AttributionRegistryHolder;
import ir.dorravo.attribution.message.StampRegistryHolder;
import ir.dorravo.attribution.messaging.AttributionEventsHolderProvider;
import ir.dorravo.attribution.messaging.AttributionRegistryHolderProvider;
import ir.dorravo.attribution.messaging.StampRegistryHolderProvider;
import ir.dorravo.attribution.providers.AttributionCoreProvider;
import ir.dorravo.attribution.providers.LifecycleProvider;
import ir.dorravo.internal.EngineInfo;
import ir.dorravo.lifecycle.AppLifecycleDispatcher;

public final class AttributionComponentImpl implements AttributionComponent {

    /**
     * Built once when the class loads; its Factory type is empty, so the field only gives callers
     * a fixed object to reference.
     */
    public static final Factory factory = new Factory();

    public static final class Factory {
    }

    /**
     * getEngineInfo and getLifecycle use named provider methods, while the others use get(). All of them
     * are plain forwards.
     */
    @Override
    public EngineInfo getEngineInfo() {
        // The engine info comes from AttributionCoreProvider's getCore, a different provider from
        // the one the analytics component forwards to.
        return AttributionCoreProvider.INSTANCE.getCore();
    }

    @Override
    public AppLifecycleDispatcher getLifecycle() {
        // The lifecycle dispatcher is resolved through LifecycleProvider on every call; nothing is
        // kept in this class.
        return LifecycleProvider.INSTANCE.getLifecycle();
    }

    @Override
    public AttributionNetwork getNetwork() {
        return AttributionNetworkProvider.INSTANCE.get();
    }

    @Override
    public AttributionInfoHolder getAttributionInfoHolder() {
        // AcquisitionStampProvider reaches this holder through the component lookup each time it
        // builds its stamp, so whatever this returns feeds the acquisition stamp data.
        return AttributionInfoHolderProvider.INSTANCE.get();
    }

    @Override
    public AttributionRequest getAttributionRequest() {
        return AttributionRequestProvider.INSTANCE.get();
    }

    @Override
    public AttributionStore getAttributionStore() {
        return AttributionStoreProvider.INSTANCE.get();
    }

    @Override
    public AttributionSender getAttributionSender() {
        return AttributionSenderProvider.INSTANCE.get();
    }

    @Override
    public StampRegistryHolder getStampRegistryHolder() {
        // The stamp, events and registry holders all come from providers in the messaging package,
        // although their types live in the message and dependencies packages.
        return StampRegistryHolderProvider.INSTANCE.get();
    }

    @Override
    public AttributionEventsHolder getAttributionEvents() {
        return AttributionEventsHolderProvider.INSTANCE.get();
    }

    @Override
    public AttributionRegistryHolder getAttributionRegistry() {
        return AttributionRegistryHolderProvider.INSTANCE.get();
    }

    @Override
    public LastInteractionHolder getLastInteractionHolder() {
        return LastInteractionHolderProvider.INSTANCE.get();
    }

    @Override
    public AttributionConfig getAttributionConfig() {
        return AttributionConfigProvider.INSTANCE.get();
    }

    @Override
    public AttributionService getAttributionService() {
        return AttributionServiceProvider.INSTANCE.get();
    }
}
