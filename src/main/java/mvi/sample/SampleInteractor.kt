package mvi.sample

import outcome.Outcome

/** Signs the sample's user in. */
interface SampleInteractor {
    suspend fun login(username: String, password: String): Outcome<LoginSuccess, LoginError>
}
