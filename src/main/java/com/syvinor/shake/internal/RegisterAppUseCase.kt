/*
 * Builds an Android app registration from the bundle id and platform. In a coroutine on the use
 * case's scope it then registers the app and syncs the user, in that order.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.AppRegister
import kotlinx.coroutines.launch

internal class RegisterAppUseCase(
    private val authRepository: AuthRepository,
    private val userUseCaseExecutor: UserUseCaseExecutor
) : UseCase<Unit, Unit>() {

    override fun execute(params: Unit?) {
        val register = AppRegister()
        register.os = "Android"
        register.bundleId = ChallengeDetailsViewEvent.getBundleId()
        register.platform = ChallengeDetailsViewEvent.getPlatformInfo().getPlatform()

        scope.launch {
            authRepository.registerApp(register)
            userUseCaseExecutor.syncUser()
        }
    }
}
