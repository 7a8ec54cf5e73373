/*
 * Holds memory figures with every field nullable; total is null below Jelly Bean.
 */
package ir.dorravo.sentry.device

internal data class MemoryInfo(
        val total: Long?,
        val free: Long?,
        val lowMemory: Boolean?
)
