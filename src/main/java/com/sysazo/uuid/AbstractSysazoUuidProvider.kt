package com.sysazo.uuid

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

/**
 * Started with the process, it hands the application context to UuidProperty. A query answers one
 * row: the stored user id and the service provider. Nothing can be written through it.
 */
abstract class AbstractSysazoUuidProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        context?.let { UuidProperty.attach(it) }
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        return MatrixCursor(arrayOf(COLUMN_USER_ID, COLUMN_SERVICE_PROVIDER)).apply {
            addRow(arrayOf(UuidProperty.getStoredUserId(), UuidProperty.serviceProvider?.name))
        }
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        const val COLUMN_USER_ID = "user_id"
        const val COLUMN_SERVICE_PROVIDER = "service_provider"
    }
}
