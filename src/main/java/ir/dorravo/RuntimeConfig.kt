package ir.dorravo

/**
 * Reads device values that may be missing or refused: a failure gives null.
 */
class RuntimeConfig {
    fun <T> safely(read: () -> T?): T? = try {
        read()
    } catch (t: Throwable) {
        null
    }
}
