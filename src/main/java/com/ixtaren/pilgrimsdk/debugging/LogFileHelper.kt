/*
 * Collects SDK diagnostics into files that can be shared by URI: network transactions from a local
 * database exported as JSON, debug log items as timestamped text, the SDK's debug info string, and
 * a copy of the SDK database. Text outputs go through buildAttachmentFileUri, which creates the
 * shared file, writes it and asks PilgrimDebuggingFileProvider for its URI. buildLogs runs each
 * builder on its own and keeps only the URIs that were produced.
 */
package com.ixtaren.pilgrimsdk.debugging

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import com.ixtaren.internal.util.DateTimeUtils
import com.ixtaren.internal.util.FsLog
import com.ixtaren.pilgrim.DebugLogItem
import com.ixtaren.pilgrim.PilgrimSdk
import com.ixtaren.pilgrimsdk.debugging.chucker.TransactionDao
import com.google.gson.Gson
import java.io.FileNotFoundException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object LogFileHelper {

    @JvmStatic
    @Throws(IOException::class)
    fun buildChuckLogsFile(context: Context, fileName: String): Uri? {
        val databaseName = "chucker.db"
        val database = SQLiteDatabase.openDatabase(context.getDatabasePath(databaseName).absolutePath, null, SQLiteDatabase.OPEN_READWRITE)
        // The outer use closes the database and the inner use closes the cursor, so both are
        // released even if reading throws; a null cursor makes the whole result null.
        return database?.use {
            val cursor = it.query("transactions", null, null, null, null, null, null)
            cursor?.use {
                var transactions = mutableListOf<TransactionDao>()
                // On an empty table moveToFirst is false, the list stays empty and Gson writes an
                // empty JSON array, so a file is still produced.
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast) {
                        transactions.add(cursorToTransactionDao(cursor))
                        cursor.moveToNext()
                    }
                }
                val data = Gson().toJson(transactions)

                // The label returns from the innermost use, which is the cursor's, and that value
                // then passes out through the database's use.
                return@use buildAttachmentFileUri(context, fileName, data)
            }
        }
    }

    // Reads the transaction columns by position, starting at column 1
    private fun cursorToTransactionDao(cursor: Cursor) =
            TransactionDao(
                    cursor.getLong(1),
                    cursor.getLong(2),
                    cursor.getLong(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    cursor.getString(9),
                    cursor.getLong(10),
                    cursor.getString(11),
                    cursor.getString(12),
                    cursor.getString(13),
                    cursor.getInt(14) != 0,
                    cursor.getInt(15),
                    cursor.getString(16),
                    cursor.getString(17),
                    cursor.getLong(18),
                    cursor.getString(19),
                    cursor.getString(20),
                    cursor.getString(21),
                    cursor.getInt(22) != 0
            )

    @JvmStatic
    @Throws(IOException::class)
    fun buildPilgrimLogsFile(context: Context, fileName: String, logs: List<DebugLogItem>): Uri? {
        // The Locale.US formatter keeps digits and layout independent of the device locale; each
        // item is written as its formatted timestamp on its own line, followed by its toString.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val data = StringBuilder()
        logs.forEach { item ->
            data.appendLine(formatter.format(Date(item.timestamp)))
            data.append(item.toString())
        }

        return buildAttachmentFileUri(context, fileName, data.toString())
    }

    @JvmStatic
    @Throws(IOException::class)
    fun buildPilgrimDebugInfoFile(context: Context, fileName: String): Uri? {
        val pilgrimDebugInfo = PilgrimSdk.getDebugInfo()
        return buildAttachmentFileUri(context, fileName, pilgrimDebugInfo)
    }

    @JvmStatic
    @Throws(FileNotFoundException::class, FileSystemException::class)
    fun buildPilgrimDatabaseFile(context: Context): Uri? {
        val databaseName = "pilgrimsdk.db"
        val pilgrimDb = context.getDatabasePath(databaseName).absoluteFile
        // The database file is copied into the provider's area under a .txt name, and the URI
        // points to that copy rather than the live database.
        val pilgrimDbFile = PilgrimDebuggingFileProvider.copyToFileProvider(
                context,
                pilgrimDb,
                "pilgrimsdk.txt"
        )
        return PilgrimDebuggingFileProvider.getUriForFile(context, pilgrimDbFile)
    }

    @Throws(IOException::class)
    private fun buildAttachmentFileUri(
            context: Context,
            fileName: String,
            data: String
    ): Uri? {
        val logsFile = PilgrimDebuggingFileProvider.createSharedFile(context, fileName)

        // If the shared file can't be created, no data is written and the caller gets a null URI.
        if (logsFile == null) {
            return null
        }

        logsFile.writeText(data)

        return PilgrimDebuggingFileProvider.getUriForFile(context, logsFile)
    }

    /**
     * The default suffix is computed once per call, so every file from one run shares the same
     * 14-digit stamp, e.g. "Chuck SDK Logs - <stamp>.json".
     */
    fun buildLogs(
            context: Context,
            logs: List<DebugLogItem>,
            fileSufix: String = DateTimeUtils.getNowStringInFormat("yyyyMMddHHmmss")
    ): List<Uri> {

        // Each builder has its own try, so a failure in one, such as a missing database, is logged
        // and gives null without stopping the others.
        var pilgrimDebugInfo = try {
            LogFileHelper.buildPilgrimDebugInfoFile(
                    context,
                    "Pilgrim SDK Debug Info- $fileSufix.txt"
            )
        } catch (e: Throwable) {
            FsLog.e("Could not generate SDK Debug Logs", e)
            null
        }

        var chuckerLogs = try {
            LogFileHelper.buildChuckLogsFile(
                    context,
                    "Chuck SDK Logs - $fileSufix.json"
            )
        } catch (e: Throwable) {
            FsLog.e("Could not generate SDK ChuckLogs", e)
            null
        }

        var pilgrimLogs = try {
            LogFileHelper.buildPilgrimLogsFile(context,
                    "Pilgrim SDK Logs - $fileSufix.txt",
                    logs
            )
        } catch (e: Throwable) {
            FsLog.e("Could not generate SDK Logs", e)
            null
        }

        var pilgrimDatabase = try {
            LogFileHelper.buildPilgrimDatabaseFile(context)
        } catch (e: Throwable) {
            FsLog.e("Couldnt get database file", e)
            null
        }

        // listOfNotNull drops failed or null results but keeps this order; if all four fail the
        // list is empty.
        return listOfNotNull(pilgrimDebugInfo, chuckerLogs, pilgrimLogs, pilgrimDatabase)
    }
}
