/*
 * Fetches the user's attribution once the user id is known and keeps the answer, with the id it
 * belongs to, in a private preferences file. It also tracks when the app last came to the
 * foreground. StoredJson backs each kept value with a JSON string and an in-memory copy, and
 * AttributionInfoHolder holds two of them. AttributionService asks the server only when the known
 * id differs from the holder's. AttributionInitializer sets the dependencies, registers the
 * component and its stamp, then starts the service.
 */
package ir.dorravo.attribution

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.JsonAdapter
import ir.dorravo.Authentication
import ir.dorravo.attribution.api.AttributionApiHolder
import ir.dorravo.attribution.di.AttributionComponent
import ir.dorravo.attribution.di.AttributionComponentImpl
import ir.dorravo.attribution.di.AttributionDependencies
import ir.dorravo.attribution.message.AttributionEventsHolder
import ir.dorravo.attribution.messaging.AttributionEventsHolderProvider
import ir.dorravo.attribution.network.AttributionCallback
import ir.dorravo.attribution.providers.AttributionUserIdProvider
import ir.dorravo.attribution.providers.ManifestMetaDataProvider
import ir.dorravo.attribution.providers.ContextProvider
import ir.dorravo.attribution.providers.JsonMapperProvider
import ir.dorravo.attribution.providers.AppLifecycleEventsProvider
import ir.dorravo.attribution.stamp.AcquisitionStampProvider
import ir.dorravo.component.SingletonProvider
import ir.dorravo.context.CoreComponent
import ir.dorravo.executor.initializer.ComponentInitializer
import ir.dorravo.internal.JsonMapper
import ir.dorravo.internal.MetrixComponents
import ir.dorravo.internal.MetrixConfig
import ir.dorravo.lifecycle.AppLifecycleEvents
import ir.dorravo.lifecycle.di.LifecycleComponent
import ir.dorravo.referrer.di.ReferrerComponentImpl
import ir.dorravo.sentry.provider.SentryComponent
import ir.dorravo.session.providers.SessionComponent
import ir.dorravo.utils.common.ManifestMetaData
import ir.dorravo.utils.common.currentTime
import ir.dorravo.utils.common.enqueueWithErrorTags
import ir.dorravo.utils.common.rx.subscribeAndLog
import kotlin.reflect.KProperty
import ir.dorravo.attribution.providers.CoreConfigProvider

private const val TAG = "Attribution"

/**
 * Where the user came from, as the server tells it; every field is null until it answers.
 */
internal data class AttributionData(
    val source: String? = null,
    val campaign: String? = null,
    val adSet: String? = null,
    val ad: String? = null,
    val trackerToken: String? = null,
    val subId: String? = null
)

/**
 * The attribution module's own preferences, where its values are kept across starts.
 */
internal class AttributionStore(context: Context) :
    SharedPreferences by context.getSharedPreferences("metrix_attribution", Context.MODE_PRIVATE)

/**
 * A value kept in [store] as JSON under [key]: read once, written on each change.
 */
internal class StoredJson<T>(
    private val store: SharedPreferences,
    private val key: String,
    private val adapter: JsonAdapter<T>,
    default: T
) {
    /**
     * The stored text is read once, here: no key gives the default, JSON the adapter reads as null
     * gives the default too, and text it cannot parse makes it throw while the delegate is built;
     * volatile, so a value set on one thread is seen by readers on another.
     */
    @Volatile
    private var value = store.getString(key, null)?.let { adapter.fromJson(it) } ?: default

    /**
     * thisRef and property are ignored, so any KProperty handed in, including one from
     * $$delegatedProperties, reads the same value.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>) = value

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Memory is updated first and the write is queued with apply, so readers see the new value
        // before it reaches disk.
        this.value = value
        store.edit().putString(key, adapter.toJson(value)).apply()
    }
}

/**
 * Keeps the attribution the server gave, and the user id it was given for, across starts.
 * AcquisitionStampProvider (Java) reads the data through [attributionDataDelegate] and the second
 * entry of `$$delegatedProperties`, so the data stays the second delegated property.
 */
internal class AttributionInfoHolder(store: AttributionStore, jsonMapper: JsonMapper) {
    /** The user id the kept data was given for; empty before any answer. */
    var userId by StoredJson(store, "user_id", jsonMapper.adapter(String::class.java), "")

    /**
     * A plain field lets Java reach the delegate itself, and attributionData reads and writes
     * through this same object.
     */
    @JvmField
    val attributionDataDelegate =
        StoredJson(store, "attribution_data", jsonMapper.adapter(AttributionData::class.java), AttributionData())
    var attributionData by attributionDataDelegate

    companion object {
        /** The delegated properties in the order they are declared, for Java readers. */
        @JvmField
        val `$$delegatedProperties`: Array<KProperty<*>> =
            arrayOf(AttributionInfoHolder::userId, AttributionInfoHolder::attributionData)
    }
}

/**
 * What an attribution request names besides the user: the app, by its manifest meta-data.
 */
internal class AttributionRequest(manifestMetaData: ManifestMetaData) {
    /**
     * Read once when built, through Authentication's meta-data lookup.
     */
    val appId = Authentication(manifestMetaData).appId
}

/**
 * Once the user id is known, asks the server for that user's attribution and keeps the answer. A
 * user whose attribution is kept already is not asked for again.
 */
internal class AttributionService(
    private val apiHolder: AttributionApiHolder,
    private val request: AttributionRequest,
    private val holder: AttributionInfoHolder
) {
    /**
     * The action runs at once when the id is known, else after the server gives it; each start
     * call registers one action.
     */
    fun start() = apiHolder.userIdProvider.runWhenUserIdKnown { userId ->
        if (userId != holder.userId) {
            apiHolder.api.fetchAttributionInfo(request.appId, userId).enqueueWithErrorTags(TAG) {
                // The data is set before the id, and both are volatile, so a thread that reads the
                // new id also sees the new data; with the id set first, a reader could pair the
                // new id with old data.
                holder.attributionData = it
                holder.userId = userId
            }
        }
    }
}

/**
 * The module's calls to the tracker.
 */
internal class AttributionNetwork(private val apiHolder: AttributionApiHolder) {
    /** Asks the tracker about [tracker] and passes its [headerName] header on, when it answers with one. */
    fun fetchTrackerInfo(tracker: String, headerName: String, onValueReceived: (String) -> Unit) =
        apiHolder.api.fetchTrackerInfo(tracker).enqueue(AttributionCallback(headerName, arrayOf(TAG), onValueReceived))
}

/**
 * When the user last brought the app to the foreground, in milliseconds; null until then.
 */
internal class LastInteractionHolder(events: AppLifecycleEvents) {
    /**
     * Written from the foreground subscription and read on other threads, hence volatile; the
     * private setter leaves that subscription as its only writer.
     */
    @Volatile
    var time: Long? = null
        private set

    init {
        // Subscribed for the holder's whole life; each foreground event overwrites the time, so
        // only the latest is kept.
        events.foregroundEvent.subscribeAndLog { time = currentTime() }
    }
}

/** The SDK config, as the attribution module reads it. */
internal class AttributionConfig(val metrixConfig: MetrixConfig)

/** Holds the courier and config that the module's messages go out with. */
internal class AttributionSender(val events: AttributionEventsHolder)

/**
 * One holder pairs the user id provider with the JSON mapper; the service and the network calls
 * both take it from here.
 */
internal object AttributionApiHolderProvider : SingletonProvider<AttributionApiHolder>({
    AttributionApiHolder(AttributionUserIdProvider.userIdProvider, JsonMapperProvider.jsonMapper)
})
internal object AttributionStoreProvider : SingletonProvider<AttributionStore>({ AttributionStore(ContextProvider.context) })
/**
 * Built on the store from AttributionStoreProvider, so the holder's values live in the module's
 * own preferences file.
 */
internal object AttributionInfoHolderProvider :
    SingletonProvider<AttributionInfoHolder>({ AttributionInfoHolder(AttributionStoreProvider.get(), JsonMapperProvider.jsonMapper) })
internal object AttributionRequestProvider :
    SingletonProvider<AttributionRequest>({ AttributionRequest(ManifestMetaDataProvider.manifestMetaData) })
internal object AttributionServiceProvider : SingletonProvider<AttributionService>({
    AttributionService(AttributionApiHolderProvider.get(), AttributionRequestProvider.get(), AttributionInfoHolderProvider.get())
})
internal object AttributionNetworkProvider : SingletonProvider<AttributionNetwork>({ AttributionNetwork(AttributionApiHolderProvider.get()) })
internal object LastInteractionHolderProvider :
    SingletonProvider<LastInteractionHolder>({ LastInteractionHolder(AppLifecycleEventsProvider.appLifecycleEvents) })
internal object AttributionConfigProvider : SingletonProvider<AttributionConfig>({ AttributionConfig(CoreConfigProvider.config) })
internal object AttributionSenderProvider : SingletonProvider<AttributionSender>({ AttributionSender(AttributionEventsHolderProvider.get()) })

internal class AttributionInitializer : ComponentInitializer {
    override fun initialize(context: Context) {
        // Dependencies are assigned before AttributionComponentImpl is built; the referrer
        // component is made fresh here instead of looked up.
        AttributionDependencies.coreComponent = MetrixComponents.getComponent(CoreComponent::class.java)
        AttributionDependencies.lifecycleComponent = MetrixComponents.getComponent(LifecycleComponent::class.java)
        AttributionDependencies.sessionComponent = MetrixComponents.getComponent(SessionComponent::class.java)
        AttributionDependencies.sentryComponent = MetrixComponents.getComponent(SentryComponent::class.java)
        AttributionDependencies.referrerComponent = ReferrerComponentImpl()
        val component = AttributionComponentImpl()
        MetrixComponents.register(AttributionComponent::class.java, component)
        component.stampRegistryHolder.stampRegistry.registerStamps(listOf(AcquisitionStampProvider.INSTANCE))
        // start comes last because, when the id is known already, its action runs at once on this
        // thread and may begin a request.
        component.attributionService.start()
    }
}
