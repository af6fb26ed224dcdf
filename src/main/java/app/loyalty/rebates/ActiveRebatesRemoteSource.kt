package app.loyalty.rebates

import app.config.ConfigProvider
import app.naming.NameLookup
import com.caltano.platform.swiftlyservice.loyalty.api.RebatesActiveRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.model.RebatesResponse
import failure.Failure
import outcome.Outcome
import outcome.flatMapSuspend

/**
 * The US state of a store (the rebates' store-state lookup): the banner's active rebates at the store answer with the
 * state they are offered in. A store whose answer names no state is not found.
 */
class ActiveRebatesRemoteSource(
    private val rebatesActiveRoutesApi: RebatesActiveRoutesApi,
    private val configurationProvider: ConfigProvider,
) : NameLookup {
    override suspend fun lookupName(storeId: String): Outcome<String, Failure> =
        rebatesActiveRoutesApi.rebatesActiveBannerIdStoreStoreIdGet(configurationProvider.tenantConfig.bannerId, storeId)
            .flatMapSuspend { body ->
                try {
                    body.extractContent<RebatesResponse>().usState
                        ?.let { Outcome.Success(it.name) } ?: Outcome.Failure(Failure.NotFound)
                } catch (e: Exception) {
                    Outcome.Failure(Failure.UnexpectedError(e))
                }
            }
}
