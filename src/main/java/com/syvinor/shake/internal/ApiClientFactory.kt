package com.syvinor.shake.internal

import android.app.Application
import android.content.Context
import com.syvinor.shake.internal.domain.models.deviceinfo.DeviceInfo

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
}
