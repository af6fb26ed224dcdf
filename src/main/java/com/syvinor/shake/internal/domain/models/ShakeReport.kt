/*
 * Gathers every part of a report into one mutable object that Gson turns into JSON, with each
 * marked field under its @SerializedName key. The local* fields have no Gson marks and hold device
 * paths, while files, screenshotUrl and videoUrl hold the uploaded copies. Many device fields
 * match DeviceInfo's getters one for one, such as getBatteryLevel and batteryLevel.
 */
package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.syvinor.shake.internal.domain.models.crash.CrashThread
import com.syvinor.shake.report.ReportType
import com.syvinor.shake.report.ShakeFile
import java.io.Serializable

/** A bug, feedback or crash report as the server takes it (sizes in MB); local paths stay on the device. */
class ShakeReport : Serializable {
    /**
     * Kept as text; isCrashReport hands it to ReportType.isCrashReport.
     */
    @Expose @SerializedName("report_type") var reportType: String? = null
    @Expose @SerializedName("title") var title: String? = null
    /**
     * Starts empty and is never null; tags also starts as an empty list.
     */
    @Expose @SerializedName("custom_fields") var customFields: List<CustomField> = emptyList()
    @Expose @SerializedName("chat_message") var chatMessage: String? = null
    @Expose @SerializedName("tags") var tags: MutableList<String> = ArrayList()
    /**
     * Nullable, unlike User.metadata, which defaults to an empty map.
     */
    @Expose @SerializedName("metadata") var metadata: Map<String, String>? = null
    @Expose @SerializedName("user_id") var userId: String? = null
    @Expose @SerializedName("is_user_reported") var userReported: Boolean = false
    @Expose @SerializedName("issue_reported_time") var issueReportedTime: String? = null
    @Expose @SerializedName("cluster_id") var clusterId: String? = null
    /**
     * Null unless set; together with threads it holds the crash's stack data.
     */
    @Expose @SerializedName("stack_trace") var stackTrace: String? = null
    @Expose @SerializedName("threads") var threads: List<CrashThread>? = null
    @Expose @SerializedName("device") var device: String? = null
    @Expose @SerializedName("os") var os: String? = null
    @Expose @SerializedName("os_version") var osVersion: String? = null
    @Expose @SerializedName("build_version") var buildVersion: String? = null
    @Expose @SerializedName("locale") var locale: String? = null
    @Expose @SerializedName("timezone") var timezone: String? = null
    @Expose @SerializedName("app_version") var appVersion: String? = null
    @Expose @SerializedName("shake_app_version") var shakeAppVersion: String? = null
    @Expose @SerializedName("platform") var platform: String? = null
    /**
     * Defaults to 0 like the other number fields, so an unfilled value looks the same as a real
     * zero reading.
     */
    @Expose @SerializedName("battery_level") var batteryLevel: Float = 0f
    @Expose @SerializedName("battery_status") var batteryStatus: String? = null
    @Expose @SerializedName("nfc_status") var nfcStatus: String? = null
    @Expose @SerializedName("font_scale") var fontScale: Float = 0f
    /**
     * Memory and disk sizes are Doubles, so fractions of a MB such as 0.5 are kept.
     */
    @Expose @SerializedName("available_memory") var availableMemory: Double = 0.0
    @Expose @SerializedName("used_memory") var usedMemory: Double = 0.0
    @Expose @SerializedName("used_app_memory") var usedAppMemory: Double = 0.0
    @Expose @SerializedName("used_disk_space") var usedDiskSpace: Double = 0.0
    @Expose @SerializedName("available_disk_space") var availableDiskSpace: Double = 0.0
    @Expose @SerializedName("orientation") var orientation: String? = null
    @Expose @SerializedName("density") var density: String? = null
    /**
     * Given in pixels, as DeviceInfo's getScreenWidth and getScreenHeight return them.
     */
    @Expose @SerializedName("screen_width") var screenWidth: Int = 0
    @Expose @SerializedName("screen_height") var screenHeight: Int = 0
    @Expose @SerializedName("network_name") var networkName: String? = null
    /**
     * networkType and currentView start as empty text instead of null, unlike networkName.
     */
    @Expose @SerializedName("network_type") var networkType: String = ""
    @Expose @SerializedName("authentication") var authentication: String? = null
    /**
     * Each entry pairs a permission name with whether it was granted.
     */
    @Expose @SerializedName("permissions") var permissions: List<Permission> = emptyList()
    @Expose @SerializedName("low_power_mode") var lowPowerModeEnabled: Boolean = false
    @Expose @SerializedName("current_view") var currentView: String = ""
    /**
     * black_box and activity_history stay null until they are attached.
     */
    @Expose @SerializedName("black_box") var blackBox: BlackBox? = null
    @Expose @SerializedName("activity_history") var activityHistory: ActivityHistory? = null
    @Expose @SerializedName("files") var files: MutableList<RemoteFile> = ArrayList()
    @Expose @SerializedName("screenshot_url") var screenshotUrl: String? = null
    @Expose @SerializedName("video_url") var videoUrl: String? = null
    /**
     * The local fields below have no Gson annotations.
     */
    var localScreenshot: String? = null
    var localVideo: String? = null
    var localFiles: MutableList<ShakeFile> = ArrayList()

    /**
     * Has no backing field and is computed from reportType on each read, so Gson does not write
     * it.
     */
    val isCrashReport: Boolean get() = ReportType.isCrashReport(reportType)

    /** A permission the app asked for, and whether the user granted it. */
    class Permission(@Expose @SerializedName("name") val name: String, @Expose @SerializedName("granted") val isGranted: Boolean) : Serializable

    /** An attached file once uploaded. */
    class RemoteFile(@Expose @SerializedName("name") var name: String? = null, @Expose @SerializedName("url") var url: String? = null) : Serializable
}
