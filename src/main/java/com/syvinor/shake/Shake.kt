package com.syvinor.shake

import android.app.Application
import com.syvinor.shake.internal.ApiClientFactory
import com.syvinor.shake.internal.ChallengeDetailsViewEvent
import com.syvinor.shake.internal.RegisterUserUseCase
import com.syvinor.shake.internal.MetadataProvider
import com.syvinor.shake.internal.ServiceLocator
import com.syvinor.shake.report.ShakeReportData
import com.syvinor.shake.internal.utils.PreferenceStore
import java.util.UUID

/** The SDK's public entry point. */
object Shake {
    /** Starts the SDK: signs the app in with its client id and secret, registers it and syncs the user. */
    @JvmStatic
    fun start(application: Application, clientId: String, clientSecret: String) {
        ApiClientFactory.setApplication(application)
        if (PreferenceStore.getString(application, "app_uuid") == null) {
            PreferenceStore.putString(application, "app_uuid", UUID.randomUUID().toString())
        }
        ChallengeDetailsViewEvent.set(clientId, clientSecret)
        ServiceLocator.registerCallbacks()
        ServiceLocator.authenticateUseCase().execute()
    }

    /**
     * Sends a report without asking the user: the description, the app's files and what the
     * configuration asks for (screenshot, video, black box, activity history).
     */
    @JvmStatic
    fun silentReport(description: String?, shakeReportData: ShakeReportData?, configuration: ShakeReportConfiguration?) =
        ServiceLocator.silentReportManager.sendSilentReport(description, null, shakeReportData, configuration)

    /** A line for the activity history that goes with reports. */
    @JvmStatic
    fun log(level: LogLevel, message: String) {
        Thread { ServiceLocator.logTracker.log(level, message) }.start()
    }

    /** A key/value sent with every report (null removes it). */
    @JvmStatic
    fun setMetadata(key: String, value: String?) = MetadataProvider.setMetadata(key, value)

    /** Tells the SDK who the app's user is (up to 256 characters), so tickets and chat follow them. */
    @JvmStatic
    fun registerUser(userId: String?) = ServiceLocator.userUseCaseExecutor.registerUser(RegisterUserUseCase.Params(userId))

    /** Forgets the user: their tickets and chat are removed from the device. */
    @JvmStatic
    fun unregisterUser() = ServiceLocator.userUseCaseExecutor.unregisterUser()
}
