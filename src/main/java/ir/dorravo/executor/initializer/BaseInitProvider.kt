/*
 * A ContentProvider used only as a startup hook. When the system creates the provider, which
 * Android does before Application.onCreate, onCreate hands the context to the subclass's
 * initialize. Every data operation is a stub that returns null or 0.
 */
package ir.dorravo.executor.initializer

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

/**
 * Implements common functionality for init providers.
 */
abstract class BaseInitProvider: ContentProvider() {
    abstract fun initialize(context: Context)

    override fun onCreate(): Boolean {
        // When context is null, initialize is skipped, but onCreate still returns true.
        context?.let { initialize(it) }
        return true
    }
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return null
    }
    override fun getType(uri: Uri): String? {
        return null
    }
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }
}
