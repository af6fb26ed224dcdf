/*
 * Declares suspend reads and writes of the last app rating request timestamp, each returning an
 * Outcome with SettingsError.
 */
package auth

import outcome.Outcome

interface SettingsService {
    sealed class SettingsError {
        data object UnknownError : SettingsError()
    }

    suspend fun getAppRatingLastRequestTimestamp(): Outcome<Long, SettingsError>

    suspend fun setAppRatingLastRequestTimestamp():  Outcome<Unit, SettingsError>
}
