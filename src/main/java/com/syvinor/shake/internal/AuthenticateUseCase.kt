/*
 * Authenticates the client and then registers the app. Outside test mode it calls authenticate
 * with the client id and secret in a coroutine on the use case's scope, and registers only if that
 * succeeds. In test mode it skips authentication and registers straight away.
 */
package com.syvinor.shake.internal

import kotlinx.coroutines.launch

internal class AuthenticateUseCase(
    private val authRepository: AuthRepository,
    private val registerAppUseCase: RegisterAppUseCase,
) :
    UseCase<Unit, Unit>() {

    override fun execute(params: Unit?) {
        val isTest = ChallengeDetailsViewEvent.isTestMode()

        if (!isTest) {
            scope.launch {
                val clientId = ChallengeDetailsViewEvent.getClientId()
                val clientSecret = ChallengeDetailsViewEvent.getClientSecret()

                val authenticated = authRepository.authenticate(
                    clientId,
                    clientSecret
                )

                // A failed authentication ends here with no error, so registration and the user
                // sync that follows it are skipped.
                if (authenticated) {
                    registerAppUseCase.execute()
                }
            }
        } else {
            registerAppUseCase.execute()
        }
    }
}
