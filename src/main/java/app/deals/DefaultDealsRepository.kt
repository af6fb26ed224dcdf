package app.deals

import app.category.CategoryDataSource
import deals.source.DealsLocalDataSource
import deals.source.DealsRemoteDataSource
import fetch.DataFetchDelegate

/**Default implementation of [CategoryDataSource]. Single entry point to manage deals data*/
class DefaultDealsRepository(
    private val dealsRemoteDataSource: DealsRemoteDataSource,
    private val dealsLocalDataSource: DealsLocalDataSource
):CategoryDataSource {
    /**
     * Method references fit here because each source method takes the store ID as its key.
     * saveDealsByStoreId must accept the key first and the deals second, matching the save lambdas
     * below.
     */
    private val getDealsByStoreIdDataFetchDelegate = DataFetchDelegate(
        remoteDataFetch = dealsRemoteDataSource::fetchDealsByStoreId,
        localDataFetch = dealsLocalDataSource::fetchDealsByStoreId,
        localDataUpdate = dealsLocalDataSource::storeDealsByStoreId
    )

    /**
     * The key is the Pair that getDealsByLatLng builds as lat to lng. Each lambda destructures it,
     * so the remote fetch, local fetch and save all use the same coordinates.
     */
    private val getDealsByLatLngDataFetchDelegate = DataFetchDelegate(
        remoteDataFetch = { (lat, lng): Pair<Double, Double> -> dealsRemoteDataSource.fetchDealsByLatLng(lat,lng)},
        localDataFetch = {(lat,lng) -> dealsLocalDataSource.fetchDealsByLatLng(lat,lng)},
        localDataUpdate = {(lat,lng), deals -> dealsLocalDataSource.storeDealsByLatLng(lat,lng,deals)}
    )

    /**
     * All deals share a single key, Unit, which the save lambda discards, so saveAllDeals receives
     * only the list.
     */
    private val getAllDealsDataFetchDelegate = DataFetchDelegate(
        remoteDataFetch = { _: Unit -> dealsRemoteDataSource.fetchAllDeals()},
        localDataFetch = { _: Unit -> dealsLocalDataSource.fetchAllDeals()},
        localDataUpdate = {_,deals -> dealsLocalDataSource.storeAllDeals(deals)}
    )

    /**
     * Built like the store ID delegate, with the deal ID as the key.
     */
    private val getDealByIdDataFetchDelegate = DataFetchDelegate(
        remoteDataFetch = dealsRemoteDataSource::fetchDealById,
        localDataFetch = dealsLocalDataSource::fetchDealById,
        localDataUpdate = dealsLocalDataSource::storeDealById
    )
    /**
     * Retrieves a list of all available deals.
     * @param forceRefresh Whether to bypass local cache and fetch fresh data from the remote source.
     */
    override suspend fun getAllDeals(forceRefresh: Boolean) =  getAllDealsDataFetchDelegate.fetch(Unit,forceRefresh)

    /**
     * Retrieves deals based on the provided store ID.
     * @param forceRefresh Whether to bypass local cache and fetch fresh data from the remote source.
     */
    override suspend fun getDealsByStoreId(storeId: String, forceRefresh: Boolean) =  getDealsByStoreIdDataFetchDelegate.fetch(storeId,forceRefresh)

    /**
     * Retrieves deals within a specific geographic area based on latitude and longitude.
     * @param forceRefresh Whether to bypass local cache and fetch fresh data from the remote source.
     */
    override suspend fun getDealsByLatLng(lat: Double, lng: Double, forceRefresh: Boolean) =  getDealsByLatLngDataFetchDelegate.fetch(lat to lng,forceRefresh)

    /**
     * Retrieves a single deal by its unique identifier.
     * @param forceRefresh Whether to bypass local cache and fetch fresh data from the remote source.
     */
    override suspend fun getDealById(dealId: String, forceRefresh: Boolean) =  getDealByIdDataFetchDelegate.fetch(dealId,forceRefresh)
}
