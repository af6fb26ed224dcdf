/*
 * Serves the shopper account (ZalteVo) from a remote account service and uses a local store as its
 * copy. The create and update calls go straight to the remote service and write each successful
 * result locally through LocalZalteVoMapper. Cached reads go through a DataFetchDelegate that is
 * given a remote fetch, a local fetch mapped to the domain model and a local update callback.
 */
package app.auth

import app.shopper.account.ZalteVo
import app.shopper.account.ShopperAttributes
import auth.ZalteVoApi
import com.caltano.platform.data.zaltevo.model.local.LocalZalteVo
import com.caltano.platform.swiftlyservice.consumer.api.DefaultApi
import fetch.DataFetchDelegate
import failure.Failure
import outcome.Outcome
import zaltevo.AccountService
import zaltevo.ZalteVoLocalDataSource

class DefaultZalteVoRepository(
    private val zalteVoRemoteDataSource: AccountService,
    private val zalteVoLocalDataSource: ZalteVoLocalDataSource,
    private val defaultApi: DefaultApi,
) : ZalteVoApi {

  /**
   * Keyed by Unit because only one account is held; the update lambda ignores the key and stores
   * the account it is given in local form.
   */
  private val getZalteVoDelegate = DataFetchDelegate(
      remoteDataFetch = {
        zalteVoRemoteDataSource.getZalteVo()
      },
      localDataFetch = {
        zalteVoLocalDataSource.getZalteVo().map(
            ZalteVoToModelMapper
        )
      },
      localDataUpdate = { _: Unit, zalteVo ->
        zalteVoLocalDataSource.storeZalteVo(
            LocalZalteVoMapper.toLocalAccount(zalteVo)
        )
      },
  )

  /**
   * Creates the account remotely and writes the local store only on success, so a failed call
   * returns its Failure and leaves the stored copy as it was.
   */
  override suspend fun fetchAccount(shopperAttributes: ShopperAttributes): Outcome<ZalteVo, Failure> {
    return zalteVoRemoteDataSource.createZalteVo(shopperAttributes)
        .doOnSuccess {
          zalteVoLocalDataSource.storeZalteVo(
              LocalZalteVoMapper.toLocalAccount(it)
          )
        }
  }

  /**
   * Behaves like fetchAccount but calls the service's update rather than create, with the same
   * success-only local write.
   */
  override suspend fun fetchAccountForced(shopperAttributes: ShopperAttributes): Outcome<ZalteVo, Failure> {
    return zalteVoRemoteDataSource.updateZalteVo(shopperAttributes)
        .doOnSuccess {
          zalteVoLocalDataSource.storeZalteVo(
              LocalZalteVoMapper.toLocalAccount(it)
          )
        }
  }

  override suspend fun fetchAccountCached(forceRefresh: Boolean): Outcome<ZalteVo, Failure> {
    return getZalteVoDelegate.fetch(
        Unit,
        forceRefresh,
    )
  }

  // Clears the locally stored shopper account.
  override suspend fun fetchShopperId() {
    zalteVoLocalDataSource.deleteAccountData()
  }

  /**
   * Used by the delegate's local fetch to turn the stored LocalZalteVo into the domain ZalteVo.
   */
  private object ZalteVoToModelMapper : (LocalZalteVo) -> ZalteVo {
    override fun invoke(localZalteVo: LocalZalteVo): ZalteVo {
      return LocalZalteVoMapper.toDomainAccount(localZalteVo)
    }
  }
}
