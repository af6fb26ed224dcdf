package loyalty.rebates

import app.rebates.model.Rebate
import com.caltano.platform.domain.loyalty.models.rebates.RebateState
import failure.Failure
import kotlinx.coroutines.flow.Flow
import outcome.Outcome

/**
 * The rebates repository (Kotlin form of RebateService.java, under the names its implementer declares): the remote
 * lookups, whose answers update the states kept on the device, and a customer's list kept unless forced.
 */
interface RebateService {
    fun getRebateStates(): Flow<Map<String, RebateState>>

    suspend fun getRebates(query: String?, states: List<RebateState>, cursor: String?, limit: Int?): Outcome<List<Rebate>, Failure>

    suspend fun getRebates(storeId: String?, category: String?, states: List<RebateState>, cursor: String?, limit: Int?): Outcome<List<Rebate>, Failure>

    suspend fun getRebatesByIds(storeId: String, ids: List<String>): Outcome<List<Rebate>, Failure>

    suspend fun getRebatesByIds(ids: List<String>): Outcome<List<Rebate>, Failure>

    suspend fun getRebateById(rebateId: String): Outcome<Rebate, Failure>

    suspend fun getRebateById(storeId: String, rebateId: String): Outcome<Rebate, Failure>

    suspend fun getRebatesByLocation(latitude: Double, longitude: Double): Outcome<List<Rebate>, Failure>

    suspend fun clipRebate(storeId: String, rebateId: String): Outcome<Unit, Failure>

    suspend fun fetchRebatesByStoreId(storeId: String, forceRefresh: Boolean): Outcome<List<Rebate>, Failure>
}
