/*
 * Logging built on a builder: each convenience method picks a level and fills a LogItemBuilder
 * with tags, message, throwable and data. send() then passes the builder itself to every handler.
 * Handlers live in the companion object, so every LogCore shares them, including the Logger
 * companion used for calls like Logger.error. With no handlers, send() does nothing.
 */
package ir.dorravo.internal.log

/**
 * The SDK's logging facility: each call builds a log item and hands it to every installed handler.
 */
internal open class LogCore {
    fun addHandler(handler: Logger) {
        handlers.add(handler)
    }

    /**
     * Returns an unsent builder; the caller adds fields and must call send() itself.
     */
    fun error() = LogItemBuilder(LogLevel.ERROR)

    fun errorEvent() = error()

    fun log(tag: String, message: String, vararg data: Pair<String, Any?>) =
        LogItemBuilder(LogLevel.TRACE).tags(tag).message(message).data(*data).send()

    /**
     * Same level as debug, but withData() sets showData so handlers can tell the data is meant to
     * be shown.
     */
    fun logWithData(tag: String, message: String, vararg data: Pair<String, Any?>) =
        LogItemBuilder(LogLevel.DEBUG).tags(tag).message(message).data(*data).withData().send()

    fun debug(tag: String, message: String, vararg data: Pair<String, Any?>) =
        LogItemBuilder(LogLevel.DEBUG).tags(tag).message(message).data(*data).send()

    fun info(tag: String, message: String, vararg data: Pair<String, Any?>) =
        LogItemBuilder(LogLevel.INFO).tags(tag).message(message).data(*data).send()

    fun warn(tag: String, message: String, vararg data: Pair<String, Any?>) =
        LogItemBuilder(LogLevel.WARN).tags(tag).message(message).data(*data).send()

    fun warn(tag: String, message: String, throwable: Throwable?, vararg data: Pair<String, Any?>) =
        LogItemBuilder(LogLevel.WARN).tags(tag).message(message).throwable(throwable).data(*data).send()

    /**
     * throwable.message may be null; message() then falls back to throwable.toString(), which is
     * the exception's class name.
     */
    fun warn(tag: String, throwable: Throwable) =
        LogItemBuilder(LogLevel.WARN).tags(tag).message(throwable.message).throwable(throwable).send()

    fun error(tag: String, message: String, throwable: Throwable?, vararg data: Pair<String, Any?>) =
        LogItemBuilder(LogLevel.ERROR).tags(tag).message(message).throwable(throwable).data(*data).send()

    fun error(tag: String, throwable: Throwable) =
        LogItemBuilder(LogLevel.ERROR).tags(tag).message(throwable.message).throwable(throwable).send()

    inner class LogItemBuilder(private val level: LogLevel) {
        private val tags = mutableListOf<String>()
        private val data = linkedMapOf<String, Any?>()
        private var message: String? = null
        private var throwable: Throwable? = null
        private var showData = false

        fun tags(vararg tags: String) = apply { this.tags += tags }
        fun message(message: String?) = apply { this.message = message }
        fun throwable(throwable: Throwable?) = apply { this.throwable = throwable }
        // linkedMapOf keeps insertion order; a repeated key keeps its first position but takes the
        // later value.
        fun data(vararg data: Pair<String, Any?>) = apply { this.data += data }
        fun withData() = apply { showData = true }

        fun level() = level
        fun forcedLevel(): LogLevel? = null
        fun tags(): List<String> = tags
        // Null only when both the message and the throwable are null.
        fun message() = message ?: throwable?.toString()
        fun throwable() = throwable
        fun data(): Map<String, Any?> = data
        fun showData() = showData

        fun send() = handlers.forEach { it.log(this) }
    }

    companion object {
        /**
         * CopyOnWriteArrayList lets send() iterate while another thread adds a handler, without a
         * ConcurrentModificationException.
         */
        private val handlers = java.util.concurrent.CopyOnWriteArrayList<Logger>()
    }
}

internal enum class LogLevel { TRACE, DEBUG, INFO, WARN, ERROR, WTF }

internal interface Logger {
    fun log(logItem: LogCore.LogItemBuilder)

    /**
     * Because the companion is a LogCore, Logger.warn(...) and the top-level logger reach the same
     * methods and the same handlers.
     */
    companion object : LogCore()
}

internal val logger: LogCore = Logger
