/*
 * Builds one DeviceStateReader from the context and the core's device info on first request and
 * keeps it. SentryComponentImpl hands it to SentryReporter for the emulator and memory details.
 */
package ir.dorravo.sentry.factories

import ir.dorravo.sentry.device.DeviceStateReader
import ir.dorravo.sentry.provider.DeviceInfoProvider
import ir.dorravo.sentry.provider.ContextProvider

internal object DeviceStateReaderProvider {
    private var instance: DeviceStateReader? = null

    /**
     * This is created on the first call from the context and helper providers, and is reused after
     * that.
     */
    fun get() = instance ?: DeviceStateReader(ContextProvider.getContext(), DeviceInfoProvider.getDeviceInfo()).also {
        instance = it
    }
}
