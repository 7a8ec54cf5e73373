/*
 * Implements CoreComponent by forwarding each getter to a provider object, so callers reach the
 * SDK's services through one interface instead of building them. The class holds no state of its
 * own, and every call asks its provider again. Whether the same instance comes back each time
 * therefore depends on that provider. The one method that does not return a service is inject,
 * which writes a dependency into a task it is given.
 */
package ir.dorravo.component

import android.content.Context
import ir.dorravo.SafeReader
import ir.dorravo.UserIdProvider
import ir.dorravo.context.ContextProvider
import ir.dorravo.context.CoreComponent
import ir.dorravo.internal.CoreLifecycle
import ir.dorravo.internal.EngineInfo
import ir.dorravo.internal.JsonMapper
import ir.dorravo.internal.Preferences
import ir.dorravo.internal.SdkConfig
import ir.dorravo.internal.messaging.message.MessageCourier
import ir.dorravo.internal.messaging.message.MessageRegistry
import ir.dorravo.internal.messaging.message.MessageStore
import ir.dorravo.internal.messaging.stamps.StampRegistry
import ir.dorravo.internal.messaging.stamps.StampRegistrySingleton
import ir.dorravo.internal.task.TaskScheduler
import ir.dorravo.services.TelephonyServices
import ir.dorravo.tasks.ParcelPosterTask
import ir.dorravo.utils.common.DeviceIdentifiers
import ir.dorravo.utils.common.DeviceIdentifiersProvider
import ir.dorravo.utils.common.DeviceInfo
import ir.dorravo.utils.common.DeviceInfoProvider
import ir.dorravo.utils.common.ManifestMetaData
import ir.dorravo.utils.common.ManifestMetaDataProvider
import ir.dorravo.utils.common.PackageInfoReader
import ir.dorravo.utils.common.PackageInfoReaderProvider

/**
 * Provides the core services of the SDK from their singleton providers.
 */
internal class ServiceLocator : CoreComponent {
    override fun getContext(): Context = ContextProvider.get()

    /**
     * Unlike the getters, this mutates its argument. It assigns what ParcelPosterProvider returns
     * to the task's poster, so it must run before the task reads that property.
     */
    override fun inject(task: ParcelPosterTask) {
        task.poster = ParcelPosterProvider.get()
    }

    override fun getCoreLifecycle(): CoreLifecycle = CoreLifecycleProvider.get()

    override fun getJsonMapper(): JsonMapper = JsonMapperProvider.get()

    override fun getPreferences(): Preferences = PreferencesProvider.get()

    override fun getPackageInfoReader(): PackageInfoReader = PackageInfoReaderProvider.get()

    override fun getDeviceInfo(): DeviceInfo = DeviceInfoProvider.get()

    /**
     * This getter and getDeviceIdentifiers call named accessors on their providers instead of get.
     */
    override fun getManifestMetaData(): ManifestMetaData = ManifestMetaDataProvider.getManifestMetaData()

    override fun getTaskScheduler(): TaskScheduler = TaskSchedulerProvider.get()

    /**
     * The stamp registry comes from StampRegistrySingleton.getInstance, not from a Provider object
     * like the other services.
     */
    override fun getStampRegistry(): StampRegistry = StampRegistrySingleton.getInstance()

    /**
     * Registry and courier come from the messaging providers, while the other
     * services come from the core and util providers.
     */
    override fun getMessageRegistry(): MessageRegistry = MessageRegistryProvider.get()

    override fun getDeviceIdentifiers(): DeviceIdentifiers = DeviceIdentifiersProvider.getDeviceIdentifiers()

    override fun getTelephonyServices(): TelephonyServices = TelephonyServicesProvider.get()

    override fun getSafeReader(): SafeReader = SafeReaderProvider.get()

    override fun getMessageCourier(): MessageCourier = MessageCourierProvider.get()

    override fun getEngineInfo(): EngineInfo = EngineInfoProvider.get()

    override fun getMessageStore(): MessageStore = MessageStoreProvider.get()

    override fun getUserIdProvider(): UserIdProvider = UserIdProviderProvider.get()

    override fun getSdkConfig(): SdkConfig = SdkConfigProvider.get()

    companion object
}
