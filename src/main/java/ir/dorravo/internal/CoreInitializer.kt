/*
 * Starts the core module. It registers the service locator as CoreComponent and registers the
 * stamp providers, then builds the parcel poster. Last, it starts fetching the user id on the io
 * thread and the server config asynchronously.
 */
package ir.dorravo.internal

import android.content.Context
import ir.dorravo.component.AuthenticationProvider
import ir.dorravo.component.EntryClientProvider
import ir.dorravo.component.ParcelPosterProvider
import ir.dorravo.component.ServiceLocator
import ir.dorravo.context.CoreComponent
import ir.dorravo.executor.Threads
import ir.dorravo.executor.initializer.ComponentInitializer
import ir.dorravo.provider.sim.AppStampProvider
import ir.dorravo.provider.sim.ConfigStampProvider
import ir.dorravo.provider.sim.SimDataProvider
import ir.dorravo.utils.common.enqueueWithErrorTags

internal class CoreInitializer : ComponentInitializer {
    override fun initialize(context: Context) {
        val core = ServiceLocator()
        // Registered first, so the CoreComponent lookup that MetrixInitProvider makes after the
        // pass finds it.
        MetrixComponents.register(CoreComponent::class.java, core)
        core.stampRegistry.registerStamps(listOf(AppStampProvider.INSTANCE, ConfigStampProvider.INSTANCE, SimDataProvider))
        // The poster registers its restore with the core lifecycle when it is made.
        ParcelPosterProvider.get()
        val api = EntryClientProvider.get().api
        // Reading the device's identifiers may wait on a system service, so it runs on the io thread.
        Threads.ioThread.execute { core.userIdProvider.requestUserId(api, core) }
        // A missing version code is sent as 0; on success the block stores the returned map
        // through SdkConfig.update, so later config reads see the server's values.
        api.fetchConfig(EngineInfo.SDK_VERSION, core.packageInfoReader.getVersionCode()?.toInt() ?: 0, AuthenticationProvider.get().appId)
            .enqueueWithErrorTags("Config") { core.sdkConfig.update(it) }
    }
}
