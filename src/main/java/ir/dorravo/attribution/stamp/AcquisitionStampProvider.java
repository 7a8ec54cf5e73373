/*
 * Builds the acquisition stamp: on each getData call it looks up the attribution component, reads
 * the attribution data from the component's info holder and returns six of its fields keyed by
 * name. A missing component makes it throw MetrixException through sneakyThrow instead of
 * returning an empty map.
 */
package ir.dorravo.attribution.stamp;

import ir.dorravo.attribution.AttributionData;
import ir.dorravo.attribution.AttributionInfoHolder;
import ir.dorravo.attribution.di.AttributionComponent;
import ir.dorravo.internal.MetrixComponents;
import ir.dorravo.internal.MetrixException;
import ir.dorravo.internal.messaging.stamps.MapStamp;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class AcquisitionStampProvider extends MapStamp.JsonMapStamp {

    public static final AcquisitionStampProvider INSTANCE = new AcquisitionStampProvider();

    public static final String name = "acquisition";

    @Override
    public String getKey() {
        return name;
    }

    /**
     * Overwritten by every getData call with the component just looked up, before it is read
     * there.
     */
    public static AttributionComponent attributionComponent;

    @Override
    public Map<String, Object> getData() {
        AttributionComponent component = MetrixComponents.INSTANCE.getComponent(AttributionComponent.class);
        if (component == null) {
            // sneakyThrow throws by itself, so the outer throw never runs; it only lets the
            // compiler treat the branch as ending, and MetrixException reaches the caller
            // undeclared.
            throw sneakyThrow(new MetrixException("Error trying to retrieve Attribution component in stamp data provider"));
        } else {
            attributionComponent = component;
        }
        AttributionInfoHolder holder = attributionComponent.getAttributionInfoHolder();
        // Reads the holder's delegated attribution data property
        AttributionData attributionData = holder.attributionDataDelegate.getValue(holder, AttributionInfoHolder.$$delegatedProperties[1]);
        // Kotlin's mapOf keeps insertion order for several pairs, so the keys iterate in the order
        // listed, each value passed as the getter returns it.
        return MapsKt.mapOf(TuplesKt.to("source", attributionData.getSource()), TuplesKt.to("campaign", attributionData.getCampaign()), TuplesKt.to("adSet", attributionData.getAdSet()), TuplesKt.to("ad", attributionData.getAd()), TuplesKt.to("trackerToken", attributionData.getTrackerToken()), TuplesKt.to("subId", attributionData.getSubId()));
    }

    // Throws the given exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
