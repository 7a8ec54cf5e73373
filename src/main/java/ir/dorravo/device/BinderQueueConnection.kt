package ir.dorravo.device

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import ir.dorravo.internal.log.Logger
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.BlockingQueue

internal class BinderQueueConnection : ServiceConnection {
    /**
     * Capacity one: a second binder blocks in put until the first is taken.
     */
    val binderQueue: BlockingQueue<IBinder> = ArrayBlockingQueue(1)

    override fun onServiceDisconnected(componentName: ComponentName) {
        // Nothing to do now
    }

    override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
        try {
            // If interrupted while waiting, the binder is dropped and only logged.
            binderQueue.put(iBinder)
        } catch (exc: InterruptedException) {
            Logger.error("Utils", "Exception trying to parse GMS connection", exc)
        }
    }
}
