package com.syvinor.shake.internal

import com.syvinor.shake.report.ShakeReportData
import java.util.concurrent.ConcurrentHashMap

/** What the app adds to every report: metadata key/values and the files it attaches. */
internal object MetadataProvider {
    private val metadata = ConcurrentHashMap<String, String>()
    private var reportData: ShakeReportData? = null

    @JvmStatic fun setMetadata(key: String, value: String?) {
        if (value == null) metadata.remove(key) else metadata[key] = value
    }

    @JvmStatic fun getMetadata(): Map<String, String> = HashMap(metadata)

    @JvmStatic fun setReportData(data: ShakeReportData?) { reportData = data }

    @JvmStatic fun reportData(): ShakeReportData? = reportData
}
