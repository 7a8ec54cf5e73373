package ir.dorravo.f.opendevice

import android.content.Context
import android.content.Intent
import android.os.IBinder
import ir.dorravo.internal.log.Logger
import ir.dorravo.utils.common.OaidInfo
import java.util.concurrent.TimeUnit

internal class OpenDeviceIdentifierFetcher(
    private val connector: OpenDeviceIdentifierConnector,
    private val context: Context) {
    var attemptCount = 0

    /**
     * On success the connection stays bound, so the queued binder is reused by later calls.
     */
    fun fetch(): OaidInfo {
        // Binds to the open device identifier service unless a binder is already queued
        val boundConnector = if (connector.binders.isNotEmpty()) {
            connector
        } else {
            var flag = false
            try {
                val intent = Intent("com.uodis.opendevice.OPENIDS_SERVICE")
                intent.setPackage("com.huawei.hwid")
                // Set before binding so the unbind in finally can undo a failed bind.
                connector.bound = true
                flag = context.bindService(intent, connector, Context.BIND_AUTO_CREATE)
                if (flag) connector else null
            } catch (e: Exception) {
                Logger.error("Utils", e)
                null
            } finally {
                if (!flag) {
                    connector.unbind()
                }
            }
        }
        val service = boundConnector?.let {
            val binder: IBinder = try {
                // Waits up to 3000 ms for onServiceConnected to queue a binder; a timeout gives null.
                it.binders.poll(3000L, TimeUnit.MILLISECONDS)
            } catch (e: InterruptedException) {
                Logger.error("Utils", e)
                return@let null
            } ?: return@let null
            // Put the binder back so later calls can reuse it
            it.offerBinder(binder)
            OpenDeviceIdentifierService.Stub.asInterface(binder)
        }
        // Both fields are null when binding failed, or the wait timed out or was interrupted.
        return OaidInfo(service?.getOaid(), service?.isTrackingLimited())
    }
}
