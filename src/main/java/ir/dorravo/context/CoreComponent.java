/*
 * Declares the core component contract: getters for the Android context, storage, device and
 * package information, scheduling, configuration, stamping and the message registry, store and
 * courier, plus one inject method. Other modules keep a reference to it in their dependency
 * holders, and AppStampProvider looks it up to read package and engine details.
 */
package ir.dorravo.context;

import android.content.Context;

import ir.dorravo.SafeReader;
import ir.dorravo.UserIdProvider;
import ir.dorravo.internal.CoreLifecycle;
import ir.dorravo.internal.EngineInfo;
import ir.dorravo.internal.JsonMapper;
import ir.dorravo.internal.Preferences;
import ir.dorravo.internal.SdkConfig;
import ir.dorravo.internal.init.Component;
import ir.dorravo.internal.messaging.message.MessageCourier;
import ir.dorravo.internal.messaging.message.MessageRegistry;
import ir.dorravo.internal.messaging.message.MessageStore;
import ir.dorravo.internal.messaging.stamps.StampRegistry;
import ir.dorravo.internal.task.TaskScheduler;
import ir.dorravo.services.TelephonyServices;
import ir.dorravo.tasks.ParcelPosterTask;
import ir.dorravo.utils.common.DeviceIdentifiers;
import ir.dorravo.utils.common.DeviceInfo;
import ir.dorravo.utils.common.ManifestMetaData;
import ir.dorravo.utils.common.PackageInfoReader;

public interface CoreComponent extends Component {
    /**
     * AppStampProvider passes this context's package name to the package reader to get the app's
     * own details.
     */
    Context getContext();
    CoreLifecycle getCoreLifecycle();
    Preferences getPreferences();
    PackageInfoReader getPackageInfoReader();
    DeviceInfo getDeviceInfo();
    ManifestMetaData getManifestMetaData();
    TaskScheduler getTaskScheduler();
    SdkConfig getSdkConfig();
    StampRegistry getStampRegistry();
    DeviceIdentifiers getDeviceIdentifiers();
    SafeReader getSafeReader();
    TelephonyServices getTelephonyServices();
    MessageRegistry getMessageRegistry();
    /**
     * Supplies the engine name that AppStampProvider places in the app stamp.
     */
    EngineInfo getEngineInfo();
    MessageStore getMessageStore();
    MessageCourier getMessageCourier();
    UserIdProvider getUserIdProvider();
    JsonMapper getJsonMapper();
    /**
     * The only member here that is not a getter; it gives a ParcelPosterTask its poster.
     */
    void inject(ParcelPosterTask task);
}
