package loyalty.rebates

import app.rebates.model.Rebate
import com.caltano.platform.domain.loyalty.models.rebates.RebateState
import datasource.ItemSource
import failure.Failure
import kotlinx.coroutines.flow.Flow
import outcome.Outcome

/**
 * The rebates kept on the device (Kotlin form of RebateStore.java, under the names its implementer declares): the
 * states of the rebates seen, and a customer's list.
 */
interface RebateStore : ItemSource {
    fun getRebateStates(): Flow<Map<String, RebateState>>

    suspend fun updateRebatesByStore(storeId: String, rebates: List<Rebate>): Outcome<Unit, Unit>

    suspend fun getRebatesForStore(storeId: String): Outcome<List<Rebate>, Failure>

    fun removeRebate(id: String)

    fun setPageSize(size: Int)

    fun storeRebates(rebates: List<Rebate>)
}
