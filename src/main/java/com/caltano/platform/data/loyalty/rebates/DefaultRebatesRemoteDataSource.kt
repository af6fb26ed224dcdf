package com.caltano.platform.data.loyalty.rebates

import app.config.ConfigProvider
import app.rebates.RebatesDataSource
import app.rebates.model.Rebate
import app.util2.Logging
import com.caltano.platform.domain.loyalty.models.rebates.RebateState
import com.caltano.platform.domain.loyalty.models.rebates.RebateTag
import com.caltano.platform.swiftlyservice.loyalty.model.RebateActiveDisplay
import com.caltano.platform.swiftlyservice.loyalty.model.RebateClippedStatus
import com.caltano.platform.swiftlyservice.loyalty.model.RebateDecorator
import com.caltano.platform.swiftlyservice.loyalty.model.RebatesResponse
import failure.Failure
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import loyalty.rebates.RebateQueries
import outcome.Outcome
import kotlin.random.Random

/**
 * Remote data source for rebates.
 *
 * Implements RebateQueries by calling the RebatesDataSource client and mapping
 * API DTOs to domain Rebate models.
 *
 * @param configurationProvider Service config provider
 * @param rebatesApi Client for the rebates API
 */
class DefaultRebatesRemoteDataSource(
    private val configurationProvider: ConfigProvider,
    private val rebatesApi: RebatesDataSource
) : RebateQueries {

    /**
     * The tenant whose rebates are asked, from the service configuration (read on every request, so a
     * configuration change applies from the next call).
     */
    private fun getTenantId(): String = configurationProvider.getTenantConfig().siteId

    /** The banner whose stores' rebates are asked. */
    private fun getBannerId(): String = configurationProvider.getTenantConfig().bannerId

    // ========================================================================
    // Mapping: API DTOs -> Domain Models
    // ========================================================================

    /**
     * Maps API RebateClippedStatus to domain-level RebateState.
     */
    private fun toRebateState(status: RebateClippedStatus): RebateState {
        // This must stay the inverse of toClippedStatus below. The when is exhaustive, so a new
        // enum value on either side fails compilation until both mappings handle it.
        return when (status) {
            RebateClippedStatus.Available -> RebateState.Available
            RebateClippedStatus.Clipped -> RebateState.Clipped
            RebateClippedStatus.FullyRedeemed -> RebateState.Redeemed
        }
    }

    /**
     * Maps API RebateDecorator to domain-level RebateTag.
     */
    private fun toRebateTag(decorator: RebateDecorator): RebateTag? {
        // None maps to null, meaning the rebate carries no tag. There is no RebateTag for it.
        return when (decorator) {
            RebateDecorator.Featured -> RebateTag.Featured
            RebateDecorator.New -> RebateTag.New
            RebateDecorator.ExpiringSoon -> RebateTag.ExpiringSoon
            RebateDecorator.None -> null
        }
    }

    /**
     * Maps API RebateActiveDisplay to domain Rebate model.
     */
    private fun toRebate(display: RebateActiveDisplay): Rebate {
        // Absent optional text becomes "" and absent numbers become 0, so callers cannot tell a
        // missing valueInCents or maximumRedemptions from a real zero. Absent dates stay null.
        return Rebate(
            id = display.rebateId,
            brand = display.brand ?: "",
            title = display.title,
            category = display.category,
            summary = display.shortDescription,
            longDescription = display.longDescription ?: "",
            termsAndConditions = display.termsAndConditions ?: "",
            imageThumbnailUrl = display.imageThumbnailUrl ?: "",
            imageDetailsUrl = display.imageDetailsUrl ?: "",
            valueInCents = display.valueInCents ?: 0,
            displayValue = display.valueDisplay,
            startDate = display.startDate,
            endDate = display.endDate,
            expirationDate = display.expirationDate,
            maximumRedemptions = display.maximumRedemptions ?: 0,
            state = toRebateState(display.status),
            tag = toRebateTag(display.decorator)
        )
    }

    // ========================================================================
    // Mapping: Domain RebateState -> API RebateClippedStatus
    // ========================================================================

    /**
     * Maps domain RebateState to API RebateClippedStatus for query parameters.
     */
    private fun toClippedStatus(state: RebateState): RebateClippedStatus {
        // This is the reverse of toRebateState. Redeemed is sent as FullyRedeemed, so a filter on
        // Redeemed returns only fully redeemed rebates.
        return when (state) {
            RebateState.Available -> RebateClippedStatus.Available
            RebateState.Clipped -> RebateClippedStatus.Clipped
            RebateState.Redeemed -> RebateClippedStatus.FullyRedeemed
        }
    }

    /**
     * This is the variant for every US state. The overload below adds the state and otherwise
     * behaves the same.
     */
    override suspend fun getRebates(
        customerId: String?,
        states: List<RebateState>,
        category: String?,
        limit: Int?
    ): Outcome<List<Rebate>, Failure> = getRebates(customerId, null, states, category, limit)

    /**
     * A customer's rebates come with their clip status, filtered by the states asked; without a
     * customer the tenant's rebates are asked (all available).
     */
    override suspend fun getRebates(
        customerId: String?,
        usState: String?,
        states: List<RebateState>,
        category: String?,
        limit: Int?
    ): Outcome<List<Rebate>, Failure> {
        // States keep their order and duplicates. An empty list is sent as an empty status filter,
        // not as "all states".
        val statusFilter = states.map { toClippedStatus(it).value }

        val apiResult = if (customerId != null) {
            rebatesApi.getCustomerRebates(
                customerId = customerId,
                usState = usState,
                tenantId = getTenantId(),
                statuses = statusFilter,
                category = category,
                limit = limit
            )
        } else {
            rebatesApi.getRebates(tenantId = getTenantId(), usState = usState, category = category, limit = limit)
        }
        // Exceptions while parsing become a failed outcome
        val parsed: Outcome<RebatesResponse, Failure> = try {
            apiResult.map {
                // The random id pairs the "started" and "done" log lines of one parse when several
                // requests run at once. It is not sent to the server.
                val traceId = Random.nextInt()
                Logging.logger.v(tag = "Timing") { "HTTP parsing started $traceId" }
                // A missing body is passed to the decoder rather than returned early, so a
                // bodiless success also ends in the catch below as Failure.Unexpected.
                // ignoreUnknownKeys lets the server add fields without breaking this parse, and
                // isLenient accepts loosely formatted JSON.
                val result = Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<RebatesResponse>(
                    it.body ?: ""
                )
                Logging.logger.v(tag = "Timing") { "HTTP parsing done $traceId" }
                result
            }
        } catch (e: Exception) {
            Outcome.Error(Failure.Unexpected(e))
        }
        // Only decoding is inside the try. Exceptions thrown while building Rebate here, for
        // example by a date out of range, reach the caller instead of becoming an Outcome.Error.
        return parsed.map { response ->
            response.activatedRebates.map { toRebate(it) }
        }
    }

    /**
     * Ids are forwarded as given. The result holds whatever the server returns and may be shorter
     * than rebateIds or in another order.
     */
    override suspend fun getRebatesByIds(
        customerId: String,
        rebateIds: List<String>
    ): Outcome<List<Rebate>, Failure> {
        val apiResult = rebatesApi.getCustomerRebateList(
            tenantId = getTenantId(),
            customerId = customerId,
            rebateIds = rebateIds
        )
        // Exceptions while parsing become a failed outcome
        val parsed: Outcome<List<RebateActiveDisplay>, Failure> = try {
            apiResult.map {
                val traceId = Random.nextInt()
                Logging.logger.v(tag = "Timing") { "HTTP parsing started $traceId" }
                // This endpoint returns a bare JSON array rather than a RebatesResponse envelope,
                // so it is decoded as a list.
                val result = Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<List<RebateActiveDisplay>>(
                    it.body ?: ""
                )
                Logging.logger.v(tag = "Timing") { "HTTP parsing done $traceId" }
                result
            }
        } catch (e: Exception) {
            Outcome.Error(Failure.Unexpected(e))
        }
        return parsed.map { rebateList ->
            rebateList.map { toRebate(it) }
        }
    }

    override suspend fun getRebateById(rebateId: String): Outcome<Rebate, Failure> {
        val apiResult = rebatesApi.getRebate(
            rebateId = rebateId,
            tenantId = getTenantId()
        )
        // Exceptions while parsing become a failed outcome
        val parsed: Outcome<RebateActiveDisplay, Failure> = try {
            apiResult.map {
                val traceId = Random.nextInt()
                Logging.logger.v(tag = "Timing") { "HTTP parsing started $traceId" }
                val result = Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<RebateActiveDisplay>(
                    it.body ?: ""
                )
                Logging.logger.v(tag = "Timing") { "HTTP parsing done $traceId" }
                result
            }
        } catch (e: Exception) {
            Outcome.Error(Failure.Unexpected(e))
        }
        // A single rebate is decoded directly, with no envelope, unlike the list endpoints.
        return parsed.map { toRebate(it) }
    }

    override suspend fun getRebatesByLatLong(lat: Double, lng: Double): Outcome<List<Rebate>, Failure> {
        val apiResult = rebatesApi.getRebatesNearLocation(
            bannerId = getBannerId(),
            latitude = lat,
            longitude = lng
        )
        // Exceptions while parsing become a failed outcome
        val parsed: Outcome<RebatesResponse, Failure> = try {
            apiResult.map {
                val traceId = Random.nextInt()
                Logging.logger.v(tag = "Timing") { "HTTP parsing started $traceId" }
                val result = Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<RebatesResponse>(
                    it.body ?: ""
                )
                Logging.logger.v(tag = "Timing") { "HTTP parsing done $traceId" }
                result
            }
        } catch (e: Exception) {
            Outcome.Error(Failure.Unexpected(e))
        }
        return parsed.map { response ->
            response.activatedRebates.map { toRebate(it) }
        }
    }

    /**
     * This has the same lookup and mapping as getRebateById(rebateId), but queries the
     * customer's endpoint (the rebate with their clip status).
     */
    override suspend fun getRebateById(rebateId: String, customerId: String): Outcome<Rebate, Failure> {
        val apiResult = rebatesApi.getCustomerRebate(
            customerId = customerId,
            tenantId = getTenantId(),
            rebateId = rebateId
        )
        // Exceptions while parsing become a failed outcome
        val parsed: Outcome<RebateActiveDisplay, Failure> = try {
            apiResult.map {
                val traceId = Random.nextInt()
                Logging.logger.v(tag = "Timing") { "HTTP parsing started $traceId" }
                val result = Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<RebateActiveDisplay>(
                    it.body ?: ""
                )
                Logging.logger.v(tag = "Timing") { "HTTP parsing done $traceId" }
                result
            }
        } catch (e: Exception) {
            Outcome.Error(Failure.Unexpected(e))
        }
        return parsed.map { toRebate(it) }
    }

    override suspend fun clipRebate(rebateId: String, customerId: String): Outcome<Unit, Failure> {
        val apiResult = rebatesApi.clipRebate(
            customerId = customerId,
            tenantId = getTenantId(),
            rebateId = rebateId
        )
        // Exceptions while parsing become a failed outcome
        return try {
            // Any response body on success is ignored, and the clip is reported only as Unit.
            apiResult.map {
                val traceId = Random.nextInt()
                Logging.logger.v(tag = "Timing") { "HTTP parsing started $traceId" }
                Unit
            }
        } catch (e: Exception) {
            Outcome.Error(Failure.Unexpected(e))
        }
    }

    /**
     * This decodes a bare JSON array, the same as the store-scoped getRebatesByIds.
     */
    override suspend fun getRebatesByIds(rebateIds: List<String>): Outcome<List<Rebate>, Failure> {
        // This overload takes no customer and calls the tenant's list endpoint, while
        // getRebatesByIds(customerId, …) calls the customer's.
        val apiResult = rebatesApi.getRebatesByIds(
            tenantId = getTenantId(),
            rebateIds = rebateIds
        )
        // Exceptions while parsing become a failed outcome
        val parsed: Outcome<List<RebateActiveDisplay>, Failure> = try {
            apiResult.map {
                val traceId = Random.nextInt()
                Logging.logger.v(tag = "Timing") { "HTTP parsing started $traceId" }
                val result = Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<List<RebateActiveDisplay>>(
                    it.body ?: ""
                )
                Logging.logger.v(tag = "Timing") { "HTTP parsing done $traceId" }
                result
            }
        } catch (e: Exception) {
            Outcome.Error(Failure.Unexpected(e))
        }
        return parsed.map { rebateList ->
            rebateList.map { toRebate(it) }
        }
    }

    /**
     * Only response.activatedRebates is mapped. Any other lists in the envelope are dropped.
     */
    override suspend fun getRebatesByStoreId(storeId: String): Outcome<List<Rebate>, Failure> {
        val apiResult = rebatesApi.getStoreRebates(
            bannerId = getBannerId(),
            storeId = storeId
        )
        // Exceptions while parsing become a failed outcome
        val parsed: Outcome<RebatesResponse, Failure> = try {
            apiResult.map {
                val traceId = Random.nextInt()
                Logging.logger.v(tag = "Timing") { "HTTP parsing started $traceId" }
                val result = Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<RebatesResponse>(
                    it.body ?: ""
                )
                Logging.logger.v(tag = "Timing") { "HTTP parsing done $traceId" }
                result
            }
        } catch (e: Exception) {
            Outcome.Error(Failure.Unexpected(e))
        }
        return parsed.map { response ->
            response.activatedRebates.map { toRebate(it) }
        }
    }
}
