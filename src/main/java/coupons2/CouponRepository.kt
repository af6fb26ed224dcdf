package coupons2

import app.config.ConfigProvider
import app.coupons.RemoteCouponDataSource
import dates.DateTimeFormatter
import dates.ExpiryDateFormat
import dates.parseLocalDate as toLocalDate
import app.http.HttpResponseBody
import app.util2.logger
import com.caltano.platform.domain.loyalty.models.coupons.CouponCategory
import com.caltano.platform.domain.loyalty.models.coupons.CouponState
import com.caltano.platform.domain.loyalty.models.coupons.CouponTag
import com.caltano.platform.swiftlyservice.loyalty.model.Coupon
import com.caltano.platform.swiftlyservice.loyalty.model.CouponDto
import com.caltano.platform.swiftlyservice.loyalty.model.CouponDtoCurrentOrdering
import com.caltano.platform.swiftlyservice.loyalty.model.CouponOrderingDisplay
import com.caltano.platform.swiftlyservice.loyalty.model.CouponTags
import com.caltano.platform.swiftlyservice.loyalty.model.OfferV2Category
import com.caltano.platform.swiftlyservice.taxonomy.model.CouponCategoryDto
import coupons.Coupon as Coupon2
import coupons.CouponListInfo
import coupons.CouponOrderDisplay
import failure.Failure
import kotlin.random.Random
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import outcome.Outcome

class CouponRepository(
    private val couponsApi: CouponApi,
    private val multiplatformDateTimeFormatter: DateTimeFormatter,
    private val configurationProvider: ConfigProvider,
) : RemoteCouponDataSource {

    /**
     * A getter, not a stored value, so the site id is read from configuration again on every
     * request.
     */
    private val currentStoreId get() = configurationProvider.tenantConfig.siteId

    override suspend fun getCategories(): Outcome<List<CouponCategory>, Failure> {
        return couponsApi.getCouponCategories()
            .parseBody<List<CouponCategoryDto>>()
            .map { listDto -> listDto.map { categoryDto -> categoryDto.toDomainModel() } }
    }

    /**
     * A null orderId uses the store-wide filter; otherwise the customer filter is called with the
     * order. The two endpoints take their arguments in different orders. Only the coupon list is
     * kept, and the orderings in the DTO are dropped.
     */
    override suspend fun getCouponsByIds(productIds: List<String>, orderId: String?): Outcome<List<Coupon2>, Failure> {
        val response = if (orderId == null) {
            couponsApi.filterCoupons(currentStoreId, productIds)
        } else {
            couponsApi.filterCustomerCoupons(orderId, productIds, currentStoreId)
        }
        return response
            .parseBody<CouponDto>()
            .map { couponsList -> couponsList.coupons.map { it.toDomainModel() } }
    }

    /**
     * Same endpoint choice as getCouponsByIds: the customer variant is used only when an orderId
     * is given.
     */
    override suspend fun getCoupon(couponId: String, orderId: String?): Outcome<Coupon2, Failure> {
        val response = if (orderId == null) {
            couponsApi.getCoupon(couponId, currentStoreId)
        } else {
            couponsApi.getCustomerCoupon(couponId, currentStoreId, orderId)
        }
        return response
            .parseBody<Coupon>()
            .map { it.toDomainModel() }
    }

    override suspend fun getFilteredCoupons(
        categoryId: String?,
        orderId: String?,
        productId: String?,
        count: Int?,
        state: CouponState?,
    ): Outcome<CouponListInfo, Failure> {
        // Both branches call the same route and differ only in the category argument. A null
        // categoryId is sent as "", and a null orderId is also sent as "".
        val response = if (categoryId == null) {
            // No category: the route's category filter is left empty.
            couponsApi.listCustomerCoupons(
                orderId ?: "",
                currentStoreId,
                "",
                productId,
                count,
                com.caltano.platform.swiftlyservice.loyalty.model.CouponState.decode(state),
            )
        } else {
            couponsApi.listCustomerCoupons(
                orderId ?: "",
                currentStoreId,
                categoryId,
                productId,
                count,
                com.caltano.platform.swiftlyservice.loyalty.model.CouponState.decode(state),
            )
        }
        return response
            .parseBody<CouponDto>()
            .map { it.toDomainModel() }
    }

    override suspend fun getCouponById(couponId: String): Outcome<CouponListInfo, Failure> {
        return couponsApi.filterCoupons(currentStoreId, listOf(couponId))
            .parseBody<CouponDto>()
            .map { dto ->
                CouponListInfo(
                    coupons = dto.coupons.map { it.toDomainModel() },
                    currentOrder = dto.currentOrdering.toDomainModel(),
                    availableOrders = dto.availableOrderings.toDomainModel(),
                )
            }
    }

    /**
     * orderId is passed through as is, null included.
     */
    override suspend fun getCouponsForProduct(productId: String, orderId: String?): Outcome<CouponListInfo, Failure> {
        return couponsApi.getProductCoupons(currentStoreId, productId, orderId)
            .parseBody<CouponDto>()
            .map { dto ->
                CouponListInfo(
                    coupons = dto.coupons.map { it.toDomainModel() },
                    currentOrder = dto.currentOrdering.toDomainModel(),
                    availableOrders = dto.availableOrderings.toDomainModel(),
                )
            }
    }

    /**
     * Without a category, the clipped-coupons endpoint is used. With a category, the listing route
     * is called with no product or count and restricted to CLAIMED, so both paths return coupons
     * that were already claimed for the order.
     */
    override suspend fun getCouponsForOrder(categoryId: String?, orderId: String): Outcome<CouponListInfo, Failure> {
        val response = if (categoryId == null) {
            couponsApi.getClippedCoupons(orderId, currentStoreId, null)
        } else {
            couponsApi.listCustomerCoupons(orderId, currentStoreId, categoryId, null, null, com.caltano.platform.swiftlyservice.loyalty.model.CouponState.CLAIMED)
        }
        return response
            .parseBody<CouponDto>()
            .map { it.toDomainModel() }
    }

    /**
     * Because the result type is Unit, parseBody does not decode the body. Success or failure
     * depends only on the HTTP status.
     */
    override suspend fun claimCoupon(couponId: String, orderId: String): Outcome<Unit, Failure> {
        return couponsApi.activateCoupon(orderId, couponId, currentStoreId).parseBody<Unit>()
    }

    /**
     * mapNotNull drops any ordering entry that is null, since the element conversion returns null
     * only for null input.
     */
    private fun CouponDto.toDomainModel(): CouponListInfo = CouponListInfo(
        coupons = coupons.map { it.toDomainModel() },
        currentOrder = currentOrdering.toDomainModel(),
        availableOrders = availableOrderings.mapNotNull { it.toDomainModel() },
    )

    /**
     * Any tag other than these three becomes null, so the domain coupon then has no tag.
     */
    private fun CouponTags.toDomainModel(): CouponTag? = when (this) {
        CouponTags.NEW -> CouponTag.NEW
        CouponTags.FEATURED -> CouponTag.FEATURED
        CouponTags.END_SOON -> CouponTag.EXPIRING
        else -> null
    }

    /**
     * A missing id or display name becomes an empty string rather than being dropped.
     */
    private fun List<CouponOrderingDisplay>.toDomainModel(): List<CouponOrderDisplay> {
        return map {
            CouponOrderDisplay(
                id = it.id.orEmpty(),
                displayName = it.displayName.orEmpty()
            )
        }
    }

    /**
     * A null state or any unlisted state defaults to UNCLAIMED.
     */
    private fun com.caltano.platform.swiftlyservice.loyalty.model.CouponState?.toDomainModel(): CouponState {
        return when (this) {
            com.caltano.platform.swiftlyservice.loyalty.model.CouponState.UNCLAIMED -> CouponState.UNCLAIMED
            com.caltano.platform.swiftlyservice.loyalty.model.CouponState.CLAIMED -> CouponState.CLAIMED
            com.caltano.platform.swiftlyservice.loyalty.model.CouponState.EXPIRED -> CouponState.EXPIRED
            com.caltano.platform.swiftlyservice.loyalty.model.CouponState.REDEEMED -> CouponState.REDEEMED
            else -> CouponState.UNCLAIMED
        }
    }

    /**
     * The expiry format is read from the coupons configuration on each conversion. redeemedDate is
     * always empty here.
     */
    private fun Coupon.toDomainModel(): Coupon2 = Coupon2(
        id = id,
        description = offer.description.orEmpty(),
        value = value.orEmpty(),
        brand = offer.brandName.orEmpty(),
        expirationDate = formatExpireDate(
            offer.expireDateString,
            multiplatformDateTimeFormatter,
            configurationProvider.loyaltyConfig.couponsConfiguration.couponsExpiryDateFormat,
        ),
        image = imageDetailsUrl.orEmpty(),
        thumbnail = imageThumbnailUrl.orEmpty(),
        state = state.toDomainModel(),
        tag = tag?.toDomainModel(),
        category = offer.category?.toDomainModel(),
        summary = offer.summary.orEmpty(),
        redeemedDate = "",
        termsAndConditions = offer.termsAndConditions.orEmpty(),
        displayValue = displayValue.orEmpty(),
        clippingId = clippingId.orEmpty(),
    )

    // Empty when the date string is missing or cannot be parsed.
    private fun formatExpireDate(
        dateString: String?,
        formatter: DateTimeFormatter,
        format: ExpiryDateFormat,
    ): String = dateString?.toLocalDate()?.let { formatter.format(it, format) }.orEmpty()

    /**
     * The image is copied as is, unlike the CouponCategoryDto conversion below, which replaces
     * null with "".
     */
    private fun OfferV2Category.toDomainModel(): CouponCategory = CouponCategory(
        id = id,
        name = displayName,
        imageUrl = image,
    )

    /**
     * Null in gives null out. For a non-null ordering, missing fields become "".
     */
    private fun CouponOrderingDisplay?.toDomainModel(): CouponOrderDisplay? = this?.let {
        CouponOrderDisplay(
            id = it.id.orEmpty(),
            displayName = it.displayName.orEmpty()
        )
    }

    /**
     * Same conversion as for CouponOrderingDisplay, applied to the current-ordering DTO type.
     */
    private fun CouponDtoCurrentOrdering?.toDomainModel(): CouponOrderDisplay? = this?.let {
        CouponOrderDisplay(
            id = it.id.orEmpty(),
            displayName = it.displayName.orEmpty()
        )
    }

    // Parses the response body as JSON, logging the start and end of parsing under the "Timing" tag.
    private inline fun <reified T> Outcome<HttpResponseBody, Failure>.parseBody(): Outcome<T, Failure> =
        try {
            // The random id lets the "started" and "done" log lines of one parse be matched when
            // several requests overlap.
            map { response ->
                val timingId = Random.nextInt()
                logger.v(tag = "Timing") { "HTTP parsing started $timingId" }
                // A Unit result skips JSON decoding entirely, so for calls like claimCoupon only the
                // response's status decides: an error status fails. The Unit path logs only the
                // "started" line.
                if (T::class == Unit::class) {
                    // Any status outside 200..299, for example 404, throws HttpException carrying
                    // that code, and no body is read.
                    if (response.code !in 200..299) throw exception.HttpException(response.code)
                    // This unchecked cast holds because this branch runs only when T is Unit.
                    Unit as T
                } else {
                    // A new Json instance is built on every parse. ignoreUnknownKeys lets the
                    // server add fields without breaking decoding, and isLenient accepts relaxed
                    // JSON syntax.
                    val json = Json {
                        ignoreUnknownKeys = true
                        isLenient = true
                    }
                    // A null body is decoded as an empty string. That fails for the DTO types used
                    // here, and the failure ends up as Outcome.Failure in the catch below.
                    val result = json.decodeFromString<T>(response.body ?: "")
                    // Logged only when decoding succeeds, so a failed parse leaves only the
                    // "started" line.
                    logger.v(tag = "Timing") { "HTTP parsing done $timingId" }
                    result
                }
            }
        } catch (ex: Exception) {
            // Any Exception thrown while decoding or checking the status is wrapped here, and the
            // original exception is kept inside Failure.ExceptionError.
            Outcome.Failure(Failure.ExceptionError(ex))
        }

    /**
     * Here a null imageUrl becomes "", while id and displayName are copied unchanged.
     */
    private fun CouponCategoryDto.toDomainModel(): CouponCategory = CouponCategory(
        id = id,
        name = displayName,
        imageUrl = imageUrl.orEmpty(),
    )

}
