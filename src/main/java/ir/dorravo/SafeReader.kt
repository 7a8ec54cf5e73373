/*
 * Catches every Throwable, Errors too, so failure and a null read look alike.
 */
package ir.dorravo

/**
 * Reads device values that may be missing or refused: a failure gives null.
 */
class SafeReader {
    fun <T> safely(read: () -> T?): T? = try {
        read()
    } catch (t: Throwable) {
        null
    }
}
