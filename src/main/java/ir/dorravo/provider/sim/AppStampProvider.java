/*
 * Builds the app stamp on each getData call: it looks up the core component, reads this app's
 * package details and the engine info, and returns eight named entries. A missing component throws
 * MetrixException through sneakyThrow rather than returning an empty map.
 */
package ir.dorravo.provider.sim;

import ir.dorravo.context.CoreComponent;
import ir.dorravo.internal.EngineInfo;
import ir.dorravo.internal.MetrixComponents;
import ir.dorravo.internal.MetrixException;
import ir.dorravo.internal.messaging.stamps.MapStamp;
import ir.dorravo.utils.common.PackageDetails;
import ir.dorravo.utils.common.PackageInfoReader;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class AppStampProvider extends MapStamp.LazyMapStamp {

    public static final AppStampProvider INSTANCE = new AppStampProvider();

    public static final String name = "app";

    @Override
    public String getKey() {
        return name;
    }

    @Override
    public Map<String, Object> getData() {
        CoreComponent component = MetrixComponents.INSTANCE.getComponent(CoreComponent.class);
        if (component == null) {
            // sneakyThrow throws by itself, so this throw never runs; it only lets the compiler
            // treat the branch as ending.
            throw sneakyThrow(new MetrixException("Error trying to retrieve core component in stamp data provider"));
        }
        PackageInfoReader packageInfoReader = component.getPackageInfoReader();
        // Both calls read this app's own package.
        PackageDetails packageDetails = packageInfoReader.getPackageDetails(component.getContext().getPackageName());
        // If getPackageDetails returns null, versionName, packageName, fit, lut and installer
        // become null while versionCode, sdkVersion and engineName still get values, so the map
        // still has all eight keys.
        return MapsKt.mapOf(TuplesKt.to("versionCode", packageInfoReader.getVersionCode(null)), TuplesKt.to("versionName", packageDetails == null ? null : packageDetails.getVersionName()), TuplesKt.to("packageName", packageDetails == null ? null : packageDetails.getPackageName()), TuplesKt.to("sdkVersion", EngineInfo.SDK_VERSION), TuplesKt.to("fit", packageDetails == null ? null : packageDetails.getFirstInstallTime()), TuplesKt.to("lut", packageDetails == null ? null : packageDetails.getLastUpdateTime()), TuplesKt.to("engineName", component.getEngineInfo().getEngineName()), TuplesKt.to("installer", packageDetails == null ? null : packageDetails.getInstaller()));
    }

    // Throws the given exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
