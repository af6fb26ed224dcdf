package com.syvinor.shake

import android.app.Application
import com.syvinor.shake.internal.ApiClientFactory
import com.syvinor.shake.internal.ChallengeDetailsViewEvent
import com.syvinor.shake.internal.RegisterUserUseCase
import com.syvinor.shake.internal.ServiceLocator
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
        ServiceLocator.authenticateUseCase().execute()
    }

    /** Tells the SDK who the app's user is (up to 256 characters), so tickets and chat follow them. */
    @JvmStatic
    fun registerUser(userId: String?) = ServiceLocator.userUseCaseExecutor.registerUser(RegisterUserUseCase.Params(userId))

    /** Forgets the user: their tickets and chat are removed from the device. */
    @JvmStatic
    fun unregisterUser() = ServiceLocator.userUseCaseExecutor.unregisterUser()
}
