package ir.dorravo.referrer.provider

import android.content.Context

/**
 * It accepts [context] of application life cycle and [authority] of content provider.
 * Then, if authority of content provider is valid and exists on current android, it returns true else returns false.
 */
internal fun hasContentProvider(context: Context, authority: String): Boolean {
    // Any exception from the package manager lookup is reported as false instead of being thrown.
    return try {
        context.packageManager.resolveContentProvider(authority, 0) != null
    } catch (e: Exception) {
        false
    }
}
