package flyers

import app.flyer.FlippFlyerProduct
import com.caltano.platform.swiftlyservice.loyalty.api.FlyerRoutesApi
import com.caltano.platform.swiftlyservice.loyalty.model.FlippFlyerProductDto
import failure.Failure
import kotlinx.serialization.json.Json
import outcome.Outcome
import outcome.flatMapSuspend

/**
 * A shopping list's flyer item as the flyer service's Flipp product route answers it, under the flyer item id the list
 * names it by (the list matches its items by that id). A product without both validity dates can't be shown: a failure.
 */
class DefaultFlyersRepository(private val flyerRoutesApi: FlyerRoutesApi) : FlyersRepository {
    private val json = Json { ignoreUnknownKeys = true; isLenient = true }

    override suspend fun fetchFlyerProduct(flyerId: String): Outcome<FlippFlyerProduct, Failure> =
        flyerRoutesApi.flyersFlippProductProductIdGet(flyerId).flatMapSuspend { body ->
            val dto = try {
                json.decodeFromString(FlippFlyerProductDto.serializer(), body.body)
            } catch (e: Exception) {
                return@flatMapSuspend Outcome.Failure(Failure.Unexpected(e))
            }
            val validFrom = dto.validFrom
            val validTo = dto.validTo
            if (validFrom == null || validTo == null) Outcome.Failure(Failure.NotFound)
            else Outcome.Success(
                FlippFlyerProduct(
                    dto.id ?: flyerId, flyerId, validFrom, validTo, dto.imageUrl, dto.coupons, dto.name, dto.saleStory,
                    dto.currentPrice, dto.prePriceText, dto.postPriceText, dto.description, dto.brand, dto.itemType,
                    dto.videoUrl, dto.videoType, dto.webUrl, dto.smallImageUrl, dto.mediumImageUrl, dto.largeImageUrl,
                    dto.xLargeImageUrl,
                )
            )
        }
}
