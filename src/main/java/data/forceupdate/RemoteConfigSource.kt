package data.forceupdate

import app.config.RemoteValueSource

/**
 * Adapts a RemoteValueSource to ForceUpdateRemoteDataSource; the empty companion lets extension
 * functions attach.
 */
internal class RemoteConfigSource(private val remoteConfig: RemoteValueSource) :
  ForceUpdateRemoteDataSource {

  companion object
}
