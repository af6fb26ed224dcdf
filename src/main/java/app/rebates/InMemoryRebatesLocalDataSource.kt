/*
 * Holds rebate data in memory in three parts: a StateFlow map from rebate id to RebateState that
 * observers collect, a nullable clipped counter, and a per-store rebate cache. The state map and
 * the counter change atomically through update. The store cache is read and written only inside
 * singleThreadedContext. clear resets all three parts.
 */
package app.rebates

import app.rebates.model.Rebate
import com.caltano.platform.domain.loyalty.models.rebates.RebateState
import failure.Failure
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import loyalty.rebates.RebateStore
import outcome.Outcome
import kotlin.coroutines.CoroutineContext

class InMemoryRebatesLocalDataSource(
    private val singleThreadedContext: CoroutineContext,
) : RebateStore {
    /**
     * Merges rather than replaces, so ids missing from a later storeRebates call keep their old
     * state.
     */
    private val rebateStates = MutableStateFlow<Map<String, RebateState>>(emptyMap())
    /**
     * Stays null until the first updateRebatesByStore call, and getRebatesForStore reports
     * NotFound until then.
     */
    private var rebatesByStore: MutableMap<String, List<Rebate>>? = null

    override fun storeRebates(rebates: List<Rebate>) {
        rebateStates.update { oldValue ->
            val map = oldValue.toMutableMap()
            // If one list holds the same id twice, the last entry's state wins.
            rebates.forEach { rebate ->
                map[rebate.id] = rebate.state
            }
            map
        }
    }

    override fun getRebateStates(): Flow<Map<String, RebateState>> {
        return rebateStates
    }

    // Marks the rebate as clipped and increments the count, starting from 0 when unset
    override fun removeRebate(id: String) {
        rebateStates.update { it.toMutableMap().apply { this[id] = RebateState.Clipped } }
        clippedCount.update { (it ?: 0) + 1 }
    }

    /**
     * setPageSize also writes this counter, so setPageSize(20) followed by one removeRebate leaves
     * it at 21.
     */
    private val clippedCount = MutableStateFlow<Int?>(null)

    override suspend fun clear() {
        rebateStates.value = emptyMap()
        clippedCount.value = null
        // The map is emptied but stays non-null, so a later read for a store reaches the
        // missing-key branch and still returns NotFound.
        withContext(singleThreadedContext) { rebatesByStore?.clear() }
    }

    override fun setPageSize(size: Int) {
        clippedCount.value = size
    }

    override suspend fun updateRebatesByStore(storeId: String, rebates: List<Rebate>): Outcome<Unit, Unit> =
        withContext(singleThreadedContext) {
            // The map is created lazily here; because this runs on the single-threaded context, it
            // is created only once.
            if (rebatesByStore == null) {
                rebatesByStore = mutableMapOf()
            }
            rebatesByStore?.set(storeId, rebates)
            return@withContext Outcome.Success(Unit)
        }

    override suspend fun getRebatesForStore(storeId: String): Outcome<List<Rebate>, Failure> =
        withContext(singleThreadedContext) {
            val rebatesByStore = rebatesByStore
                ?: return@withContext Outcome.Failure(Failure.NotFound)

            rebatesByStore[storeId]?.let {
                return@withContext Outcome.Success(it)
            }

            return@withContext Outcome.Failure(Failure.NotFound)
        }
}
