/*
 * Decides whether the app must be updated by comparing the current version with the remote minimum
 * for each update type. It returns the first match as a dotted version string, or null when the
 * current version meets both minimums.
 */
package data.forceupdate

import app.config.AppVersion
import app.forceupdate.ForceUpdate
import app.forceupdate.ForceUpdateInfo
import com.caltano.platform.feature.core.forceudpate.model.ForceUpdateType
import forceupdate.ForceUpdateRepositoryContract

/**
 * Example: with current 2.0.0, a hard minimum of 1.9.0 and a soft minimum of 2.1.0, the result is
 * ForceUpdate("2.1.0", Soft).
 */
internal class ForceUpdateRepository(
  private val forceUpdateRemoteDataSource: ForceUpdateRemoteDataSource,
  private val forceUpdateLocalDataSource: SingleThreadedDataSource
) : ForceUpdateRepositoryContract {

  /** A hard update comes before a soft one; the version asked for is the remote minimum. */
  override suspend fun getForceUpdate(currentVersion: AppVersion): ForceUpdateInfo? =
    listOf(ForceUpdateType.Hard, ForceUpdateType.Soft).firstNotNullOfOrNull { type ->
      forceUpdateRemoteDataSource.minimumVersion(type)
        ?.takeIf { currentVersion < it }
        ?.let { ForceUpdate("${it.major}.${it.minor}.${it.patch}", type) }
    }
}
