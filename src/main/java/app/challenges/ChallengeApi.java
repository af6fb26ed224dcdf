/*
 * Declares challenge reads for callers: all challenges, one by ID, active ones, one category, and
 * those near a latitude/longitude. Each read delivers an Outcome of Challenge data or a Failure to
 * its continuation. Claiming a reward reports only completion. Per-challenge statuses are exposed
 * separately as a String-to-ChallengeStatus map wrapped in g_2.
 */
package app.challenges;

import cb0.Unit;

import com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import app.loyalty.challenge.Challenge;

import fb0.Continuation;

import loyalty.AccountError;

import outcome.Outcome;

import errors.Failure;

import wd0.g_2;

public interface ChallengeApi {
    public Object fetchChallenges(boolean allowLoadMore,
            @NotNull Continuation<? super Outcome<? extends List<Challenge>, ? extends Failure>> continuation);

    public Object fetchChallenge(@NotNull String challengeId, boolean ignoreCache,
            @NotNull Continuation<? super Outcome<Challenge, ? extends Failure>> continuation);

    public Object fetchActiveChallenges(
            @NotNull Continuation<? super Outcome<? extends List<Challenge>, ? extends Failure>> continuation);

    public Object fetchChallengesByCategory(boolean allowLoadMore, @NotNull String category,
            @NotNull Continuation<? super Outcome<? extends List<Challenge>, ? extends Failure>> continuation);

    public Object fetchChallengesNearby(boolean fetchNext, double latitude, double longitude,
            @NotNull Continuation<? super Outcome<? extends List<Challenge>, ? extends Failure>> continuation);

    /**
     * The error side is narrowed to AccountError, unlike the Failure used by every fetch here, and
     * success carries only Unit.
     */
    public Object claimReward(@NotNull String challengeId,
            @NotNull Continuation<? super Outcome<Unit, ? extends AccountError>> continuation);

    @NotNull
    public g_2<Map<String, ChallengeStatus>> challengeStatuses();
}
