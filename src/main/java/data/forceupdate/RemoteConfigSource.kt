/*
 * Reads the minimum app version for an update type from a remote value source, using one string
 * key per type and parsing it. A missing string gives null, which the repository treats as no
 * update for that type.
 */
package data.forceupdate

import app.config.AppVersion
import app.config.RemoteValueSource
import app.config.parseAppVersion
import com.caltano.platform.feature.core.forceudpate.model.ForceUpdateType

internal class RemoteConfigSource(private val remoteConfig: RemoteValueSource) :
  ForceUpdateRemoteDataSource {

  // the keys are named as the update's strings are (force_update_hard_update_*, force_update_soft_update_*)
  override fun minimumVersion(type: ForceUpdateType): AppVersion? = when (type) {
    ForceUpdateType.Hard -> "force_update_hard_update_version"
    ForceUpdateType.Soft -> "force_update_soft_update_version"
  }.let { remoteConfig.getString(it)?.parseAppVersion() }

  companion object
}
