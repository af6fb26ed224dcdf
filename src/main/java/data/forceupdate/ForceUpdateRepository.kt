package data.forceupdate

import forceupdate.ForceUpdateRepositoryContract

/**
 * Implements ForceUpdateRepositoryContract from one remote source and one single-threaded local
 * source.
 */
internal class ForceUpdateRepository(
  private val forceUpdateRemoteDataSource: ForceUpdateRemoteDataSource,
  private val forceUpdateLocalDataSource: SingleThreadedDataSource
) : ForceUpdateRepositoryContract
