/*
 * Wires the core object graph as lazy, process-wide singletons. Each provider object builds its
 * instance on the first get() and takes every dependency from the other providers' get(). Asking
 * for ParcelPosterProvider therefore creates the message store, client, scheduler and the rest in
 * one go, and MessageCourierProvider reuses that same store and poster. Providers that take a
 * Context call ContextProvider.get() at the moment they are first asked for.
 */
package ir.dorravo.component

import ir.dorravo.Authentication
import ir.dorravo.SafeReader
import ir.dorravo.UserIdProvider
import ir.dorravo.context.ContextProvider
import ir.dorravo.executor.poster.ParcelPoster
import ir.dorravo.internal.CoreLifecycle
import ir.dorravo.internal.EngineInfo
import ir.dorravo.internal.JsonMapper
import ir.dorravo.internal.Preferences
import ir.dorravo.internal.SdkConfig
import ir.dorravo.internal.messaging.message.MessageCourier
import ir.dorravo.internal.messaging.message.MessageRegistry
import ir.dorravo.internal.messaging.message.MessageStore
import ir.dorravo.internal.messaging.stamps.StampRegistrySingleton
import ir.dorravo.internal.task.TaskScheduler
import ir.dorravo.network.EntryClient
import ir.dorravo.services.TelephonyServices
import ir.dorravo.utils.common.ManifestMetaDataProvider

/**
 * Creates its value on the first get() and returns the same one after that.
 */
internal open class SingletonProvider<T>(create: () -> T) {
    /**
     * lazy's default mode is synchronized, so racing first calls create a single instance; if
     * create throws, nothing is kept and the next get() runs it again.
     */
    private val instance by lazy(create)

    fun get() = instance
}

internal object CoreLifecycleProvider : SingletonProvider<CoreLifecycle>({ CoreLifecycle() })
internal object JsonMapperProvider : SingletonProvider<JsonMapper>({ JsonMapper() })
/**
 * SdkConfigProvider and UserIdProviderProvider both receive this one Preferences instance.
 */
internal object PreferencesProvider : SingletonProvider<Preferences>({ Preferences(ContextProvider.get()) })
internal object SdkConfigProvider : SingletonProvider<SdkConfig>({ SdkConfig(PreferencesProvider.get()) })
internal object TaskSchedulerProvider : SingletonProvider<TaskScheduler>({ TaskScheduler() })
internal object SafeReaderProvider : SingletonProvider<SafeReader>({ SafeReader() })
internal object TelephonyServicesProvider : SingletonProvider<TelephonyServices>({ TelephonyServices(ContextProvider.get()) })
internal object EngineInfoProvider : SingletonProvider<EngineInfo>({ EngineInfo() })
internal object MessageRegistryProvider : SingletonProvider<MessageRegistry>({ MessageRegistry() })
/**
 * The store gets the same registry as MessageRegistryProvider, so types registered there decide
 * which stored messages can be read back.
 */
internal object MessageStoreProvider :
    SingletonProvider<MessageStore>({ MessageStore(ContextProvider.get(), MessageRegistryProvider.get()) })
internal object UserIdProviderProvider : SingletonProvider<UserIdProvider>({ UserIdProvider(PreferencesProvider.get()) })
internal object EntryClientProvider : SingletonProvider<EntryClient>({ EntryClient(JsonMapperProvider.get()) })
internal object AuthenticationProvider :
    SingletonProvider<Authentication>({ Authentication(ManifestMetaDataProvider.getManifestMetaData()) })
/**
 * The first get() here creates whichever of its dependencies are not yet made;
 * StampRegistrySingleton is the only one taken from outside these providers.
 */
internal object ParcelPosterProvider : SingletonProvider<ParcelPoster>({
    ParcelPoster(
        MessageStoreProvider.get(),
        StampRegistrySingleton.getInstance(),
        EntryClientProvider.get(),
        UserIdProviderProvider.get(),
        AuthenticationProvider.get(),
        CoreLifecycleProvider.get(),
        TaskSchedulerProvider.get(),
        SdkConfigProvider.get(),
        JsonMapperProvider.get()
    )
})
internal object MessageCourierProvider :
    SingletonProvider<MessageCourier>({ MessageCourier(MessageStoreProvider.get(), ParcelPosterProvider.get()) })
