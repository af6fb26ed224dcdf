/*
 * Fetches deals from a remote API scoped to the tenant's banner id, decodes the JSON body and
 * converts each offer into the app's Deal model. All four fetch methods follow the same path: call
 * DealsApi with regionCode(), decode the response body inside Outcome.map, turn any exception
 * thrown while decoding into Outcome.Failure, then map the decoded DTOs with toDealModel. The
 * class keeps no mutable state between calls.
 */
package deals.data

import app.config.ConfigProvider
import failure.Failure
import app.http.HttpResponseBody
import app.util2.logger
import com.caltano.platform.feature.deals.models.DealCategory
import com.caltano.platform.feature.deals.models.DealFlag
import com.caltano.platform.feature.deals.models.DealType
import com.caltano.platform.swiftlyservice.loyalty.model.DealsDto
import com.caltano.platform.swiftlyservice.loyalty.model.OfferV2
import com.caltano.platform.swiftlyservice.loyalty.model.OfferV2Category
import com.caltano.platform.swiftlyservice.loyalty.model.OfferV2Flag
import deals.Deal
import deals.source.DealsRemoteDataSource
import kotlin.random.Random
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.Json
import outcome.Outcome

class DefaultDealsRemoteDataSource(
  private val dealsApi: DealsApi,
  private val appConfigurationProvider: ConfigProvider,
) : DealsRemoteDataSource {

  /**
   * Read again on every request, so a change to the tenant config applies to the next fetch
   * without rebuilding this object.
   */
  private fun regionCode(): String = appConfigurationProvider.getTenantConfig().bannerId

  /**
   * Missing optional fields become empty strings, empty lists or false, so callers never see nulls
   * there. The category field stays null when absent, and UPC entries without a title are dropped.
   */
  private fun OfferV2.toDealModel(): Deal = Deal(
    id = id,
    title = title,
    type = type.toDealType(),
    summary = summary ?: "",
    description = description ?: "",
    brandName = brandName ?: "",
    ageRestricted = ageRestricted ?: false,
    displayCategory = categoryDisplayNames,
    beginAt = beginAt.formatDate(),
    endAt = endAt.formatDate(),
    imageUrls = imageUrls ?: emptyList(),
    warningTitle = warningTitle ?: "",
    warningDescription = warningDescription ?: "",
    termsAndConditions = termsAndConditions ?: "",
    upcs = upcs?.mapNotNull { it.title } ?: emptyList(),
    category = category?.toDealCategory(),
  )

  /**
   * The match is exact and case-sensitive, so "promotion" or any other value becomes UNKNOWN.
   */
  private fun String.toDealType(): DealType = when (this) {
    "PROMOTION" -> DealType.PROMOTION
    else -> DealType.UNKNOWN
  }

  /**
   * Epoch seconds become "MM/DD" in the device's default time zone, dropping the year and time.
   * For example, 0 gives "01/01" in UTC but "12/31" in a zone west of UTC.
   */
  private fun Long?.formatDate(): String {
    if (this == null) return ""

    val dateTime = Instant.fromEpochSeconds(this).toLocalDateTime(TimeZone.currentSystemDefault())
    return dateTime.monthNumber.toString().padStart(2, '0') + "/" +
      dateTime.dayOfMonth.toString().padStart(2, '0')
  }

  private fun OfferV2Category.toDealCategory(): DealCategory = DealCategory(
    id = id,
    name = displayName,
    imageUrl = image,
    flag = if (flag == OfferV2Flag.FEATURED) DealFlag.Featured else DealFlag.Unknown,
  )

  override suspend fun fetchAllDeals(): Outcome<List<Deal>, Failure> {
    val result = dealsApi.fetchDealsByBannerId(regionCode())
    // Only parsing failures are turned into a failure outcome
    val parsed: Outcome<DealsDto, Failure> = try {
      result.map { response: HttpResponseBody ->
        // Random id pairs the start and done log lines of one parse
        val parseId = Random.nextInt()
        logger.v(tag = "Timing") { "HTTP parsing started $parseId" }
        // ignoreUnknownKeys lets responses with extra fields decode, and isLenient accepts relaxed
        // JSON such as unquoted strings. A new Json instance is built for each response.
        val json = Json {
          ignoreUnknownKeys = true
          isLenient = true
        }
        // A null body is decoded as an empty string, which throws and is caught below as an
        // ExceptionFailure.
        val dto = json.decodeFromString<DealsDto>(response.body ?: "")
        logger.v(tag = "Timing") { "HTTP parsing done $parseId" }
        dto
      }
    } catch (e: Exception) {
      Outcome.Failure(Failure.ExceptionFailure(e))
    }
    // The conversion to Deal runs after the try block and only on a successfully decoded DTO.
    return parsed.map { dto -> dto.deals.map { it.toDealModel() } }
  }

  override suspend fun fetchDealById(id: String): Outcome<Deal, Failure> {
    // Same sequence as fetchAllDeals, but the body is a single OfferV2 rather than a DealsDto
    // wrapper, so no list mapping is needed.
    val result = dealsApi.fetchDealById(regionCode(), id)
    val parsed: Outcome<OfferV2, Failure> = try {
      result.map { response: HttpResponseBody ->
        val parseId = Random.nextInt()
        logger.v(tag = "Timing") { "HTTP parsing started $parseId" }
        val json = Json {
          ignoreUnknownKeys = true
          isLenient = true
        }
        val offer = json.decodeFromString<OfferV2>(response.body ?: "")
        logger.v(tag = "Timing") { "HTTP parsing done $parseId" }
        offer
      }
    } catch (e: Exception) {
      Outcome.Failure(Failure.ExceptionFailure(e))
    }
    return parsed.map { it.toDealModel() }
  }

  override suspend fun fetchDealsByStoreId(storeId: String): Outcome<List<Deal>, Failure> {
    // Same decode-and-map path as fetchAllDeals, with the store id passed through to the API.
    val result = dealsApi.fetchDealsByStoreId(regionCode(), storeId)
    val parsed: Outcome<DealsDto, Failure> = try {
      result.map { response: HttpResponseBody ->
        val parseId = Random.nextInt()
        logger.v(tag = "Timing") { "HTTP parsing started $parseId" }
        val json = Json {
          ignoreUnknownKeys = true
          isLenient = true
        }
        val dto = json.decodeFromString<DealsDto>(response.body ?: "")
        logger.v(tag = "Timing") { "HTTP parsing done $parseId" }
        dto
      }
    } catch (e: Exception) {
      Outcome.Failure(Failure.ExceptionFailure(e))
    }
    return parsed.map { dto -> dto.deals.map { it.toDealModel() } }
  }

  override suspend fun fetchDealsByLatLng(
    lat: Double,
    lng: Double,
  ): Outcome<List<Deal>, Failure> {
    // Same decode-and-map path as fetchAllDeals, with the coordinates passed unchanged to the API.
    val result = dealsApi.fetchDealsByLatLng(regionCode(), lat, lng)
    val parsed: Outcome<DealsDto, Failure> = try {
      result.map { response: HttpResponseBody ->
        val parseId = Random.nextInt()
        logger.v(tag = "Timing") { "HTTP parsing started $parseId" }
        val json = Json {
          ignoreUnknownKeys = true
          isLenient = true
        }
        val dto = json.decodeFromString<DealsDto>(response.body ?: "")
        logger.v(tag = "Timing") { "HTTP parsing done $parseId" }
        dto
      }
    } catch (e: Exception) {
      Outcome.Failure(Failure.ExceptionFailure(e))
    }
    return parsed.map { dto -> dto.deals.map { it.toDealModel() } }
  }
}
