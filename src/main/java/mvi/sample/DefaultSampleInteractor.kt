/*
 * Simulates a login by suspending for two seconds, then failing with invalid credentials only when
 * the username is exactly "invalid"; every other username succeeds and the password is never read.
 */
package mvi.sample

import kotlinx.coroutines.delay
import outcome.Outcome

internal class DefaultSampleInteractor : SampleInteractor {
    override suspend fun login(
        username: String,
        password: String
    ): Outcome<LoginSuccess, LoginError> {
        delay(2000)

        return if (username == "invalid") {
            Outcome.Failure(LoginError.InvalidCredentials)
        } else {
            Outcome.Success(LoginSuccess(""))
        }
    }
}
