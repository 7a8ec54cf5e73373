/*
 * An exception that only wraps another throwable as its cause.
 */
package ir.dorravo

internal class MetrixUnhandledException(cause: Throwable) : Exception(cause)
