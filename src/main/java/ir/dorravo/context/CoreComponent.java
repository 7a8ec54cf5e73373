package ir.dorravo.context;

import android.content.Context;

import ir.dorravo.MetrixClient;
import ir.dorravo.SessionEvents;
import ir.dorravo.UserIdProvider;
import ir.dorravo.device.DeviceContext;
import ir.dorravo.device.DeviceIdentifiers;
import ir.dorravo.device.LocationProvider;
import ir.dorravo.device.PurchaseTracker;
import ir.dorravo.device.RuntimeConfig;
import ir.dorravo.internal.ConfigStore;
import ir.dorravo.internal.EngineInfo;
import ir.dorravo.internal.JsonMapper;
import ir.dorravo.internal.MetrixConfig;
import ir.dorravo.internal.Preferences;
import ir.dorravo.internal.init.Component;
import ir.dorravo.internal.messaging.message.MessageCourier;
import ir.dorravo.internal.messaging.message.MessageRegistry;
import ir.dorravo.internal.messaging.message.MessageSender;
import ir.dorravo.internal.messaging.stamps.StampRegistry;
import ir.dorravo.internal.task.TaskScheduler;
import ir.dorravo.provider.IdentityStore;
import ir.dorravo.registry.MessageCourierHolder;
import ir.dorravo.provider.MessageRegistryHolder;
import ir.dorravo.tasks.ParcelPosterTask;
import ir.dorravo.utils.common.DeviceInfo;
import ir.dorravo.utils.common.FileUtils;
import ir.dorravo.utils.common.NetworkUtils;
import ir.dorravo.utils.common.PackageInfoReader;

/**
 * Core module's service lookup. Other modules fetch it with
 * MetrixComponents.getComponent(CoreComponent.class), and the stamp providers abort with
 * MetrixException when that returns null.
 */
public interface CoreComponent extends Component {
    Context getContext();
    ConfigStore getConfigStore();
    MetrixConfig getMetrixConfig();
    Preferences getPreferences();
    /**
     * Despite its name, getUtils returns the PackageInfoReader that AppStampProvider reads package
     * details and the version code from.
     */
    PackageInfoReader getUtils();
    DeviceInfo getDeviceInfo();
    FileUtils getFileUtils();
    TaskScheduler getTaskScheduler();
    MetrixClient getMetrixClient();
    StampRegistry getStampRegistry();
    IdentityStore getIdentityStore();
    PurchaseTracker getPurchaseTracker();
    NetworkUtils getNetworkUtils();
    DeviceIdentifiers getDeviceIdentifiers();
    RuntimeConfig getRuntimeConfig();
    SessionEvents getSessionEvents();
    DeviceContext getDeviceContext();
    MessageRegistry getMessageRegistry();
    LocationProvider getLocationProvider();
    EngineInfo getEngineInfo();
    MessageCourier getMessageCourier();
    MessageSender getMessageSender();
    MessageRegistryHolder getMessageRegistryHolder();
    MessageCourierHolder getMessageCourierHolder();
    UserIdProvider getUserIdProvider();
    JsonMapper getJsonMapper();
    /**
     * The only member here that is not a getter; it takes a ParcelPosterTask to schedule.
     */
    void schedulePosterTask(ParcelPosterTask task);
}
