/*
 * Keeps deals in memory in four independent stores: one full list, lists keyed by store id, lists
 * keyed by an exact latitude/longitude pair, and single deals keyed by id. Each store stays null
 * until its first write, so reading an unwritten store returns Failure.NotFound rather than an
 * empty result. Every read and write runs inside the injected context, which serializes access to
 * the mutable fields only if that context uses one thread.
 */
package deals.data

import deals.Deal
import deals.source.DealsLocalDataSource
import failure.Failure
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext
import outcome.Outcome

/**
 * In-Memory implementation of [DealsLocalDataSource]
 * Data is only valid for life of application
 */
class InMemoryDealsDataSource(
    private val singleThreadedContext: CoroutineContext
) : DealsLocalDataSource {

    /**
     * Null means nothing has been stored yet, which is different from an empty stored list.
     */
    private var allDeals: List<Deal>? = null
    private var dealsByStoreId: MutableMap<String, List<Deal>>? = null
    private var dealsByLatLng: MutableMap<Pair<Double, Double>, List<Deal>>? = null
    private var dealsById: MutableMap<String, Deal>? = null

    /**
     * Both branches just replace the list, so the latest call wins; storing an empty list makes
     * fetchAllDeals succeed with an empty list.
     */
    override suspend fun storeAllDeals(deals: List<Deal>) = withContext(singleThreadedContext) {
        if (allDeals == null) {
            allDeals = deals
            Outcome.Success(Unit)
        } else {
            allDeals = deals
            Outcome.Success(Unit)
        }
    }

    override suspend fun storeDealById(
        id: String,
        deal: Deal
    ): Outcome<Unit, Failure> = withContext(singleThreadedContext) {
        // The map is created on the first write, so reads before any write fall through to
        // NotFound.
        if (dealsById == null) {
            dealsById = mutableMapOf()
        }
        dealsById?.put(id, deal)
        Outcome.Success(Unit)
    }

    override suspend fun storeDealsByStoreId(
        storeId: String,
        deals: List<Deal>
    ): Outcome<Unit, Failure> = withContext(singleThreadedContext) {
        if (dealsByStoreId == null) {
            dealsByStoreId = mutableMapOf()
        }
        // A second call for the same store id replaces the earlier list.
        dealsByStoreId?.put(storeId, deals)
        Outcome.Success(Unit)
    }

    override suspend fun fetchAllDeals(): Outcome<List<Deal>, Failure> = withContext(singleThreadedContext) {
        allDeals?.let {
            Outcome.Success(it)
        } ?: Outcome.Failure(Failure.NotFound)
    }

    override suspend fun storeDealsByLatLng(
        latitude: Double,
        longitude: Double,
        deals: List<Deal>
    ): Outcome<Unit, Failure> = withContext(singleThreadedContext) {
        if (dealsByLatLng == null) {
            dealsByLatLng = mutableMapOf()
        }
        // The key compares the Doubles exactly, so a later fetch with 40.0001 will not find deals
        // stored under 40.0.
        dealsByLatLng?.put(Pair(latitude, longitude), deals)
        Outcome.Success(Unit)
    }

    override suspend fun fetchDealById(id: String): Outcome<Deal, Failure> = withContext(singleThreadedContext) {
        // Lookup order is full list, then every store list, then the id map, and the first match
        // wins. A deal stored with storeDealById is therefore hidden by an older deal with the
        // same id in either list, and flatten rebuilds a combined list on every call.
        allDeals?.firstOrNull { it.id == id }?.let {
            Outcome.Success(it)
        } ?: dealsByStoreId?.values?.flatten()?.firstOrNull { it.id == id }?.let {
            Outcome.Success(it)
        } ?: dealsById?.get(id)?.let {
            Outcome.Success(it)
        } ?: Outcome.Failure(Failure.NotFound)
    }

    override suspend fun fetchDealsByStoreId(storeId: String): Outcome<List<Deal>, Failure> =
        withContext(
            singleThreadedContext
        ) {
            // A stored empty list returns Success with that empty list.
            dealsByStoreId?.get(storeId)?.let {
                Outcome.Success(it)
            } ?: Outcome.Failure(Failure.NotFound)
        }

    override suspend fun fetchDealsByLatLng(
        latitude: Double,
        longitude: Double
    ): Outcome<List<Deal>, Failure> = withContext(singleThreadedContext) {
        dealsByLatLng?.get(Pair(latitude, longitude))?.let {
            Outcome.Success(it)
        } ?: Outcome.Failure(Failure.NotFound)
    }
}
