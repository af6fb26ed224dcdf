package com.caltano.platform.data.loyalty.rebates

import app.config.ConfigProvider
import app.rebates.model.Rebate
import app.util2.Logging
import com.caltano.platform.domain.loyalty.models.rebates.RebateState
import com.caltano.platform.domain.loyalty.models.rebates.RebateTag
import com.caltano.platform.swiftlyservice.loyalty.model.RebateActiveDisplay
import com.caltano.platform.swiftlyservice.loyalty.model.RebateClippedStatus
import com.caltano.platform.swiftlyservice.loyalty.model.RebateDecorator
import com.caltano.platform.swiftlyservice.loyalty.model.RebatesResponse
import dates.DateConverter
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
     * Returns the API base URL from the service configuration.
     */
    private fun getApiBaseUrl(): String {
        // This is read on every request, so a configuration change applies from the next call.
        val baseUrl = configurationProvider.getEndpointConfig().baseUrl

        return baseUrl
    }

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
            rebateId = display.rebateId,
            brand = display.brand ?: "",
            title = display.title,
            category = display.category,
            shortDescription = display.shortDescription,
            longDescription = display.longDescription ?: "",
            termsAndConditions = display.termsAndConditions ?: "",
            imageUrl = display.imageThumbnailUrl ?: "",
            imageDetailsUrl = display.imageDetailsUrl ?: "",
            valueInCents = display.valueInCents ?: 0,
            valueDisplay = display.valueDisplay,
            startDate = display.startDate?.let { DateConverter.convert(it) },
            endDate = display.endDate?.let { DateConverter.convert(it) },
            expirationDate = display.expirationDate?.let { DateConverter.convert(it) },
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
     * This is the unfiltered-search variant. The overload below adds a search term and otherwise
     * behaves the same.
     */
    override suspend fun getRebates(
        storeId: String?,
        states: List<RebateState>,
        includeMetaData: String?,
        limit: Int?
    ): Outcome<List<Rebate>, Failure> {
        val baseUrl = getApiBaseUrl()
        // States keep their order and duplicates. An empty list is sent as an empty status filter,
        // not as "all states".
        val statusFilter = states.map { toClippedStatus(it).value }

        val apiResult = rebatesApi.getRebates(
            baseUrl = baseUrl,
            storeId = storeId,
            statuses = statusFilter,
            includeMetaData = includeMetaData,
            limit = limit
        )
        // Exceptions while parsing become a failed outcome
        val parsed: Outcome<RebatesResponse, Failure> = try {
            apiResult.map {
                // The random id pairs the "started" and "done" log lines of one parse when several
                // requests run at once. It is not sent to the server.
                val traceId = Random.nextInt()
                Logging.logger().v(tag = "Timing") { "HTTP parsing started $traceId" }
                // A missing body is passed to the decoder rather than returned early, so a
                // bodiless success also ends in the catch below as Failure.Unexpected.
                // ignoreUnknownKeys lets the server add fields without breaking this parse, and
                // isLenient accepts loosely formatted JSON.
                val result = Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<RebatesResponse>(
                    it.body ?: ""
                )
                Logging.logger().v(tag = "Timing") { "HTTP parsing done $traceId" }
                result
            }
        } catch (e: Exception) {
            Outcome.Error(Failure.Unexpected(e))
        }
        // Only decoding is inside the try. Exceptions thrown while building Rebate here, for
        // example by DateConverter.convert, reach the caller instead of becoming an Outcome.Error.
        return parsed.map { response ->
            response.activatedRebates.map { toRebate(it) }
        }
    }

    /**
     * Ids are forwarded as given. The result holds whatever the server returns and may be shorter
     * than rebateIds or in another order.
     */
    override suspend fun getRebatesByIds(
        storeId: String,
        rebateIds: List<String>
    ): Outcome<List<Rebate>, Failure> {
        val baseUrl = getApiBaseUrl()

        val apiResult = rebatesApi.getRebatesByIds(
            baseUrl = baseUrl,
            rebateIds = rebateIds,
            storeId = storeId
        )
        // Exceptions while parsing become a failed outcome
        val parsed: Outcome<List<RebateActiveDisplay>, Failure> = try {
            apiResult.map {
                val traceId = Random.nextInt()
                Logging.logger().v(tag = "Timing") { "HTTP parsing started $traceId" }
                // This endpoint returns a bare JSON array rather than a RebatesResponse envelope,
                // so it is decoded as a list.
                val result = Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<List<RebateActiveDisplay>>(
                    it.body ?: ""
                )
                Logging.logger().v(tag = "Timing") { "HTTP parsing done $traceId" }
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
        val baseUrl = getApiBaseUrl()

        val apiResult = rebatesApi.getRebateById(
            baseUrl = baseUrl,
            rebateId = rebateId
        )
        // Exceptions while parsing become a failed outcome
        val parsed: Outcome<RebateActiveDisplay, Failure> = try {
            apiResult.map {
                val traceId = Random.nextInt()
                Logging.logger().v(tag = "Timing") { "HTTP parsing started $traceId" }
                val result = Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<RebateActiveDisplay>(
                    it.body ?: ""
                )
                Logging.logger().v(tag = "Timing") { "HTTP parsing done $traceId" }
                result
            }
        } catch (e: Exception) {
            Outcome.Error(Failure.Unexpected(e))
        }
        // A single rebate is decoded directly, with no envelope, unlike the list endpoints.
        return parsed.map { toRebate(it) }
    }

    override suspend fun getRebates(
        storeId: String?,
        search: String,
        states: List<RebateState>,
        includeMetaData: String?,
        limit: Int?
    ): Outcome<List<Rebate>, Failure> {
        val baseUrl = getApiBaseUrl()
        val statusFilter = states.map { toClippedStatus(it).value }

        val apiResult = rebatesApi.getRebates(
            baseUrl = baseUrl,
            storeId = storeId,
            search = search,
            statuses = statusFilter,
            includeMetaData = includeMetaData,
            limit = limit
        )
        // Exceptions while parsing become a failed outcome
        val parsed: Outcome<RebatesResponse, Failure> = try {
            apiResult.map {
                val traceId = Random.nextInt()
                Logging.logger().v(tag = "Timing") { "HTTP parsing started $traceId" }
                val result = Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<RebatesResponse>(
                    it.body ?: ""
                )
                Logging.logger().v(tag = "Timing") { "HTTP parsing done $traceId" }
                result
            }
        } catch (e: Exception) {
            Outcome.Error(Failure.Unexpected(e))
        }
        return parsed.map { response ->
            response.activatedRebates.map { toRebate(it) }
        }
    }

    override suspend fun getRebatesByLatLong(lat: Double, lng: Double): Outcome<List<Rebate>, Failure> {
        val baseUrl = getApiBaseUrl()

        val apiResult = rebatesApi.getRebatesByLatLong(
            baseUrl = baseUrl,
            lat = lat,
            lng = lng
        )
        // Exceptions while parsing become a failed outcome
        val parsed: Outcome<RebatesResponse, Failure> = try {
            apiResult.map {
                val traceId = Random.nextInt()
                Logging.logger().v(tag = "Timing") { "HTTP parsing started $traceId" }
                val result = Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<RebatesResponse>(
                    it.body ?: ""
                )
                Logging.logger().v(tag = "Timing") { "HTTP parsing done $traceId" }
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
     * store-scoped endpoint.
     */
    override suspend fun getRebateById(rebateId: String, storeId: String): Outcome<Rebate, Failure> {
        val baseUrl = getApiBaseUrl()

        val apiResult = rebatesApi.getRebateForStore(
            baseUrl = baseUrl,
            rebateId = rebateId,
            storeId = storeId
        )
        // Exceptions while parsing become a failed outcome
        val parsed: Outcome<RebateActiveDisplay, Failure> = try {
            apiResult.map {
                val traceId = Random.nextInt()
                Logging.logger().v(tag = "Timing") { "HTTP parsing started $traceId" }
                val result = Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<RebateActiveDisplay>(
                    it.body ?: ""
                )
                Logging.logger().v(tag = "Timing") { "HTTP parsing done $traceId" }
                result
            }
        } catch (e: Exception) {
            Outcome.Error(Failure.Unexpected(e))
        }
        return parsed.map { toRebate(it) }
    }

    override suspend fun clipRebate(rebateId: String, storeId: String): Outcome<Unit, Failure> {
        val baseUrl = getApiBaseUrl()

        val apiResult = rebatesApi.clipRebate(
            baseUrl = baseUrl,
            rebateId = rebateId,
            storeId = storeId
        )
        // Exceptions while parsing become a failed outcome
        return try {
            // Any response body on success is ignored, and the clip is reported only as Unit.
            apiResult.map {
                val traceId = Random.nextInt()
                Logging.logger().v(tag = "Timing") { "HTTP parsing started $traceId" }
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
        val baseUrl = getApiBaseUrl()

        // This overload takes no store and calls the activated-rebates endpoint, while
        // getRebatesByIds(storeId, …) calls the store endpoint.
        val apiResult = rebatesApi.getActivatedRebatesByIds(
            baseUrl = baseUrl,
            rebateIds = rebateIds
        )
        // Exceptions while parsing become a failed outcome
        val parsed: Outcome<List<RebateActiveDisplay>, Failure> = try {
            apiResult.map {
                val traceId = Random.nextInt()
                Logging.logger().v(tag = "Timing") { "HTTP parsing started $traceId" }
                val result = Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<List<RebateActiveDisplay>>(
                    it.body ?: ""
                )
                Logging.logger().v(tag = "Timing") { "HTTP parsing done $traceId" }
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
        val baseUrl = getApiBaseUrl()

        val apiResult = rebatesApi.getRebatesByStoreId(
            baseUrl = baseUrl,
            storeId = storeId
        )
        // Exceptions while parsing become a failed outcome
        val parsed: Outcome<RebatesResponse, Failure> = try {
            apiResult.map {
                val traceId = Random.nextInt()
                Logging.logger().v(tag = "Timing") { "HTTP parsing started $traceId" }
                val result = Json { ignoreUnknownKeys = true; isLenient = true }.decodeFromString<RebatesResponse>(
                    it.body ?: ""
                )
                Logging.logger().v(tag = "Timing") { "HTTP parsing done $traceId" }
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
