package app.loyalty.challenges

import app.challenges.ChallengeLookup
import app.config.ConfigProvider
import dates.DateTimeFormatter
import dates.toLocalDateTime
import failure.Failure
import app.util2.logger
import app.loyalty.challenge.Challenge
import app.http.HttpResponseBody as HttpResponse
import outcome.Outcome
import com.caltano.platform.domain.loyalty.models.challenges.ChallengeProgress
import com.caltano.platform.swiftlyservice.loyalty.model.ActivateChallengeResponse
import com.caltano.platform.swiftlyservice.loyalty.model.ChallengeFlag
import com.caltano.platform.swiftlyservice.loyalty.model.ChallengeStatus
import com.caltano.platform.swiftlyservice.loyalty.model.DisplayChallenge
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlin.random.Random

/**
 * Default implementation of [ChallengeLookup] that fetches data via [ChallengesApi].
 *
 * Converts service DTOs to domain models and provides aggregate listing calls.
 *
 * @param challengesApi API client for challenges endpoints
 * @param multiplatformDateTimeFormatter Formatter used to render challenge end dates
 * @param configurationProvider Provider for auth token and date config
 */
class DefaultChallengesRemoteDataSource(
    private val challengesApi: ChallengesApi,
    private val multiplatformDateTimeFormatter: DateTimeFormatter,
    private val configurationProvider: ConfigProvider
) : ChallengeLookup {

    override suspend fun getChallengeDetails(
        customerId: String,
        challengeId: String?
    ): Outcome<Challenge, Failure> = challengesApi
        .getChallengeById(getAuthToken(), customerId, challengeId).parseBody<DisplayChallenge>()
        .map { challenge ->
            challenge.toDomainChallenge()
        }

    /**
     * Fetches challenges for a specific store.
     *
     * @param storeId Store identifier to scope the request
     * @param challengeStatusStr Status string passed to the API to filter results
     * @return Outcome containing a list of domain challenges
     */
    override suspend fun getChallengesByStoreId(
        storeId: String?,
        challengeStatusStr: String
    ): Outcome<List<Challenge>, Failure> = challengesApi
        .getChallengesByStoreId(getAuthToken(), storeId, challengeStatusStr).parseBody<List<DisplayChallenge>>()
        .map { challenges -> challenges.map { it.toDomainChallenge() } }

    /**
     * Fetches all challenges for the customer.
     *
     * @param customerId Customer identifier
     * @param offset Optional offset passed to the API
     * @return Outcome with a list of Challenge or a Failure
     */
    override suspend fun getAllChallenges(customerId: String?, offset: Int?): Outcome<List<Challenge>, Failure> =
        challengesApi
            .getAllChallenges(getAuthToken(), customerId, offset).parseBody<List<DisplayChallenge>>()
            .map { challenges -> challenges.map { it.toDomainChallenge() } }

    /**
     * The decoded response is discarded, so success only means the body parsed as
     * ActivateChallengeResponse. rewardId is sent as the request body.
     */
    override suspend fun activateChallenge(customerId: String, challengeId: String, rewardId: String): Outcome<Unit, Failure> =
        challengesApi.activateChallenge(customerId, challengeId, getAuthToken(), rewardId).parseBody<ActivateChallengeResponse>()
        .map { }
    /**
     * Fetches challenges near a location using latitude and longitude from the backend.
     *
     * @param customerId Customer identifier
     * @param latitude Latitude coordinate
     * @param longitude Longitude coordinate
     * @return Outcome containing a list of domain challenges
     */
    override suspend fun getChallengesByLatLong(
        customerId: String?,
        latitude: Double,
        longitude: Double
    ): Outcome<List<Challenge>, Failure> = challengesApi
        .getChallengesByLatLong(getAuthToken(), customerId, latitude, longitude).parseBody<List<DisplayChallenge>>()
        .map { challenges -> challenges.map { it.toDomainChallenge() } }

    /**
     * The token is read again on every call, so a changed token takes effect on the next request.
     */
    private fun getAuthToken() = configurationProvider.tenantConfig.bannerId

    /**
     * Map a DTO challenge to its domain representation.
     *
     * @receiver DisplayChallenge payload from the backend
     * @return Challenge mapped to the domain layer
     */
    private fun DisplayChallenge.toDomainChallenge(): Challenge {
        // Throws IllegalStateException when endDate is missing or does not convert, so one
        // challenge without an end date aborts mapping of the whole list instead of yielding a
        // failed outcome.
        val localDateTime = checkNotNull(this.endDate?.let { endDate ->
            endDate.toLocalDateTime()
        })
        // Missing text fields become empty strings and missing progress becomes 0 of 0, so callers
        // never see nulls here.
        return Challenge(
            challengeId = challengeId.orEmpty(),
            endDate = localDateTime,
            endDateDisplay = multiplatformDateTimeFormatter.format(
                localDateTime.date, configurationProvider.loyaltyConfig.challengesConfiguration.expiryDateFormat
            ),
            imageThumbnailUrl = imageThumbnailUrl.orEmpty(),
            imageDetailsUrl = imageDetailsUrl.orEmpty(),
            displayName = displayName.orEmpty(),
            brandName = brandName.orEmpty(),
            subtitle = summary.orEmpty(),
            status = status.let {
                // Any status not listed here, including null, maps to Unknown.
                when (it) {
                    ChallengeStatus.Completed -> com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus.Completed
                    ChallengeStatus.Available -> com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus.Available
                    ChallengeStatus.Activated -> com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus.Activated
                    ChallengeStatus.Expired -> com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus.Expired
                    ChallengeStatus.Disabled -> com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus.Disabled
                    else -> com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus.Unknown
                }
            },
            progress = ChallengeProgress(
                progress = progress?.progress ?: 0,
                total = progress?.total ?: 0,
                progressDisplay = progress?.progressDisplay.orEmpty(),
                delimiter = progress?.delimiter.orEmpty(),
                totalDisplay = progress?.totalDisplay.orEmpty()
            ),
            termsAndConditions = termsAndConditions.orEmpty(),
            activationDaysRemainingText = activationDaysRemainingText,
            flag = when(flag) {
                // Only Featured is carried over. Every other flag, including null, becomes
                // Unknown.
                ChallengeFlag.Featured -> com.caltano.platform.domain.loyalty.models.challenges.ChallengeFlag.Featured
                else -> com.caltano.platform.domain.loyalty.models.challenges.ChallengeFlag.Unknown
            }
        )
    }

    /**
     * Decodes the response body as JSON, logging parse timing.
     * Any exception thrown while parsing becomes a failed outcome.
     */
    private inline fun <reified T> Outcome<HttpResponse, Failure>.parseBody(): Outcome<T, Failure> =
        try {
            map { response ->
                val parseId = Random.nextInt()
                // The random id pairs this line with the "done" line when several parses
                // interleave in the log. It is not guaranteed to be unique.
                logger.v(tag = "Timing") { "HTTP parsing started $parseId" }
                // A new Json instance is built on every parse, so these settings apply to every
                // response.
                val json = Json {
                    // Fields the backend adds that T does not declare are skipped instead of
                    // failing the decode.
                    ignoreUnknownKeys = true
                    // Accepts relaxed JSON syntax, such as unquoted strings, that strict mode
                    // would reject.
                    isLenient = true
                }
                // A missing body becomes empty text, which fails to decode and ends up as a failed
                // outcome through the catch below.
                val body = response.body.orEmpty()
                val result = json.decodeFromString<T>(body)
                logger.v(tag = "Timing") { "HTTP parsing done $parseId" }
                result
            }
        } catch (e: Exception) {
            // Any decoding exception becomes Failure.Unexpected, including a body that does not
            // match T, such as an object where a list is expected.
            Outcome.Error(Failure.Unexpected(e))
        }
}
