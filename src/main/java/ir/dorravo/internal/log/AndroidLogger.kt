/*
 * Filters log items by level and writes them to Logcat. The level used is the item's forced level
 * if set, else its own level. Items below minLevel are dropped, and a null minLevel drops every
 * item. The tag can be extended with the item's tags and is cut to 23 characters. The item's data
 * is appended when the item asks for it or includeDetails is set. install registers one instance
 * whose threshold and flags depend on debug mode.
 */
package ir.dorravo.internal.log

import ir.dorravo.internal.Environment

/**
 * [Logger] that writes log items to Logcat when their level is at least [minLevel].
 */
internal class AndroidLogger(
    private val tag: String,
    private val minLevel: LogLevel?,
    private val includeDetails: Boolean,
    private val showTags: Boolean) : Logger {

    override fun log(logItem: LogCore.LogItemBuilder) {
        minLevel?.let { min ->
            val logLevel: LogLevel = logItem.forcedLevel() ?: logItem.level()
            if (min <= logLevel) {
                val tag = if (!showTags) this.tag else
                    "${this.tag} ${logItem.tags().joinToString(separator = " , ")}"
                // A 30-character joined tag keeps only its characters 0 to 22.
                val tagFinal = if (tag.length > 23) tag.substring(0, 23) else tag
                var message = logItem.message()
                val throwable = logItem.throwable()
                if (logItem.showData() || includeDetails) {
                    message += "  " + logItem.data()
                }
                // Levels are dispatched by ordinal, from the most verbose (0) upwards
                if (throwable == null) {
                    // An ordinal above 5 matches no branch, so nothing is written.
                    when (logLevel.ordinal) {
                        0 -> android.util.Log.v(tagFinal, message ?: "")
                        1 -> android.util.Log.d(tagFinal, message ?: "")
                        2 -> android.util.Log.i(tagFinal, message ?: "")
                        3 -> android.util.Log.w(tagFinal, message ?: "")
                        4 -> android.util.Log.e(tagFinal, message ?: "")
                        5 -> android.util.Log.wtf(tagFinal, message ?: "")
                    }
                } else {
                    when (logLevel.ordinal) {
                        0 -> android.util.Log.v(tagFinal, message, throwable)
                        1 -> android.util.Log.d(tagFinal, message, throwable)
                        2 -> android.util.Log.i(tagFinal, message, throwable)
                        3 -> android.util.Log.w(tagFinal, message, throwable)
                        4 -> android.util.Log.e(tagFinal, message, throwable)
                        // A null message selects the wtf overload that takes only the throwable.
                        5 -> if (message == null) {
                            android.util.Log.wtf(tagFinal, throwable)
                        } else {
                            android.util.Log.wtf(tagFinal, message, throwable)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Threshold outside debug mode; debug mode uses TRACE and turns on details and tags.
         */
        private val defaultLevel = LogLevel.INFO

        fun install() {
            Logger.addHandler(
                AndroidLogger(
                    "Metrix",
                    if (Environment.isDebugMode()) LogLevel.TRACE else defaultLevel,
                    Environment.isDebugMode(),
                    Environment.isDebugMode()
                )
            )
        }
    }
}
