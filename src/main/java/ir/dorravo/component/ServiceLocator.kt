package ir.dorravo.component

import android.content.Context
import ir.dorravo.Authentication
import ir.dorravo.RuntimeConfig
import ir.dorravo.RuntimeConfigProvider
import ir.dorravo.SentryReporter
import ir.dorravo.SentryReporterProvider
import ir.dorravo.UserIdProvider
import ir.dorravo.UserIdProviderProvider
import ir.dorravo.context.ContextProvider
import ir.dorravo.context.CoreComponent
import ir.dorravo.internal.CoreLifecycle
import ir.dorravo.internal.CoreLifecycleProvider
import ir.dorravo.internal.EngineInfo
import ir.dorravo.internal.EngineInfoProvider
import ir.dorravo.internal.JsonMapper
import ir.dorravo.internal.JsonMapperProvider
import ir.dorravo.internal.SdkConfig
import ir.dorravo.internal.SdkConfigProvider
import ir.dorravo.internal.SessionRegistry
import ir.dorravo.internal.SessionRegistryProvider
import ir.dorravo.internal.messaging.ParcelPosterProvider
import ir.dorravo.internal.messaging.message.MessageFactory
import ir.dorravo.internal.messaging.message.MessageFactoryProvider
import ir.dorravo.internal.messaging.message.MessagePool
import ir.dorravo.internal.messaging.message.MessagePoolProvider
import ir.dorravo.internal.messaging.message.MessageStore
import ir.dorravo.internal.messaging.message.MessageStoreProvider
import ir.dorravo.internal.messaging.stamps.StampRegistry
import ir.dorravo.internal.messaging.stamps.StampRegistryProvider
import ir.dorravo.internal.task.TaskScheduler
import ir.dorravo.internal.task.TaskSchedulerProvider
import ir.dorravo.messaging.ConfigStampProvider
import ir.dorravo.messaging.MessageCourierHolderProvider
import ir.dorravo.messaging.MessageRegistryHolderProvider
import ir.dorravo.registry.ConfigStamp
import ir.dorravo.registry.MessageCourierHolder
import ir.dorravo.registry.MessageRegistryHolder
import ir.dorravo.services.EventStore
import ir.dorravo.device.LocationProvider
import ir.dorravo.services.PurchaseTracker
import ir.dorravo.services.SessionEvents
import ir.dorravo.services.StampStore
import ir.dorravo.tasks.ParcelPosterTask
import ir.dorravo.utils.EventStoreProvider
import ir.dorravo.utils.LocationProviderProvider
import ir.dorravo.utils.PurchaseTrackerProvider
import ir.dorravo.utils.SessionEventsProvider
import ir.dorravo.utils.StampStoreProvider
import ir.dorravo.utils.common.DeviceIdentifiers
import ir.dorravo.utils.common.DeviceIdentifiersProvider
import ir.dorravo.utils.common.DeviceInfo
import ir.dorravo.utils.common.DeviceInfoProvider
import ir.dorravo.utils.common.DeviceUtils
import ir.dorravo.utils.common.DeviceUtilsProvider
import ir.dorravo.utils.common.ManifestMetaData
import ir.dorravo.utils.common.ManifestMetaDataProvider

/**
 * Provides the core services of the SDK from their singleton providers.
 */
internal class ServiceLocator : CoreComponent {
    /**
     * The context comes from ContextProvider, so it is whatever context that provider was given.
     */
    override fun context(): Context = ContextProvider.get()

    /**
     * The poster is set on the task from ParcelPosterProvider, so this must run before the task
     * reads its poster field.
     */
    override fun inject(task: ParcelPosterTask) {
        task.poster = ParcelPosterProvider.get()
    }

    /**
     * Every accessor calls its provider's get() on each call and keeps nothing here, so whether
     * callers share an instance depends on the provider.
     */
    override fun coreLifecycle(): CoreLifecycle = CoreLifecycleProvider.get()

    override fun jsonMapper(): JsonMapper = JsonMapperProvider.get()

    override fun sessionRegistry(): SessionRegistry = SessionRegistryProvider.get()

    override fun deviceUtils(): DeviceUtils = DeviceUtilsProvider.get()

    override fun deviceInfo(): DeviceInfo = DeviceInfoProvider.get()

    override fun manifestMetaData(): ManifestMetaData = ManifestMetaDataProvider.get()

    override fun taskScheduler(): TaskScheduler = TaskSchedulerProvider.get()

    override fun sentryReporter(): SentryReporter = SentryReporterProvider.get()

    override fun stampRegistry(): StampRegistry = StampRegistryProvider.get()

    /**
     * Registry, courier and config stamp come from the messaging providers, while the other
     * services come from the core and util providers.
     */
    override fun messageRegistryHolder(): MessageRegistryHolder = MessageRegistryHolderProvider.get()

    override fun locationProvider(): LocationProvider = LocationProviderProvider.get()

    override fun deviceIdentifiers(): DeviceIdentifiers = DeviceIdentifiersProvider.get()

    override fun stampStore(): StampStore = StampStoreProvider.get()

    override fun eventStore(): EventStore = EventStoreProvider.get()

    override fun runtimeConfig(): RuntimeConfig = RuntimeConfigProvider.get()

    override fun sessionEvents(): SessionEvents = SessionEventsProvider.get()

    override fun messagePool(): MessagePool = MessagePoolProvider.get()

    override fun purchaseTracker(): PurchaseTracker = PurchaseTrackerProvider.get()

    override fun engineInfo(): EngineInfo = EngineInfoProvider.get()

    override fun messageFactory(): MessageFactory = MessageFactoryProvider.get()

    override fun messageStore(): MessageStore = MessageStoreProvider.get()

    override fun messageCourierHolder(): MessageCourierHolder = MessageCourierHolderProvider.get()

    override fun configStamp(): ConfigStamp = ConfigStampProvider.get()

    override fun userIdProvider(): UserIdProvider = UserIdProviderProvider.get()

    override fun sdkConfig(): SdkConfig = SdkConfigProvider.get()

    /**
     * The companion object is empty; it gives callers a place to hang extension members.
     */
    companion object
}
