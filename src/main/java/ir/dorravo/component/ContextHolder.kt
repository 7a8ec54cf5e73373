package ir.dorravo.component

import android.content.Context

/**
 * Holds the application context.
 */
internal class ContextHolder(val context: Context)
