package com.caltano.platform.data.loyalty.rewards

import app.config.ConfigProvider
import dates.DateTimeFormatter
import dates.toLocalDate
import app.http.HttpResponseBody
import app.loyalty.ActivatedRewardResult
import app.loyalty.Reward
import app.loyalty.RewardsWithPoints
import app.util2.logger
import com.caltano.platform.swiftlyservice.loyalty.model.RedeemRewardResponse
import com.caltano.platform.swiftlyservice.loyalty.model.RewardDto
import com.caltano.platform.swiftlyservice.loyalty.model.RewardState
import com.caltano.platform.swiftlyservice.loyalty.model.RewardsResponse
import com.caltano.platform.swiftlyservice.loyalty.model.RewardsWalletResponse
import failure.Failure
import kotlin.random.Random
import kotlinx.serialization.json.Json
import outcome.Outcome
import partner.api.RemoteService
import partner.api.formatExpiryDate
import rewards.RewardIdsMapper
import rewards.RewardsDataSource

internal class DefaultRewardsRemoteDataSource(
    private val multiplatformDateTimeFormatter: DateTimeFormatter,
    private val rewardsApi: RemoteService,
    private val configurationProvider: ConfigProvider,
    private val rewardIdsMapper: RewardIdsMapper,
) : RewardsDataSource {

    /**
     * Read from tenant config on every access rather than cached, so each request uses the site id
     * current at that moment.
     */
    private val marketCode: String
        get() = configurationProvider.tenantConfig.siteId

    // Decodes the response body as JSON with timing logs; any exception becomes an error outcome.
    private inline fun <reified T> Outcome<HttpResponseBody, Failure>.parseBody(
        lenient: Boolean = true,
        ignoreUnknown: Boolean = true,
    ): Outcome<T, Failure> {
        // The try wraps the map call, so an exception thrown while decoding inside the lambda,
        // such as malformed JSON or a missing required field, becomes an UnexpectedError outcome
        // instead of escaping to the caller.
        return try {
            map { body ->
                val requestId = Random.nextInt()
                logger.v(tag = "Timing") { "HTTP parsing started $requestId" }
                // A fresh Json instance is built for every parse; with both flags defaulting to
                // true, extra fields the service adds do not fail decoding.
                val json = Json {
                    isLenient = lenient
                    ignoreUnknownKeys = ignoreUnknown
                }
                // A null body is passed to the decoder as an empty string rather than skipped, so
                // it still goes through decoding and the catch below.
                val result = json.decodeFromString<T>(body.body ?: "")
                logger.v(tag = "Timing") { "HTTP parsing done $requestId" }
                result
            }
        } catch (e: Exception) {
            Outcome.Error(Failure.UnexpectedError(e))
        }
    }

    override suspend fun activateReward(
        accountId: String,
        internalId: String,
    ): Outcome<ActivatedRewardResult, Failure> {
        return rewardsApi.redeemReward(marketCode, rewardIdsMapper.resolveRewardId(internalId), accountId)
            .parseBody<RedeemRewardResponse>()
            .map { redeemRewardsResponse -> redeemRewardsResponse.toDomain() }
    }

    override suspend fun getActiveRewards(accountId: String): Outcome<List<Reward>, Failure> {
        return rewardsApi.getIssuedRewards(marketCode, accountId)
            .parseBody<RewardsResponse>()
            .map { rewardsResponse -> rewardsResponse.rewards.map { it.toDomain() } }
    }

    override suspend fun getRewardById(accountId: String, internalId: String): Outcome<Reward, Failure> {
        return rewardsApi.getRewardById(marketCode, rewardIdsMapper.resolveRewardId(internalId), accountId)
            .parseBody<RewardDto>()
            .map { rewardDto -> rewardDto.toDomain() }
    }

    override suspend fun getExpiredRewards(accountId: String): Outcome<List<Reward>, Failure> {
        // Unlike the other endpoints, this one is keyed by the tenant's bannerId, not marketCode,
        // and takes the account id first.
        return rewardsApi.getExpiredRewardsByBanner(accountId, configurationProvider.tenantConfig.bannerId)
            .parseBody<RewardsResponse>()
            .map { rewardsResponse -> rewardsResponse.rewards.map { it.toDomain() } }
    }

    override suspend fun getAvailableRewardsCarousel(accountId: String): Outcome<RewardsWithPoints, Failure> {
        // A missing points or count becomes 0 and a missing list becomes empty, so a partial
        // wallet still yields a result. rewardsCount is the server's count, not the list size, and
        // the two can differ.
        return rewardsApi.getWallet(marketCode, accountId)
            .parseBody<RewardsWalletResponse>()
            .map { rewardsWalletResponse ->
                RewardsWithPoints(
                    points = rewardsWalletResponse.points ?: 0,
                    rewardsCount = rewardsWalletResponse.availableRewardsCount ?: 0,
                    rewards = rewardsWalletResponse.availableRewards?.map { it.toDomain() } ?: emptyList(),
                )
            }
    }

    override suspend fun getUsedRewards(accountId: String): Outcome<List<Reward>, Failure> {
        return rewardsApi.getConsumedRewards(marketCode, accountId)
            .parseBody<RewardsResponse>()
            .map { rewardsResponse -> rewardsResponse.rewards.map { it.toDomain() } }
    }

    override suspend fun getAllAvailableRewards(accountId: String): Outcome<RewardsWithPoints, Failure> {
        // Same mapping as getAvailableRewardsCarousel; only the wallet endpoint differs.
        return rewardsApi.getWalletByCustomerLong(marketCode, accountId)
            .parseBody<RewardsWalletResponse>()
            .map { rewardsWalletResponse ->
                RewardsWithPoints(
                    points = rewardsWalletResponse.points ?: 0,
                    rewardsCount = rewardsWalletResponse.availableRewardsCount ?: 0,
                    rewards = rewardsWalletResponse.availableRewards?.map { it.toDomain() } ?: emptyList(),
                )
            }
    }

    /**
     * endingBalance goes through toInt while the other numbers are copied as they are; only
     * expiringPoints gets a 0 default. A null expirationDate reaches formatExpiryDate as null
     * through the safe call.
     */
    private fun RedeemRewardResponse.toDomain(): ActivatedRewardResult {
        return ActivatedRewardResult(
            endingBalance = endingBalance.toInt(),
            consumedPoints = points,
            pointsProgress = pointsProgress,
            pointsNeededForNextReward = pointsNeededForNextReward,
            expiringPoints = expiringPoints ?: 0,
            addedRewardsCount = addedRewardsCount,
            expirationDate = this.expirationDate?.toLocalDate().formatExpiryDate(
                multiplatformDateTimeFormatter,
                configurationProvider.loyaltyConfig.rewardsConfiguration.rewardsExpiryDateFormat,
            ),
        )
    }

    /**
     * Every nullable text field falls back to "", numbers to 0 and the challenge flag to false.
     * expirationDate is converted without the null guard used for redeem responses.
     */
    private fun RewardDto.toDomain(): Reward {
        return Reward(
            internalId = rewardIdsMapper.createInternalId(rewardId),
            imageThumbnailUrl = imageThumbnailUrl ?: "",
            imageDetailsUrl = imageDetailsUrl ?: "",
            brand = brand ?: "",
            value = value ?: "",
            description = description ?: "",
            displayName = title ?: "",
            endDate = expirationDate.toLocalDate().formatExpiryDate(
                multiplatformDateTimeFormatter,
                configurationProvider.loyaltyConfig.rewardsConfiguration.rewardsExpiryDateFormat,
            ),
            pointCost = pointCost ?: 0,
            pointsMissing = pointMissing ?: 0,
            state = state.toDomain(),
            termsAndConditions = termsAndConditions ?: "",
            isChallengeReward = isChallengeReward ?: false,
        )
    }

    /**
     * A null state or any value not listed maps to UNKNOWN. The domain enum is written out in full
     * because it shares the simple name RewardState with the imported service enum.
     */
    private fun RewardState?.toDomain(): com.caltano.platform.domain.loyalty.models.rewards.RewardState {
        return when (this) {
            RewardState.Actionable -> com.caltano.platform.domain.loyalty.models.rewards.RewardState.AVAILABLE
            RewardState.Issued -> com.caltano.platform.domain.loyalty.models.rewards.RewardState.ACTIVE
            RewardState.Redeemed -> com.caltano.platform.domain.loyalty.models.rewards.RewardState.USED
            RewardState.Expired -> com.caltano.platform.domain.loyalty.models.rewards.RewardState.EXPIRED
            RewardState.InsufficientPoints -> com.caltano.platform.domain.loyalty.models.rewards.RewardState.INSUFFICIENT_POINTS
            else -> com.caltano.platform.domain.loyalty.models.rewards.RewardState.UNKNOWN
        }
    }

}
