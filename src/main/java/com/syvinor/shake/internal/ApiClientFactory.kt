package com.syvinor.shake.internal

import android.app.Application
import android.content.Context
import com.syvinor.shake.form.ShakeForm
import com.syvinor.shake.internal.domain.models.deviceinfo.DeviceInfo
import com.syvinor.shake.internal.utils.applyFormDefaults
import com.syvinor.shake.internal.utils.createFeedbackForm
import com.syvinor.shake.theme.ShakeTheme

/** The SDK's run-time state: the host application, the access token, registration flags, the open chat. */
internal object ApiClientFactory {
    private var application: Application? = null
    private var accessToken: String? = null
    private var tokenTimestamp = 0L
    private var expiresIn = 0
    private var registered = false
    private var archived = false
    private var activeTicketId: String? = null

    /** The server; the setting "syvinor.api.url" points the SDK at another one (a local stand-in). */
    @JvmStatic fun baseUrl(): String = System.getProperty("syvinor.api.url") ?: "https://api.reporting-service.example/"

    @JvmStatic fun setApplication(app: Application) { application = app }
    @JvmStatic fun isStarted() = application != null
    @JvmStatic fun getApplication(): Application = application ?: error("Shake.start was not called")
    @JvmStatic fun getContext(): Context = getApplication()
    @JvmStatic fun getApplicationContext(): Context = getApplication()

    /** The app's id on the server: its package name. */
    @JvmStatic fun getAppId(): String = getApplication().packageName
    @JvmStatic fun client(): String = getAppId()
    @JvmStatic fun appVersion(): String? =
        getApplication().packageManager.getPackageInfo(getAppId(), 0).versionName
    @JvmStatic fun deviceInfo() = DeviceInfo(getApplication())

    /** The app's report settings: tags added to every report. */
    class Config {
        var tags: List<String>? = null
    }

    private val config = Config()

    @JvmStatic fun getConfig() = config

    @JvmStatic fun getAccessToken() = accessToken
    @JvmStatic fun setAccessToken(token: String?) { accessToken = token }
    @JvmStatic fun setTokenTimestamp(ms: Long) { tokenTimestamp = ms }
    @JvmStatic fun setExpiresIn(seconds: Int) { expiresIn = seconds }
    @JvmStatic fun isRegistered() = registered
    @JvmStatic fun setRegistered(value: Boolean) { registered = value }
    @JvmStatic fun isArchived() = archived
    @JvmStatic fun setArchived(value: Boolean) { archived = value }

    /** The ticket whose chat screen is open, if any (its notifications are not shown). */
    @JvmStatic fun setActiveTicket(ticketId: String?) { activeTicketId = ticketId }
    @JvmStatic fun getCurrentChatId() = activeTicketId
    @JvmStatic fun openedChatTicketId() = activeTicketId

    // What ShakeActivity, its opener and its screens read and set.
    private var shakeVisible = false
    private var screenshotRequested = false
    private var recordVideoRequested = false
    private var navigationLocked = false
    private var recordingLocked = false

    /** Whether the SDK's own screen is open. */
    @JvmStatic fun isShakeVisible() = shakeVisible
    @JvmStatic fun setShakeVisible(visible: Boolean) { shakeVisible = visible }
    /** The user asked to capture the app's screen (or record it) from the SDK's screen. */
    @JvmStatic fun isScreenshotRequested() = screenshotRequested
    @JvmStatic fun setScreenshotRequested(requested: Boolean) { screenshotRequested = requested }
    @JvmStatic fun isRecordVideoRequested() = recordVideoRequested
    @JvmStatic fun setRecordVideoRequested(requested: Boolean) { recordVideoRequested = requested }
    @JvmStatic fun isNavigationLocked() = navigationLocked
    @JvmStatic fun setNavigationLocked(locked: Boolean) { navigationLocked = locked }
    @JvmStatic fun isRecordingLocked() = recordingLocked
    @JvmStatic fun setRecordingLocked(locked: Boolean) { recordingLocked = locked }

    fun interface ShakeOpenListener { fun onShakeOpen() }
    fun interface ShakeDismissListener { fun onShakeDismiss() }
    fun interface ShakeSubmitListener { fun onShakeSubmit(type: String, fields: Map<String, String>) }

    /** The app's settings for the SDK's screens: listeners, the new ticket's form and the theme. */
    class Settings {
        var shakeOpenListener: ShakeOpenListener? = null
        var shakeDismissListener: ShakeDismissListener? = null
        var shakeSubmitListener: ShakeSubmitListener? = null
        var shakeForm: ShakeForm = createFeedbackForm().also { applyFormDefaults(it) }
        var theme: ShakeTheme? = null
    }

    private val settings = Settings()

    @JvmStatic fun getSettings() = settings
    @JvmStatic fun getConfiguration(): Settings? = settings
    @JvmStatic fun getGlobalConfiguration(): Settings? = settings
    @JvmStatic fun getGlobalReportConfiguration(): Settings? = settings
    @JvmStatic fun getReportConfiguration() = settings
}
