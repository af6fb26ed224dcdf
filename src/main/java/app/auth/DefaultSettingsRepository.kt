/*
 * Adapts the app-rating timestamp results of the local settings source to the SettingsRepository
 * contract. Each call passes the success value through unchanged and turns any Failure into
 * SettingsError.UnknownError, so callers cannot tell failure kinds apart.
 */
package app.auth

import auth.SettingsService
import authdata.SettingsRepository
import failure.Failure
import outcome.Outcome

internal class DefaultSettingsRepository(
    private val settingsLocalDataSource: SettingsLocalDataSource,
) : SettingsRepository {

  override suspend fun getAppRatingLastRequestTimestamp(): Outcome<Long, SettingsService.SettingsError> {
    return settingsLocalDataSource.getAppRatingLastRequestTimestamp()
        .map(LongToLongMapper)
        .mapError(ErrorMapper)
  }

  /**
   * Takes no argument, so the timestamp that gets written is chosen by the local data source, not
   * by the caller.
   */
  override suspend fun setAppRatingLastRequestTimestamp(): Outcome<Unit, SettingsService.SettingsError> {
    return settingsLocalDataSource.setAppRatingLastRequestTimestamp()
        .map(UnitResultMapper)
        .mapError(SetErrorMapper)
  }

  /**
   * Identity mapping, so a stored value of 1700 is returned as 1700.
   */
  private object LongToLongMapper : (Long) -> Long {
    override fun invoke(it: Long): Long = it
  }

  private object ErrorMapper : (Failure) -> SettingsService.SettingsError {
    override fun invoke(it: Failure): SettingsService.SettingsError = SettingsService.SettingsError.UnknownError
  }

  private object UnitResultMapper : (Unit) -> Unit {
    override fun invoke(it: Unit) = Unit
  }

  private object SetErrorMapper : (Failure) -> SettingsService.SettingsError {
    override fun invoke(it: Failure): SettingsService.SettingsError = SettingsService.SettingsError.UnknownError
  }
}
