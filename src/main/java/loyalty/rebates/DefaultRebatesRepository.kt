/*
 * Wraps a remote rebate source with a local store. Most reads call the remote source and, inside
 * doOnSuccess, write the returned rebates into the local store. Clipping removes the rebate from
 * the local store once the remote clip succeeds. Store-scoped reads go through a DataFetchDelegate
 * that combines remote fetch, local fetch and local update, keyed by store id. Rebate states are
 * observed only from the local store, as a Flow.
 */
package loyalty.rebates

import fetch.DataFetchDelegate
import app.rebates.model.Rebate
import com.caltano.platform.domain.loyalty.models.rebates.RebateState
import failure.Failure
import outcome.Outcome
import kotlinx.coroutines.flow.Flow

internal class DefaultRebatesRepository(
    private val remoteDataSource: RebateQueries,
    private val localDataSource: RebateStore,
) : RebateService {

    /**
     * Keyed by store id: the remote fetch is a lambda taking the id, while the local read and
     * update are method references on the store.
     */
    private val rebatesByStoreIdFetchDelegate = DataFetchDelegate(
        remoteDataFetch = { storeId: String -> remoteDataSource.getRebatesByStoreId(storeId) },
        localDataFetch = localDataSource::getRebatesForStore,
        localDataUpdate = localDataSource::updateRebatesByStore
    )
    override suspend fun getRebates(
        query: String?,
        states: List<RebateState>,
        cursor: String?,
        limit: Int?
    ): Outcome<List<Rebate>, Failure> {
        // Arguments are forwarded by name, so query goes as customerId and cursor as category. The
        // cursor is still the value tested below for paging.
        return remoteDataSource.getRebates(
            customerId = query,
            states = states,
            category = cursor,
            limit = limit
        ).doOnSuccess { rebates ->
            localDataSource.storeRebates(rebates)
            
            // Only an unpaged request for clipped rebates records the page size
            val shouldUpdatePageSize = states.all { it == RebateState.Clipped } &&
                limit == null &&
                cursor == null
            // Because all returns true on an empty list, an empty states list also qualifies. For
            // example, states [Clipped] with no limit or cursor and 20 rebates returned records a
            // page size of 20.
            if (shouldUpdatePageSize) {
                localDataSource.setPageSize(rebates.size)
            }
        }
    }

    override suspend fun getRebatesByIds(
        storeId: String,
        ids: List<String>
    ): Outcome<List<Rebate>, Failure> {
        return remoteDataSource.getRebatesByIds(storeId, ids)
            .doOnSuccess { rebates ->
                localDataSource.storeRebates(rebates)
            }
    }

    override suspend fun getRebateById(rebateId: String): Outcome<Rebate, Failure> {
        return remoteDataSource.getRebateById(rebateId)
            .doOnSuccess { rebate ->
                localDataSource.storeRebates(listOf(rebate))
            }
    }

    override suspend fun getRebates(
        storeId: String?,
        category: String?,
        states: List<RebateState>,
        cursor: String?,
        limit: Int?
    ): Outcome<List<Rebate>, Failure> {
        return remoteDataSource.getRebates(storeId, category, states, cursor, limit).doOnSuccess { rebates ->
            localDataSource.storeRebates(rebates)
            
            // Only an unpaged request for clipped rebates records the page size
            val shouldUpdatePageSize = states.all { it == RebateState.Clipped } &&
                limit == null &&
                cursor == null
            if (shouldUpdatePageSize) {
                localDataSource.setPageSize(rebates.size)
            }
        }
    }

    /**
     * The returned rebates are not written to the local store.
     */
    override suspend fun getRebatesByLocation(latitude: Double, longitude: Double): Outcome<List<Rebate>, Failure> {
        return remoteDataSource.getRebatesByLatLong(latitude, longitude)
    }

    override suspend fun getRebateById(
        storeId: String,
        rebateId: String
    ): Outcome<Rebate, Failure> {
        // The remote call takes rebateId first, which is the reverse of this method's parameter
        // order.
        return remoteDataSource.getRebateById(rebateId, storeId).doOnSuccess { rebate ->
            localDataSource.storeRebates(listOf(rebate))
        }
    }

    override suspend fun clipRebate(
        storeId: String,
        rebateId: String
    ): Outcome<Unit, Failure> {
        // The local rebate is removed only in the success callback, so it stays stored when the
        // remote clip fails.
        return remoteDataSource.clipRebate(rebateId, storeId).doOnSuccess {
            localDataSource.removeRebate(rebateId)
        }
    }

    /**
     * Choosing between cached and remote data belongs to the delegate; forceRefresh is passed to
     * it unchanged.
     */
    override suspend fun fetchRebatesByStoreId(storeId: String, forceRefresh: Boolean): Outcome<List<Rebate>, Failure> {
        return rebatesByStoreIdFetchDelegate.fetch(key = storeId, forceRefresh = forceRefresh)
    }

    override suspend fun getRebatesByIds(ids: List<String>): Outcome<List<Rebate>, Failure> {
        return remoteDataSource.getRebatesByIds(ids).doOnSuccess { rebates -> 
            localDataSource.storeRebates(rebates)
        }
    }


    /**
     * Reads only the local store, so the emitted map reflects whatever the other methods have
     * stored.
     */
    override fun getRebateStates(): Flow<Map<String, RebateState>> {
        return localDataSource.getRebateStates()
    }
}
