/*
 * Fetches one customer's loyalty wallet for the configured site, decodes the JSON body into the
 * service response model and turns it into the app's WalletInfo. loadByQuery is the only entry
 * point: it calls search, decodes inside the Outcome's map, then passes the decoded response
 * through private helpers for coupons, rewards, tags, states, categories and cashback. Missing
 * numbers become zero and missing strings become empty text. Expiry dates are formatted with the
 * injected formatter and the date format from the wallet config. Exceptions thrown while decoding
 * are caught and returned as a failure instead of escaping.
 */
package app.loyalty.wallet

import com.caltano.platform.domain.loyalty.models.coupons.CouponCategory
import com.caltano.platform.domain.loyalty.models.coupons.CouponState
import com.caltano.platform.domain.loyalty.models.coupons.CouponTag
import com.caltano.platform.domain.loyalty.models.rewards.RewardState
import com.caltano.platform.swiftlyservice.loyalty.model.Coupon
import com.caltano.platform.swiftlyservice.loyalty.model.CouponTags
import com.caltano.platform.swiftlyservice.loyalty.model.LoyaltyWalletResponse
import com.caltano.platform.swiftlyservice.loyalty.model.OfferV2Category
import com.caltano.platform.swiftlyservice.loyalty.model.RewardDto
import com.caltano.platform.swiftlyservice.loyalty.model.WalletDisplay
import app.config.ConfigProvider
import coupons.Coupon as Coupon2
import dates.DateTimeFormatter
import dates.toLocalDate
import partner.api.formatExpiryDate
import partner.api.formatExpiryDateString
import failure.Failure
import kotlinx.serialization.json.Json
import app.util2.logger
import app.loyalty.Reward as Reward2
import outcome.Outcome
import rewards.RewardIdsMapper
import app.wallet.model.WalletCashback
import app.wallet.model.WalletInfo
import domain.loyalty.wallet.CatalogQueryLoader
import kotlin.random.Random
import com.caltano.platform.swiftlyservice.loyalty.model.CouponState as ApiCouponState
import com.caltano.platform.swiftlyservice.loyalty.model.RewardState as ApiRewardState

/**
 * Implements CatalogQueryLoader and keeps no mutable state, so the mapping helpers depend only on
 * their argument, the injected formatter, the config and the reward id mapper.
 */
internal class LoyaltyWalletRemoteSource(
    private val rewardsWalletRoutesApi: SearchSource,
    private val multiplatformDateTimeFormatter: DateTimeFormatter,
    private val configurationProvider: ConfigProvider,
    private val rewardIdsMapper: RewardIdsMapper
) : CatalogQueryLoader {

    override suspend fun loadByQuery(query: String): Outcome<WalletInfo, Failure> {
        // The query string is sent as the customer and the tenant is the site id from tenant
        // config; this call sits outside the try, so anything it throws reaches the caller.
        val response = rewardsWalletRoutesApi.search(tenant = configurationProvider.tenantConfig.siteId, customer = query)
        val parsed: Outcome<LoyaltyWalletResponse, Failure> = try {
            response.map {
                // Random id pairs the start and end timing entries of one parse
                val parseId = Random.nextInt()
                logger.v(tag = "Timing") { "HTTP parsing started $parseId" }
                // ignoreUnknownKeys lets the response carry fields the model lacks, and isLenient
                // accepts relaxed JSON syntax; a new Json instance is built for every parse.
                val json = Json { ignoreUnknownKeys = true; isLenient = true }
                // A null body is replaced by empty text, which is not a JSON object, so decoding
                // throws and the catch below turns that into a failure.
                json.decodeFromString(LoyaltyWalletResponse.serializer(), it.body ?: "")
                    .also { logger.v(tag = "Timing") { "HTTP parsing done $parseId" } }
            }
        } catch (e: Exception) {
            // Any exception raised during decoding, serialization errors included, becomes an
            // UnexpectedError that wraps it.
            Outcome.Failure(Failure.UnexpectedError(e))
        }
        return parsed
            .map {
                // clippedRebatesCount stays nullable, so a missing rebates wallet gives null
                // rather than zero, and cashBack is null in that case too; absent coupon or reward
                // lists become empty lists.
                WalletInfo(
                    points = it.points ?: 0,
                    pointsProgress = it.pointsProgress ?: 0f,
                    pointsNeededForNextLevel = it.pointsNeededForNextReward ?: 0,
                    clippedCouponsCount = it.clippedCouponsCount ?: 0,
                    clippedRebatesCount = it.rebatesWallet?.clippedRebatesCount,
                    addedRewardsCount = it.addedRewardsCount ?: 0,
                    clippedCoupons = it.clippedCoupons?.let { list -> mapCouponList(list) }
                        ?: emptyList(),
                    rewards = it.availableRewards?.let { list -> mapRewardList(list) }
                        ?: emptyList(),
                    expiringPoints = it.expiringPoints ?: 0,
                    rewardPointsExpiryDate = it.rewardPointsExpiryDate?.toLocalDate()
                        .formatExpiryDate(
                            multiplatformDateTimeFormatter,
                            configurationProvider.loyaltyConfig.walletConfig.expiryDateFormat
                        ),
                    bannerTitle = it.bannerTitle ?: "",
                    bannerSubtitle = it.bannerSubtitle ?: "",
                    cashBack = it.rebatesWallet?.let(::mapWalletDisplay)
                )
            }
    }

    /**
     * Missing cent amounts default to 0, while the display strings are copied as they come, null
     * included.
     */
    private fun mapWalletDisplay(display: WalletDisplay): WalletCashback {
        return WalletCashback(
            cashbackDisplay = display.cashbackDisplay,
            cashbackInCents = display.cashbackInCents ?: 0,
            expiringSoonDisplay = display.expiringSoonDisplay,
            expiringSoonInCents = display.expiringSoonInCents ?: 0
        )
    }

    private fun mapCategory(category: OfferV2Category): CouponCategory {
        return CouponCategory(
            id = category.id,
            name = category.displayName,
            imageUrl = category.image
        )
    }

    /**
     * A missing state counts as unclaimed; the when has no else, so it must cover every API coupon
     * state and will not compile if the API enum gains a value.
     */
    private fun mapCouponState(state: ApiCouponState?): CouponState {
        return when (state) {
            null -> CouponState.UNCLAIMED
            ApiCouponState.UNCLAIMED -> CouponState.UNCLAIMED
            ApiCouponState.CLAIMED -> CouponState.CLAIMED
            ApiCouponState.REDEEMED -> CouponState.REDEEMED
            ApiCouponState.EXPIRED -> CouponState.EXPIRED
        }
    }

    /**
     * Produces one coupon per API coupon in input order. redeemedDate is always null here, and the
     * expiry text comes from offer.expireDateString formatted with the wallet's expiry format.
     */
    private fun mapCouponList(couponList: List<Coupon>): List<Coupon2> {
        val coupons = mutableListOf<Coupon2>()
        couponList.forEach {
            coupons.add(
                Coupon2(
                    id = it.id,
                    image = it.imageDetailsUrl ?: "",
                    thumbnail = it.imageThumbnailUrl ?: "",
                    state = mapCouponState(it.state),
                    tag = it.tag?.let { t -> mapCouponTag(t) },
                    category = it.offer.category?.let { c -> mapCategory(c) },
                    brand = it.offer.brandName ?: "",
                    value = it.value ?: "",
                    description = it.offer.description ?: "",
                    summary = it.offer.summary ?: "",
                    expirationDate = formatExpiryDateString(
                        it.offer.expireDateString,
                        multiplatformDateTimeFormatter,
                        configurationProvider.loyaltyConfig.walletConfig.expiryDateFormat
                    ),
                    redeemedDate = null,
                    termsAndConditions = it.offer.termsAndConditions ?: "",
                    displayValue = it.displayValue ?: "",
                    clippingId = it.clippingId ?: "",
                )
            )
        }
        return coupons
    }

    /**
     * Unlike coupon states, a null or unlisted reward state falls to UNKNOWN through else; for
     * example Issued becomes ACTIVE and Actionable becomes AVAILABLE.
     */
    private fun mapRewardState(state: ApiRewardState?): RewardState {
        return when (state) {
            ApiRewardState.Actionable -> RewardState.AVAILABLE
            ApiRewardState.Issued -> RewardState.ACTIVE
            ApiRewardState.Redeemed -> RewardState.USED
            ApiRewardState.Expired -> RewardState.EXPIRED
            ApiRewardState.InsufficientPoints -> RewardState.INSUFFICIENT_POINTS
            else -> RewardState.UNKNOWN
        }
    }

    /**
     * Produces one reward per DTO in input order, with the internal id created by rewardIdsMapper
     * from each rewardId. The DTO's pointMissing feeds pointsMissing, and both point fields
     * default to zero.
     */
    private fun mapRewardList(rewardList: List<RewardDto>): List<Reward2> {
        val rewards = mutableListOf<Reward2>()
        rewardList.forEach {
            rewards.add(
                Reward2(
                    internalId = rewardIdsMapper.createInternalId(it.rewardId),
                    imageThumbnailUrl = it.imageThumbnailUrl ?: "",
                    imageDetailsUrl = it.imageDetailsUrl ?: "",
                    brand = it.brand ?: "",
                    value = it.value ?: "",
                    description = it.description ?: "",
                    displayName = it.title ?: "",
                    endDate = it.expirationDate.toLocalDate().formatExpiryDate(
                        multiplatformDateTimeFormatter,
                        configurationProvider.loyaltyConfig.walletConfig.expiryDateFormat
                    ),
                    pointCost = it.pointCost ?: 0,
                    pointsMissing = it.pointMissing ?: 0,
                    state = mapRewardState(it.state),
                    termsAndConditions = it.termsAndConditions ?: "",
                    isChallengeReward = it.isChallengeReward ?: false,
                )
            )
        }
        return rewards
    }

    /**
     * Only three tag values are mapped, and END_SOON is shown as EXPIRING; any other value yields
     * null, so the coupon gets no tag.
     */
    private fun mapCouponTag(tags: CouponTags): CouponTag? {
        return when (tags) {
            CouponTags.NEW -> CouponTag.NEW
            CouponTags.FEATURED -> CouponTag.FEATURED
            CouponTags.END_SOON -> CouponTag.EXPIRING
            else -> null
        }
    }
}
