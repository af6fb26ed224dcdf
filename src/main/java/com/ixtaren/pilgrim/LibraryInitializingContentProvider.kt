/*
 * Serves as a startup hook: when the provider is declared in the manifest, Android creates it at
 * process start and calls onCreate, which hands the provider's Context to the subclass's init,
 * while the data operations are stubs.
 */
package com.ixtaren.pilgrim

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

abstract class LibraryInitializingContentProvider : ContentProvider() {

    protected abstract fun init(context: Context)

    override fun onCreate(): Boolean {
        // With no Context, init is skipped and false is returned, which reports that the provider
        // failed to load.
        val context = context ?: return false
        init(context)
        return true
    }

    // The methods below do nothing and return empty results.

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }
}
