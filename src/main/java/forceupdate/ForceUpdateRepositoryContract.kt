package forceupdate

import app.config.AppVersion
import app.forceupdate.ForceUpdateInfo

/** The update the remote values ask of the running version, or null when it is new enough. */
interface ForceUpdateRepositoryContract {
    suspend fun getForceUpdate(currentVersion: AppVersion): ForceUpdateInfo?
}
