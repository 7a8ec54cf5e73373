/*
 * Builds the config stamp, a one-entry map whose timestamp is read from TimeUtils at each getData
 * call, so every stamp carries the time it was built.
 */
package ir.dorravo.provider.sim;

import ir.dorravo.internal.messaging.stamps.MapStamp;
import ir.dorravo.utils.common.TimeUtils;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class ConfigStampProvider extends MapStamp.JsonMapStamp {

    public static final ConfigStampProvider INSTANCE = new ConfigStampProvider();

    public static final String name = "config";

    @Override
    public String getKey() {
        return name;
    }

    @Override
    public Map<String, Long> getData() {
        return MapsKt.mapOf(TuplesKt.to("timestamp", TimeUtils.currentTime()));
    }
}
