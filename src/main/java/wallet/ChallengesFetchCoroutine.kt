/*
 * Suspends on the challenge API fetch and returns its Outcome unchanged, either a challenge list
 * or a Failure, passing forceRefresh straight through.
 */
package wallet

import app.challenges.ChallengeApi
import app.loyalty.challenge.Challenge
import failure.Failure
import outcome.Outcome

suspend fun challengesFetchCoroutine(
    challengeApi: ChallengeApi,
    forceRefresh: Boolean
): Outcome<List<Challenge>, Failure> = challengeApi.fetchChallenges(forceRefresh)
