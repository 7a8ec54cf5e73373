package ir.dorravo.context;

import android.content.Context;

import ir.dorravo.RuntimeConfig;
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
import ir.dorravo.services.EventStore;
import ir.dorravo.tasks.ParcelPosterTask;
import ir.dorravo.utils.common.DeviceIdentifiers;
import ir.dorravo.utils.common.DeviceInfo;
import ir.dorravo.utils.common.ManifestMetaData;
import ir.dorravo.utils.common.PackageInfoReader;

/**
 * Core module's service lookup. Other modules fetch it with
 * MetrixComponents.getComponent(CoreComponent.class), and the stamp providers abort with
 * MetrixException when that returns null.
 */
public interface CoreComponent extends Component {
    Context getContext();
    CoreLifecycle getCoreLifecycle();
    Preferences getPreferences();
    /**
     * Despite its name, getUtils returns the PackageInfoReader that AppStampProvider reads package
     * details and the version code from.
     */
    PackageInfoReader getUtils();
    DeviceInfo getDeviceInfo();
    ManifestMetaData getManifestMetaData();
    TaskScheduler getTaskScheduler();
    SdkConfig getMetrixClient();
    StampRegistry getStampRegistry();
    DeviceIdentifiers getDeviceIdentifiers();
    RuntimeConfig getRuntimeConfig();
    EventStore getEventStore();
    MessageRegistry getMessageRegistry();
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
