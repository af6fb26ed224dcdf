package com.syvinor.shake.internal

import android.content.Context
import com.google.gson.GsonBuilder
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.domain.models.deviceinfo.NetworkType
import com.syvinor.shake.internal.utils.TextUtils2
import java.util.Locale
import kotlin.math.roundToInt

internal class ReportPreviewFormatter(
    private val context: Context,
    private val networkMapper: NetworkTypeMapper,
) : UseCase<ReportPreviewFormatter.Params, String>() {

    /**
     * Null params yield an empty string rather than empty JSON.
     */
    override fun execute(useCaseParams: Params?): String {
        val shakeReport = useCaseParams?.shakeReport
            ?: return ""
        val previewMap = buildPreviewMap(shakeReport)

        return GsonBuilder().setPrettyPrinting().create().toJson(previewMap)
    }

    private fun buildPreviewMap(shakeReport: ShakeReport): Map<String, String> {
        // mutableMapOf keeps insertion order, so the JSON lists fields in this order; two labels
        // resolving to the same text would keep only the later value.
        return mutableMapOf(
            context.getString(R.string.shake_sdk_inspect_ticket_os) to formatOs(shakeReport),
            context.getString(R.string.shake_sdk_inspect_ticket_app_version) to formatAppVersion(shakeReport),
            context.getString(R.string.shake_sdk_inspect_ticket_device) to formatDevice(shakeReport),
            context.getString(R.string.shake_sdk_inspect_ticket_locale) to formatLocale(shakeReport),
            context.getString(R.string.shake_sdk_inspect_ticket_used_memory) to formatMemory(shakeReport),
            context.getString(R.string.shake_sdk_inspect_ticket_used_storage) to formatStorage(shakeReport),
            context.getString(R.string.shake_sdk_inspect_ticket_resolution) to formatResolution(shakeReport),
            context.getString(R.string.shake_sdk_inspect_ticket_network) to formatNetwork(shakeReport),
            context.getString(R.string.shake_sdk_inspect_ticket_current_view) to formatCurrentView(shakeReport),
            context.getString(R.string.shake_sdk_inspect_ticket_granted_permissions) to formatPermissions(
                shakeReport
            ),
            context.getString(R.string.shake_sdk_inspect_ticket_shake_sdk_version) to formatSdkVersion(shakeReport)
        )
    }

    /**
     * Format os from shake report
     *
     * @param shakeReport Shake report
     * @return Formatted os
     */
    private fun formatOs(shakeReport: ShakeReport): String {
        return context.getString(
            R.string.shake_sdk_inspect_ticket_os_placeholder,
            shakeReport.os,
            shakeReport.osVersion
        )
    }

    /**
     * Format app version from shake report
     *
     * @param shakeReport Shake report
     * @return Formatted app version
     */
    private fun formatAppVersion(shakeReport: ShakeReport): String {
        return context.getString(
            R.string.shake_sdk_inspect_ticket_app_version_placeholder,
            shakeReport.appVersion,
            shakeReport.buildVersion
        )
    }

    /**
     * Format device name from shake report
     *
     * @param shakeReport Shake report
     * @return Formatted device name
     */
    private fun formatDevice(shakeReport: ShakeReport): String {
        return shakeReport.device ?: context.getString(R.string.shake_sdk_inspect_ticket_unknown)
    }

    /**
     * Format locale from shake report
     *
     * @param shakeReport Shake report
     * @return Formatted locale
     */
    private fun formatLocale(shakeReport: ShakeReport): String {
        // Underscores become hyphens, e.g. "en_US" becomes "en-US"; a missing locale shows the
        // unknown label.
        return shakeReport.locale?.replace("_", "-")
            ?: context.getString(R.string.shake_sdk_inspect_ticket_unknown)
    }

    /**
     * Format network from shake report
     *
     * @param shakeReport Shake report
     * @return Formatted network
     */
    private fun formatNetwork(shakeReport: ShakeReport): String {
        val cellularGeneration = networkMapper(shakeReport.networkType)
        // Any non-null cellular mapping wins before the Wi-Fi check; everything else, including
        // unrecognised types, is shown as offline.
        return when {
            cellularGeneration != null -> {
                context.getString(R.string.shake_sdk_inspect_ticket_network_cellular_placeholder)
            }
            shakeReport.networkType.lowercase() == NetworkType.WIFI.value -> {
                context.getString(R.string.shake_sdk_inspect_ticket_network_wifi_placeholder)
            }
            else -> context.getString(R.string.shake_sdk_inspect_ticket_network_offline)
        }
    }

    /**
     * Format memory from shake report
     *
     * @param shakeReport Shake report
     * @return Formatted memory
     */
    private fun formatMemory(shakeReport: ShakeReport): String {
        // Rounded to nearest, e.g. 1536 used of 4096 gives 37.5, shown as 38; the raw amounts are
        // truncated to whole numbers.
        val usedMemoryPercentage = ((shakeReport.usedMemory / shakeReport.availableMemory) * 100).roundToInt()
        return context.getString(
            R.string.shake_sdk_inspect_ticket_used_memory_placeholder,
            usedMemoryPercentage,
            shakeReport.usedMemory.toInt(),
            shakeReport.availableMemory.toInt()
        )
    }

    /**
     * Format resolution from shake report
     *
     * @param shakeReport Shake report
     * @return Formatted resolution
     */
    private fun formatResolution(shakeReport: ShakeReport): String {
        // Height is passed before width, so the placeholder's argument order must match.
        return context.getString(
            R.string.shake_sdk_inspect_ticket_resolution_placeholder,
            shakeReport.screenHeight,
            shakeReport.screenWidth,
        )
    }

    /**
     * Format storage from shake report
     *
     * @param shakeReport Shake report
     * @return Formatted storage
     */
    private fun formatStorage(shakeReport: ShakeReport): String {
        // Truncated, not rounded: 3000 of 8000 gives 37.5, shown as 37; the amounts are divided by
        // 1024, e.g. 3000 becomes about 2.93.
        val usedStoragePercentage =
            ((shakeReport.usedDiskSpace.toDouble() / shakeReport.availableDiskSpace) * 100).toInt()
        return context.getString(
            R.string.shake_sdk_inspect_ticket_used_storage_placeholder,
            usedStoragePercentage,
            shakeReport.usedDiskSpace / 1024f,
            shakeReport.availableDiskSpace / 1024f
        )
    }

    /**
     * Format shake sdk version from shake report
     *
     * @param shakeReport Shake report
     * @return Formatted shake sdk version
     */
    private fun formatSdkVersion(shakeReport: ShakeReport): String {
        return shakeReport.shakeAppVersion ?: context.getString(R.string.shake_sdk_inspect_ticket_unknown)
    }

    /**
     * Format permissions from shake report
     *
     * @param shakeReport Shake report
     * @return Formatted permissions
     */
    private fun formatPermissions(shakeReport: ShakeReport): String {
        // Only granted permissions are listed, comma separated, with the first character
        // title-cased; none granted yields an empty string.
        return shakeReport.permissions
            .filter { it.isGranted }
            .joinToString(", ") { permission -> TextUtils2.mapToPrettifiedName(permission.name) }
            .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }
    }

    /**
     * Format current view from shake report
     *
     * @param shakeReport Shake report
     * @return Formatted current view
     */
    private fun formatCurrentView(shakeReport: ShakeReport): String {
        return shakeReport.currentView
    }

    data class Params(
        val shakeReport: ShakeReport,
    )
}
