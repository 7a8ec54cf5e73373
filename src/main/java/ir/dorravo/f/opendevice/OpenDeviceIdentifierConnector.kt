/*
 * Holds the binder from a bound service connection in a one-slot queue so a caller can wait for
 * it, and tears the binding down when asked or when binderDied is called. onServiceConnected
 * replaces any queued binder, and onServiceDisconnected empties the queue. The bound flag makes
 * unbind do nothing once it has run, until a caller sets the flag again before binding.
 */
package ir.dorravo.f.opendevice

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import ir.dorravo.internal.log.Logger
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue

internal class OpenDeviceIdentifierConnector(
    private val context: Context) :
    ServiceConnection,
    IBinder.DeathRecipient {

    /**
     * Capacity 1: offerBinder clears the queue before adding, so only the latest binder is held.
     */
    internal val binders: BlockingQueue<IBinder> = LinkedBlockingQueue(1)
    internal var bound = false

    internal fun unbind() {
        if (!bound) return
        try {
            bound = false
            try {
                binders.clear()
            } catch (e: Exception) {
                Logger.warn("Utils", e)
            }
            context.unbindService(this)
        } catch (e: Exception) {
            Logger.error("Utils", e)
        }
    }

    internal fun offerBinder(service: IBinder?) {
        try {
            binders.clear()
            // The queue takes no nulls; a null binder fails here and is logged
            binders.add(service!!)
        } catch (e: Exception) {
            Logger.warn("Utils", e)
        }
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        offerBinder(service)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        try {
            binders.clear()
        } catch (e: Exception) {
            Logger.warn("Utils", e)
        }
    }

    override fun binderDied() {
        unbind()
    }

}
