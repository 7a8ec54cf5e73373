/*
 * Turns unhandled SDK failures into reports for the error server. SentryReporter is added as a
 * Logger handler and sees every log item, but keeps only those carrying a
 * MetrixUnhandledException. For each one it builds a nested map of exception, SDK, app and device
 * details, which SentryService posts. SentryInitializer must run after the core module registers
 * itself. It fills CoreComponentHolder first, because the reporter's providers read it, then
 * registers the component, and only then adds the handler.
 */
package ir.dorravo.sentry

import android.content.Context
import ir.dorravo.MetrixUnhandledException
import ir.dorravo.context.CoreComponent
import ir.dorravo.executor.initializer.ComponentInitializer
import ir.dorravo.internal.EngineInfo
import ir.dorravo.internal.MetrixComponents
import ir.dorravo.internal.log.LogCore
import ir.dorravo.internal.log.Logger
import ir.dorravo.sentry.component.CoreComponentHolder
import ir.dorravo.sentry.device.DeviceStateReader
import ir.dorravo.sentry.factories.DeviceStateReaderProvider
import ir.dorravo.sentry.network.SentryApiClient
import ir.dorravo.sentry.provider.DeviceInfoProvider
import ir.dorravo.sentry.provider.PackageInfoReaderProvider
import ir.dorravo.sentry.provider.SentryComponent
import ir.dorravo.sentry.providers.SentryApiClientProvider
import ir.dorravo.utils.common.currentTime
import ir.dorravo.utils.common.enqueueWithErrorTags

/**
 * A handler of the logging facility: each unhandled exception that reaches the log is reported to
 * the error server with the SDK, app and device state.
 */
internal class SentryReporter(
    private val apiClient: SentryApiClient,
    private val deviceStateReader: DeviceStateReader
) : Logger {
    override fun log(logItem: LogCore.LogItemBuilder) {
        // Every other log item is ignored here, including errors that carry a plain throwable or
        // none at all.
        val error = logItem.throwable() as? MetrixUnhandledException ?: return
        // When the wrapper has a cause, the cause is reported; a wrapper around an
        // IllegalStateException yields type java.lang.IllegalStateException with that exception's
        // message and stack.
        report(error.cause ?: error, logItem.tags(), logItem.data())
    }

    fun report(throwable: Throwable, tags: List<String>, extra: Map<String, Any?>) {
        val deviceInfo = DeviceInfoProvider.getDeviceInfo()
        val packageInfo = PackageInfoReaderProvider.getPackageInfoReader()
        // The memory entry is null in the report when the reader returns no memory info.
        val memory = deviceStateReader.getMemoryInfo()
        val report = mapOf(
            "timestamp" to currentTime(),
            "tags" to tags,
            "extra" to extra.mapValues { it.value?.toString() },
            "exception" to mapOf(
                "type" to throwable.javaClass.name,
                "message" to throwable.message,
                "stacktrace" to throwable.stackTrace.map { it.toString() }
            ),
            "sdk" to mapOf("version" to EngineInfo.SDK_VERSION),
            "app" to mapOf("versionName" to packageInfo.getVersionName(), "versionCode" to packageInfo.getVersionCode()),
            "device" to mapOf(
                "model" to deviceInfo.getModel(),
                "brand" to deviceInfo.getBrand(),
                "osVersion" to deviceInfo.getOsVersion(),
                "emulator" to deviceStateReader.isEmulator(),
                "memory" to memory?.let { mapOf("total" to it.total, "free" to it.free, "lowMemory" to it.lowMemory) }
            )
        )
        apiClient.api.sendReport(report).enqueueWithErrorTags("Sentry")
    }
}

internal class SentryComponentImpl : SentryComponent {
    /**
     * The reporter and its network client are built only when sentryReporter is first read, which
     * SentryInitializer does when adding it as a handler.
     */
    override val sentryReporter by lazy { SentryReporter(SentryApiClientProvider.get(), DeviceStateReaderProvider.get()) }
}

internal class SentryInitializer : ComponentInitializer {
    override fun initialize(context: Context) {
        // The !! throws if the core component is not registered yet; the holder must be set before
        // anything reads a sentry provider.
        CoreComponentHolder.coreComponent = MetrixComponents.getComponent(CoreComponent::class.java)!!
        val component = SentryComponentImpl()
        MetrixComponents.register(SentryComponent::class.java, component)
        Logger.addHandler(component.sentryReporter)
    }
}
