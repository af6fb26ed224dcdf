package updatecheck

import app.config.AppConfiguration
import app.config.parseAppVersion
import app.forceupdate.ForceUpdateInfo
import failure.Failure
import forceupdate.ForceUpdateRepositoryContract
import outcome.Outcome

/** Checks the app's own version (its package configuration) against the repository; a version that doesn't parse asks for nothing. */
class DefaultForceUpdateInteractor(
    private val repository: ForceUpdateRepositoryContract,
    private val appConfiguration: AppConfiguration,
) : ForceUpdateInteractor {
    override suspend fun check(): Outcome<ForceUpdateInfo?, Failure> =
        Outcome.Success(appConfiguration.packageConfiguration.versionString.parseAppVersion()?.let { repository.getForceUpdate(it) })
}
