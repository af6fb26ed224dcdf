package debuglog

import android.content.Context
import android.net.Uri
import com.ixtaren.pilgrim.DebugLogItem
import com.ixtaren.pilgrimsdk.debugging.LogFileHelper

/**
 * Writes the debug files to share: the SDK's info, network log, debug log and database.
 */
object DebugLogExporter {
    @JvmStatic
    fun exportLogs(context: Context, logs: List<DebugLogItem>): List<Uri> = LogFileHelper.buildLogs(context, logs)
}
